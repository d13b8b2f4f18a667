/*
 * Represents a weather guide category: the parser creates it with a first-day timestamp and an
 * expected day count, then adds each day. addDay turns icon names into drawable ids through a
 * fixed map. store writes the Weather row and every WeatherDay row inside one database
 * transaction, and links the guide to the new row only if all inserts succeeded. update deletes
 * the guide's current weather before calling store. Opening the category starts WeatherActivity,
 * which reads the stored days back.
 */
package com.jaltavio.itaka.guide.category.weather;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideCategoryWeather extends GuideCategory {

    //----------------------------------------------------------------------
    //  Consts
    //----------------------------------------------------------------------
    public static final String CATEGORY_NAME_INTERNAL                  = "weather";

    private static final int PRIORITY = 40;
	/**
	 * Icon names from JSON are matched against these keys after lowercasing; addDay uses
	 * pogoda_zachmurzenie_1 for any name not found here.
	 */
	private static final HashMap<String, Integer> m_Mapping = new HashMap<String, Integer>(){{
	    put("pogoda_slonce", R.drawable.pogoda_slonce );
	    put("pogoda_zachmurzenie_1", R.drawable.pogoda_zachmurzenie_1);
	    put("pogoda_zachmurzenie_2", R.drawable.pogoda_zachmurzenie_2);
	    put("pogoda_deszcz", R.drawable.pogoda_deszcz);
	    put("pogoda_snieg", R.drawable.pogoda_snieg);
	}};

    //----------------------------------------------------------------------
    // Attributes
    //----------------------------------------------------------------------
    private List<WeatherDay> m_Days;
    /**
     * Raw first-day timestamp string from the JSON, stored unparsed in the Weather date column.
     */
    private String           m_DayFirstDate;

    //----------------------------------------------------------------------
    // Public functions
    //----------------------------------------------------------------------
    public GuideCategoryWeather() {
        // Leaves m_Days and m_DayFirstDate unset, so only the three-argument constructor prepares
        // an instance for addDay, getDayCount and store.
        super(CATEGORY_NAME_INTERNAL, "generic guide category", PRIORITY);
    }

    public GuideCategoryWeather(final String name
                              , final String dayFirstDate
                              , final int dayCount)
    {
        super(CATEGORY_NAME_INTERNAL, name, PRIORITY);
        // dayCount only sizes the list's initial capacity; addDay may still add more or fewer
        // days.
        m_Days = new ArrayList<WeatherDay>(dayCount);
        m_DayFirstDate = dayFirstDate;
    }

    public void addDay(final int tempMin
                     , final int tempMax
                     , final String iconName
                     , final String sunrise
                     , final String sunset)
    {
        final Integer resource = m_Mapping.get(iconName.toLowerCase());
        final int res = (resource != null) ? resource : R.drawable.pogoda_zachmurzenie_1;
        // Narrowing to short wraps values outside -32768..32767; for example, 40000 becomes
        // -25536.
        m_Days.add(new WeatherDay((short)tempMin, (short)tempMax, res, sunrise, sunset));
    }

    public WeatherDay getDay(final int index)
    {
        return m_Days.get(index);
    }

    public int getDayCount()
    {
        return m_Days.size();
    }

    public String getDayFirstDate()
    {
        return m_DayFirstDate;
    }

    @Override
    public long store(final Database db, final long guideId)
    {
        // Assume successful execution
        boolean status = true;

        // Begin transaction
        db.beginTransaction();

        // Insert weather
        long weatherId = db.addWeather(getName(), getNameInternal(), getDataUrl(), getDayFirstDate());

        // addWeather signals failure with -1; the day inserts are then skipped.
        if (weatherId == -1) {
            status = false;
        }

        // Insert all days weather for this item
        if (status == true) {
            for (int i = 0; i < getDayCount(); ++i) {
                final WeatherDay day = getDay(i);
                if (db.addWeatherDay(weatherId, day.getIconResource(), day.getTemperature(), day.getTemperatureMax(), day.getSunriseTime(), day.getSunsetTime()) == -1)
                {
                    status = false;
                    // Stops at the first failed day insert. Rows already inserted stay within the
                    // transaction, which is then ended without being marked successful.
                    break;
                }
            }
        }

        // Only if everything was inserted successfully
        if (status == true) {
            // Update guide -- set weather ID... specify which guide item to update
            db.updateGuideIdOf(guideId, "Weather_id", weatherId);
            // The transaction is marked successful only after the guide link is updated, so a
            // partial write is never marked successful.
            db.setTransactionSuccessful();
        }

        // End transaction
        db.endTransaction();

        // Returns the new weather row id on success and -1 if any insert failed.
        return (status == true) ? weatherId : -1;
    }

    @Override
    public long update(final Database db, final long guideId)
    {
        // Find guide item
        int weatherId = db.getGuideIdOf("Weather_id", (int)guideId);

        // Del old weather
        db.delWeather(weatherId);

        // Store current weather
        return store(db, guideId);
    }

    @Override
    public Intent getIntent(final Context context) {
        return new Intent(context, WeatherActivity.class);
    }

    @Override
    public int getSideIconResourceId() {
        return R.drawable.sideicon_guide_weather;
    }
}
