/*
 * One leg of a booked trip: its direction plus departure and arrival time and city, airline,
 * luggage and date. Every value is set once in the constructor and read back through getters; the
 * parser creates instances, the category stores them and the view displays them.
 */
package com.jaltavio.itaka.myitaka.category.flights;

public class Flight
{
   /**
    * Direction codes kept in m_Type; the category, the activity and the view act only on these two
    * values.
    */
   public static final int TYPE_TO = 1;
   public static final int TYPE_RETURN = 2;
   
   private int m_Type;
   private String m_DepartureTime;
   private String m_DepartureCity;
   private String m_ArrivalTime;
   private String m_ArrivalCity;
   private String m_Airlines;
   private String m_Luggage;
   private String m_Date;
   
   public Flight(int type, String depTime, String depCity, String arrTime, String arrCity, String airline, String luggage, String date)
   {
      super();
      m_Type = type;
      m_DepartureTime = depTime;
      m_DepartureCity = depCity;
      m_ArrivalTime = arrTime;
      m_ArrivalCity = arrCity;
      m_Airlines = airline;
      m_Luggage = luggage;
      m_Date = date;
   }   
   
   /**
    * Leaves every string null and the type 0, which matches neither direction code; the category
    * keeps such instances as placeholders until add replaces them.
    */
   public Flight()
   {
   }
   
   public int getType()
   {
      return m_Type;
   }
   
   public String getDepartureTime()
   {
      return m_DepartureTime;
   }
   
   public String getArrivalTime()
   {
      return m_ArrivalTime;
   }
   
   public String getDepartureCity()
   {
      return m_DepartureCity;
   }
   
   public String getArrivalCity()
   {
      return m_ArrivalCity;
   }
   
   public String getAirline()
   {
      return m_Airlines;
   }
   
   public String getLuggage()
   {
      return m_Luggage;
   }
   
   public String getDate()
   {
      return m_Date;
   }
}
