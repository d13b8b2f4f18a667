/*
 * Holds two strings that never change after construction, displayed side by side by the word-pair
 * list adapter.
 */
package com.jaltavio.itaka;

public class WordPair
{
    private String  m_WordFirst;
    private String  m_WordSecond;
    
    public WordPair(String firstWord, String secondWord)
    {
        m_WordFirst = firstWord;
        m_WordSecond = secondWord;
    }
    
    public String getWordFirst()
    {
        return m_WordFirst;
    }
    
    public String getWordSecond()
    {
        return m_WordSecond;
    }
}
