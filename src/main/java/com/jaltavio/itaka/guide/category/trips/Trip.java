/*
 * Holds one trip's name and body text as parsed from JSON. The constructor is the only place
 * values are set, and they are read back when the trips category is stored.
 */
package com.jaltavio.itaka.guide.category.trips;

///<summary>This class represents information about single trip.</summary>
public class Trip
{
	//----------------------------------------------------------------------
	//   Defines
	//----------------------------------------------------------------------
	public static final String FORMAT_FROM = "dd-MM-yyyy";
	public static final String FORMAT_TO   = "%02d-%02d-%d";

	//----------------------------------------------------------------------
	//   Attributes
	//----------------------------------------------------------------------
	private String     m_Name;
	/**
	 * Holds the JSON body field, which is written to the content column.
	 */
	private String     m_Content;

	//----------------------------------------------------------------------
	//   Public functions
	//----------------------------------------------------------------------
	public Trip(final String name, final String body) {
        m_Name = name;
        m_Content = body;
    }

	public String getName()
	{
		return m_Name;
	}

	public String getContent()
	{
		return m_Content;
	}
}//end class
