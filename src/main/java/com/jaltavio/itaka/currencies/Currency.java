/*
 * Holds one currency: its name, short id, rate and image bytes kept in a ByteBuilder. The first
 * constructor takes a buffer that a download may still be filling, so getImage and getImageBitmap
 * read whatever the buffer holds at the time of the call. The second constructor wraps bytes that
 * are already present. The KEY_ constants match the JSON field names that CurrenciesParser reads.
 */
package com.jaltavio.itaka.currencies;

import android.graphics.Bitmap;

import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.misc.ByteBuilder;

public class Currency {
    public static final String SEPARATOR = "#";
    public static final String KEY_NAME = "name";
    public static final String KEY_RATE = "rate"; 
    public static final String KEY_IMAGE = "image";
    public static final String KEY_SHORTNAME = "id";
    
    public static final String PLN = "PLN";

    private String m_Name;
    private String m_ImageUrl;
    private String m_ShortName;
    private ByteBuilder m_ImageBuffer;
    private float m_Rate;
    /**
     * Stays 0 until setId is called; neither constructor sets it.
     */
    private int m_Id;
    
    public Currency(String name, String shortName, float rate, String imageUrl, ByteBuilder imageBuffer) {
    	m_Name = name;
    	m_Rate = rate;
    	m_ShortName = shortName;
    	m_ImageBuffer = imageBuffer;
    	m_ImageUrl = imageUrl;
    }
    
    /**
     * Leaves m_ImageUrl null, so getImageUrl returns null for currencies built this way.
     */
    public Currency(String name, String shortName, float rate, byte[] binaries) {
    	m_Name = name;
    	m_Rate = rate;
    	m_ShortName = shortName;
    	m_ImageBuffer = new ByteBuilder(binaries);
    }
    
    public String getName() {
    	return m_Name;
    }
    
    public String getShortName() {
    	return m_ShortName;
    }
    
    public byte[] getImage() {
    	return m_ImageBuffer.get();
    }
    
    public float getRate() {
    	return m_Rate;
    }
    
    public Bitmap getImageBitmap() {
        return ImageDecoder.decode(m_ImageBuffer.get());
    }
    
    public void setId(int id) {
    	m_Id = id;
    }
    
    public int getId() {
    	return m_Id;
    }
    
    public String getImageUrl() {
    	return m_ImageUrl;
    }
}
