/*
 * Holds one advertisement: its link, header, HTML description, image URL and image bytes. The two
 * constructors differ only in how the image arrives: raw bytes are wrapped in a new ByteBuilder,
 * while an existing builder is kept as given. The KEY constants are plain string keys with no use
 * in this class.
 */
package com.jaltavio.itaka.advertising;

import com.jaltavio.itaka.misc.ByteBuilder;

public class Advertising {
    /**
     * AdvertisingView uses this as the WebView's default font size for the description.
     */
    public static final int FONT_SIZE = 13;

    public static final String KEY = "adv";

	public static final String KEY_DESCR = "description";
	public static final String KEY_HEADER = "header";
    public static final String KEY_URL = "url";
    public static final String KEY_IMAGE = "image";

	private String m_Url;
    private String m_Header;
    private String m_Description;
    private String m_ImageUrl;
    private ByteBuilder m_ImageBuffer;

    public Advertising(String url, String header, String description, String imageUrl, byte[] binaries) {
        m_Url = url;
        m_Header = header;
        m_Description = description;
        m_ImageUrl = imageUrl;
        m_ImageBuffer = new ByteBuilder(binaries);
    }

    public Advertising(String url, String header, String description, String imageUrl, ByteBuilder builder) {
        m_Url = url;
        m_Header = header;
        m_Description = description;
        m_ImageUrl = imageUrl;
        // The builder reference is kept as is, so it is shared with the caller rather than wrapped
        // again.
        m_ImageBuffer = builder;
    }

    public void setImage(byte[] binaries) { m_ImageBuffer = new ByteBuilder(binaries); }
    /**
     * Reads through m_ImageBuffer with no null check, so the second constructor needs a non-null
     * builder.
     */
    public byte[] getImage() { return m_ImageBuffer.get(); }

    public String getImageUrl() { return m_ImageUrl; }
	public String getUrl() { return m_Url; }
    public String getDescription() { return m_Description; }
    public String getHeader() { return m_Header; }
}
