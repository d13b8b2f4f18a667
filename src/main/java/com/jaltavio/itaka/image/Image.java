package com.jaltavio.itaka.image;

import com.jaltavio.itaka.misc.ByteBuilder;

public class Image 
{
	private String 												m_CopyrightKey;
	private String 												m_Url;
	private ByteBuilder 										m_Buffer;

	/**
	 * Byte form: m_Url stays null.
	 */
	public Image(String copyright, byte[] binaries)
	{
		m_CopyrightKey 											= copyright;
		m_Buffer 												= new ByteBuilder(binaries);
	}
	
	/**
	 * URL form: the buffer is an empty ByteBuilder, so getBuffer returns a non-null builder from
	 * either constructor.
	 */
	public Image(String copyright, String photoUrl)
	{
		m_CopyrightKey 											= copyright;
		m_Url 													= photoUrl;
		m_Buffer 												= new ByteBuilder();
	}
	
	public ByteBuilder getBuffer()
	{
		return m_Buffer;
	}
	
	public String getCopyrightKey()
	{
		return m_CopyrightKey;
	}
	
	public String getUrl()
	{
		return m_Url;
	}
}
