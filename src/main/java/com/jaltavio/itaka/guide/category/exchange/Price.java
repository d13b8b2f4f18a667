/*
 * Holds one example price: its name, the price as text and an image buffer. The image is returned
 * either as raw bytes or decoded into a Bitmap. The KEY_ constants match the JSON keys the parser
 * reads for each price.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.graphics.Bitmap;

import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.misc.ByteBuilder;

public class Price {
    private String m_Name;
    private String m_Price;
    private ByteBuilder m_ImageBuffer;

    public static final String KEY_NAME = "name";
    public static final String KEY_PRICE = "price";
    public static final String KEY_IMAGE = "image";

    public Price() { }

    /**
     * Wraps stored bytes, such as a database blob, in a new buffer.
     */
    public Price(String name, String price, byte[] binaries) {
        m_Name = name;
        m_Price = price;
        m_ImageBuffer = new ByteBuilder(binaries);
    }

    /**
     * Keeps the given buffer itself, so bytes added to it later are visible through getImage.
     */
    public Price(String name, String price, ByteBuilder imageBuffer) {
        m_Name = name;
        m_Price = price;
        m_ImageBuffer = imageBuffer;
    }

    public String getName() {
        return m_Name;
    }

    public String getPrice() {
        return m_Price;
    }

    public byte[] getImage() {
        return m_ImageBuffer.get();
    }

    public Bitmap getImageBitmap() {
        // Decodes anew on every call; no Bitmap is cached.
        return ImageDecoder.decode(m_ImageBuffer.get());
    }
}
