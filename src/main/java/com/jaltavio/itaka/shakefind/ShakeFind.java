/*
 * Immutable value holding one offer as read from the server or the cache: texts and URLs, star
 * rating and price. ShakeFindActivity displays the fields and opens the URL, and treats an empty
 * photo URL as an offer without photo.
 */
package com.jaltavio.itaka.shakefind;

/**
 * One offer of the shake and find screen.
 */
public class ShakeFind
{
	private String m_Name;
	private String m_Url;
	private String m_PhotoUrl;
	private String m_Introduction;
	private String m_Extra;
	private int    m_Rate;
	private float  m_Price;

	public ShakeFind(String name, String url, String photoUrl, String introduction, String extra, int rate, float price)
	{
		m_Name         = name;
		m_Url          = url;
		m_PhotoUrl     = photoUrl;
		m_Introduction = introduction;
		m_Extra        = extra;
		m_Rate         = rate;
		m_Price        = price;
	}

	public String getName()
	{
		return m_Name;
	}

	public String getUrl()
	{
		return m_Url;
	}

	public String getPhotoUrl()
	{
		return m_PhotoUrl;
	}

	public String getIntroduction()
	{
		return m_Introduction;
	}

	public String getExtra()
	{
		return m_Extra;
	}

	/** Hotel stars, 0 to 5. */
	public int getRate()
	{
		return m_Rate;
	}

	public float getPrice()
	{
		return m_Price;
	}
}
