/*
 * Holds one forecast day's temperatures, icon resource, and sunrise and sunset text. setDate adds
 * a display date derived from the forecast's first date and the day's offset. isToday compares
 * that derived date with a given calendar.
 */
package com.jaltavio.itaka.guide.category.weather;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherDay
{
	private static final String FORMAT = "%s, %d %s";

	/**
	 * Shared by all instances. setDate reads back this formatter's own calendar right after parse,
	 * so no other parse may run between the parse and the reads.
	 */
	private static final SimpleDateFormat m_DateParser = new SimpleDateFormat("yyyy-MM-dd");
	private static final String TAG = "WeatherDay";

	/**
	 * Minimum temperature, since addDay passes tempMin here.
	 */
	private short   m_Temperature;
	private short   m_TemperatureMax;
	private String  m_SunriseTime;
	private String  m_SunsetTime;
	private int     m_IconResource;
	/**
	 * Stays empty, and year, month and day stay 0, until setDate parses a date.
	 */
	private String  m_Date = "";
	private int     m_Year;
	private int     m_Month;
	private int     m_Day;
	
	public WeatherDay(final short temperature
			        , final short temperatureMax
	                , final int iconResource
	                , final String sunrise
	                , final String sunset)
	{
		m_Temperature = temperature;
		m_TemperatureMax = temperatureMax;
		m_IconResource = iconResource;
		m_SunriseTime = sunrise;
		m_SunsetTime = sunset;
	}

	public int getTemperature()
	{
	    return m_Temperature;
	}

    public int getTemperatureMax()
    {
        return m_TemperatureMax;
    }

	public int getIconResource()
	{
		return m_IconResource;
	}

	public String getSunriseTime()
	{
		return m_SunriseTime;
	}

	public String getSunsetTime()
	{
		return m_SunsetTime;
	}

	public void setDate(final String firstDate, final int dayOffset, final String[] daysOfWeek, final String[] months)
	{
	    try {
	        m_DateParser.parse(firstDate);
	        final Calendar calendar = m_DateParser.getCalendar();
	        // Adding to DAY_OF_WEEK moves by whole days and rolls into the next month or year; for
	        // example, offset 3 from the 30th of a 31-day month gives the 2nd.
	        calendar.add(Calendar.DAY_OF_WEEK, dayOffset);

	        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	        // daysOfWeek is indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	        // Saturday. months is indexed by the zero-based Calendar.MONTH.
	        m_Date = String.format(FORMAT, daysOfWeek[dayOfWeek], calendar.get(Calendar.DAY_OF_MONTH), months[calendar.get(Calendar.MONTH)]);
	        m_Year = calendar.get(Calendar.YEAR);
	        m_Month = calendar.get(Calendar.MONTH);
	        m_Day = calendar.get(Calendar.DAY_OF_MONTH);
	    }
	    catch (ParseException pe) {
	        // On failure the day keeps its empty date, and isToday stays false because no day of
	        // month is 0.
	        Log.w(TAG, "Can't parse date " + firstDate);
	    }
	}
	
	public String getDate()
	{
		return m_Date;
	}

	public boolean isToday(final Calendar today)
	{
	    // Compares only day, month and year, so the time of day in the given calendar does not
	    // matter.
	    return today.get(Calendar.DAY_OF_MONTH) == m_Day
	        && today.get(Calendar.MONTH) == m_Month
	        && today.get(Calendar.YEAR) == m_Year;
	}
}
