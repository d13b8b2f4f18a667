/*
 * Holds one phone entry, set once in the constructor with no setters: display name, number and a
 * type compared against PUBLIC and PROTECTED.
 */
package com.jaltavio.itaka.myitaka.category.telephones;

public class Telephone {
    
    public static final int PUBLIC       = 1;
    /**
     * PROTECTED entries are listed by TelephonesActivity only between the departure and return
     * dates.
     */
    public static final int PROTECTED    = 2;
    
    private String m_Name;
    private String m_Number;
    private int m_Type;

    public Telephone(String name, String number, int type) {
        m_Name = name;
        m_Number = number;
        m_Type = type;
    }
    
    public String getName() {
        return m_Name;
    }
    
    public String getNumber() {
        return m_Number;
    }
    
    public int getType() {
        return m_Type;
    }
}
