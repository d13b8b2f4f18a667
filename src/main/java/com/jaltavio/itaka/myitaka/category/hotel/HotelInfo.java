/*
 * Holds one hotel's details as a mutable value object: the parser fills it through set, the
 * category stores it, and the screens read it back through the getters. The no-argument
 * constructor leaves every string null and the numbers zero until set is called, while the full
 * constructor delegates to set. Coordinates arrive as double but are kept as float, so precision
 * beyond float is lost.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

public class HotelInfo
{
    private String m_Name;
    private String m_Description;
    private String m_Introduction;
    private String m_From;
    private String m_Meals;
    private String m_Rooms;
    /**
     * May be -1 when the source had no rate; HotelActivity shows only values above zero.
     */
    private int    m_Rating;
    private float  m_Lat;
    private float  m_Lon;
    
    public HotelInfo()
    {
        
    }
    
    public HotelInfo(String name,
                     String description,
                     String introduction,
                     String from,
                     String meals,
                     String rooms,
                     int    rating,
                     double lat,
                     double lon)
    {
        
        set(name, description, introduction, from, meals, rooms, rating, lat, lon);
    }
    
    /**
     * Overwrites every field at once, so a second call replaces earlier values entirely rather
     * than merging with them.
     */
    public void set(String name,
                    String description,
                    String introduction,
                    String from,
                    String meals,
                    String rooms,
                    int    rating,
                    double lat,
                    double lon)
    {
        
        m_Name         = name;
        m_Description  = description;
        m_Introduction = introduction;
        m_From         = from;
        m_Meals        = meals;
        m_Rooms        = rooms;
        m_Rating       = rating;
        // Narrowing to float keeps NaN as NaN, which is what optDouble yields for a missing
        // coordinate.
        m_Lat          = (float) lat;
        m_Lon          = (float) lon;
    }
    
    public String getName()
    {
        
        return m_Name;
    }
    
    public String getDescription()
    {
        
        return m_Description;
    }
    
    public String getIntroduction()
    {
        
        return m_Introduction;
    }
    
    public String getFrom()
    {
        
        return m_From;
    }
    
    public String getMeals()
    {
        
        return m_Meals;
    }

    public String getRooms()
    {
        
        return m_Rooms;
    }
    
    public int getRating()
    {
        
        return m_Rating;
    }
    
    public float getLAT()
    {
        
        return m_Lat;
    }
    
    public float getLON()
    {
        
        return m_Lon;
    }
}
