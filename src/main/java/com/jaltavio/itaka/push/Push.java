/*
 * Holds one notification's integer id and message text, both set at construction and read through
 * getters.
 */
package com.jaltavio.itaka.push;

public class Push
{
    private int m_Id;
    private String m_Message;
    
    
    
    public Push(int id, String message) {
        m_Id = id;
        m_Message = message;
    }
    
    
    
    public int getId() {
        return m_Id;
    }
    
    
    
    public String getMessage() {
        return m_Message;
    }
}
