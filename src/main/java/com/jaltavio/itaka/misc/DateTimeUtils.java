package com.jaltavio.itaka.misc;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers for the stored trip dates.
 */
public class DateTimeUtils {

    /**
     * Parses text with a SimpleDateFormat pattern, e.g. "dd-MM-yyyy". Text that does not parse is
     * logged and gives the current time, since callers use the result without a null check.
     */
    public static Calendar getCalendar(String pattern, String text) {
        Calendar result = Calendar.getInstance();
        try {
            // SimpleDateFormat reads the text in the device's default time zone, and only its date
            // fields are used by dayNumber.
            result.setTime(new SimpleDateFormat(pattern).parse(text));
        } catch (ParseException e) {
            Log.e("DateTimeUtils", "Can't parse " + text + " as " + pattern);
        }
        return result;
    }

    /**
     * Whole calendar days from today to the date: tomorrow gives 1, today 0, yesterday -1.
     */
    public static int daysFromNow(Calendar date) {
        // Subtracts whole day numbers, so the time of day does not matter: late on one day and
        // early the next still differ by 1.
        return (int) (dayNumber(date) - dayNumber(Calendar.getInstance()));
    }

    /** Day count of the calendar date, taken in UTC so that no daylight-saving hour is lost. */
    private static long dayNumber(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the hour, minute and millisecond fields, so the instant is midnight UTC
        // and divides evenly by a day.
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DateUtils.DAY_IN_MILLIS;
    }
}
