/*
 * Stores and reads the booking login as string preferences, and counts a user as logged in only
 * while booking number, surname and departure date are all present.
 */
package com.jaltavio.itaka.core;

public class CredentialsManager
{
    /**
     * Static, so every instance uses the store given to the most recently constructed one.
     */
    private static PersistencyManager m_Persistency;
    
    public CredentialsManager(PersistencyManager pm)
    {
        m_Persistency = pm;
    }
    
    public boolean isLogged()
    {
        if (getBookingNumber() == null || getSurname() == null || getDateDeparture() == null)
            return false;
        else
            return true;
    }
    
    public void clear()
    {
        // Clears more keys than set() writes, including the return date and survey keys; each
        // removal commits separately.
        m_Persistency.clear("MYITAKA_BOOKING_NUMBER");
        m_Persistency.clear("MYITAKA_BOOKING_STATUS");
        m_Persistency.clear("MYITAKA_SURNAME");
        m_Persistency.clear("MYITAKA_DATE_DEPARTURE");
        m_Persistency.clear("MYITAKA_DATE_RETURN");
        m_Persistency.clear("MYITAKA_REST_URL");
        m_Persistency.clear("MYITAKA_DEFAULT_PLACE_GUIDE_ID");
        m_Persistency.clear("MYITAKA_DEFAULT_PLACE_NAME");
        m_Persistency.clear("SURVEY_COMPLETED");
        m_Persistency.clear("SURVEY_REST_URL");
    }
    
    public void set(String bookingNumber, String bookingStatus, String surname, String dateDeparture)
    {
        // A null value removes the key from SharedPreferences, so set with a null booking number
        // logs the user out.
        m_Persistency.storeString("MYITAKA_BOOKING_NUMBER", bookingNumber);
        m_Persistency.storeString("MYITAKA_BOOKING_STATUS", bookingStatus);
        m_Persistency.storeString("MYITAKA_SURNAME", surname);
        m_Persistency.storeString("MYITAKA_DATE_DEPARTURE", dateDeparture);
    }
    
    public String getBookingNumber()
    {
        return m_Persistency.loadString("MYITAKA_BOOKING_NUMBER");
    }
    
    public String getSurname()
    {
        return m_Persistency.loadString("MYITAKA_SURNAME");
    }
    
    public String getDateDeparture()
    {
        return m_Persistency.loadString("MYITAKA_DATE_DEPARTURE");
    }
    
    /**
     * Written by Core after a successful update, not by set().
     */
    public String getDateReturn()
    {
        return m_Persistency.loadString("MYITAKA_DATE_RETURN");
    }
}
