package com.jaltavio.itaka.copyright;

public class Copyright
{
    private String m_Key;
    private String m_Url;
    private String m_Text;
    
    public static final String KEY = "copyrights";
    public static final int FONT_SIZE = 13;
    
    /**
     * Arguments run key, text, url, not the order the fields are declared in.
     */
    public Copyright(String key, String text, String url)
    {
        m_Key = key;
        m_Text = text;
        m_Url = url;
    }
    
    public String getKey()
    {
        return m_Key;
    }
    
    public String getUrl()
    {
        return m_Url;
    }
    
    public String getText()
    {
        return m_Text;
    }
}
