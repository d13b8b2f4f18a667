/*
 * Describes one download: a source URL and where its result goes. The constructor used fixes the
 * type: a StringBuilder for text, or a ByteBuilder for binary data, with optional width and height
 * resource ids marking a binary result as scalable.
 */
package com.jaltavio.itaka.misc;

public class Downloadable {

    public Downloadable(String url, StringBuilder buffer) {
        m_Url = url;
        m_OutputString = buffer;
        m_Type = DownloadableType.Text;
    }

    public Downloadable(String url, ByteBuilder result) {
        m_Url = url;
        m_OutputBuffer = result;
        m_Type = DownloadableType.Binary;
    }

    public Downloadable(String url, ByteBuilder result, int widthResourceId, int heightResourceId) {
        m_Url = url;
        m_OutputBuffer = result;
        m_Type = DownloadableType.Binary;
        m_Scalable = true;
        m_WidthResource = widthResourceId;
        m_HeightResource = heightResourceId;
    }

    public String getSource() {
        return m_Url;
    }

    public boolean isScalable() {
        return m_Scalable;
    }

    /**
     * Valid only on text instances, because m_OutputString is set only by the text constructor;
     * setLength(0) makes the result replace earlier contents rather than append to them.
     */
    public void setResult(String contents) {
        m_OutputString.setLength(0);
        m_OutputString.append(contents);
    }

    /**
     * Valid only on binary instances; a null buffer leaves the ByteBuilder's previous bytes in
     * place.
     */
    public void setResult(byte [] buffer) {
        m_OutputBuffer.set(buffer);
    }

    public DownloadableType getType() {
        return m_Type;
    }

    public int getWidthId() {
        return m_WidthResource;
    }
    public int getHeightId() {
        return m_HeightResource;
    }

    /**
     * Unknown is never assigned by these constructors.
     */
    public enum DownloadableType { Unknown, Text, Binary };

    private String m_Url;
    private DownloadableType m_Type;
    private boolean m_Scalable;

    private ByteBuilder m_OutputBuffer;
    private StringBuilder m_OutputString;

    private int m_WidthResource;
    private int m_HeightResource;
}
