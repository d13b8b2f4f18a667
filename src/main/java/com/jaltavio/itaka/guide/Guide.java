/*
 * Read-only holder for one stored guide: id, name, introduction, default currency, shake-and-find
 * URL and timestamp, version, raw image bytes and visibility flag. getImageBitmap decodes the
 * stored bytes on every call and does not keep a bitmap.
 */
package com.jaltavio.itaka.guide;

import android.graphics.Bitmap;

import com.jaltavio.itaka.image.ImageDecoder;

public class Guide {
    private int m_Id;
    private String m_Name;
    private String m_Introduction;
    private String m_DefaultCurrency;
    private String m_ShakeFindUrl;
    private String m_ShakeFindTimestamp;
    private int m_Version;
    private byte[] m_Image;
    private boolean m_Visible;

    /**
     * Keeps the image array passed in without copying it, so getImage hands callers that same
     * array and any change to it shows in getImageBitmap.
     */
    public Guide(int id, String name, String intro, String defaultCurr, String shakeFindUrl, String shakeFindTimestamp, int version, byte[] image, boolean visible) {
        m_Id = id;
        m_Name = name;
        m_Introduction = intro;
        m_DefaultCurrency = defaultCurr;
        m_ShakeFindUrl = shakeFindUrl;
        m_ShakeFindTimestamp = shakeFindTimestamp;
        m_Version = version;
        m_Image = image;
        m_Visible = visible;
    }

    public int getId() {
        return m_Id;
    }

    public String getName() {
        return m_Name;
    }

    public String getIntroduction() {
        return m_Introduction;
    }

    public String getDefaultCurrency() {
        return m_DefaultCurrency;
    }

    public String getShakeFindUrl() {
        return m_ShakeFindUrl;
    }

    public String getShakeFindTimestamp() {
        return m_ShakeFindTimestamp;
    }

    public int getVersion() {
        return m_Version;
    }

    public byte[] getImage() {
        return m_Image;
    }
    
    public Bitmap getImageBitmap() {
        return ImageDecoder.decode(m_Image);
    }

    public boolean getVisibleFlag() {
        return m_Visible;
    }
}
