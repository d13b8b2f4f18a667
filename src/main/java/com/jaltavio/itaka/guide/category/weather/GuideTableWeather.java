/*
 * Declares the SQL schema for stored weather: a Weather header table and a WeatherDay table of
 * per-day rows. It also declares the database operations that the weather category and
 * WeatherActivity rely on.
 */
package com.jaltavio.itaka.guide.category.weather;

///<summary>Tables storing weather information.</summary>
public interface GuideTableWeather {
	static final String TABLE_WEATHERDAY                  = "WeatherDay";
    static final String TABLE_WEATHERDAY_COLUMN_ID        = "id";
    static final String TABLE_WEATHERDAY_COLUMN_ICON      = "icon";
    static final String TABLE_WEATHERDAY_COLUMN_TEMP      = "temp";
    static final String TABLE_WEATHERDAY_COLUMN_TEMP_MAX  = "temp_max";
    static final String TABLE_WEATHERDAY_COLUMN_SUNRISE   = "sunrise";
    static final String TABLE_WEATHERDAY_COLUMN_SUNSET    = "sunset";
	/**
	 * WeatherDay.id is not unique: it repeats the Weather._id of its owner, so all days of one
	 * forecast share it. temp holds the minimum temperature, and icon holds the drawable resource
	 * id chosen in addDay.
	 */
	static final String QUERY_CREATE_TABLE_WEATHERDAY     = "CREATE TABLE "
			                                         + TABLE_WEATHERDAY
			                                         + " ("
			                                         + TABLE_WEATHERDAY_COLUMN_ID + " INTEGER, "
			                                         + TABLE_WEATHERDAY_COLUMN_ICON + " INTEGER, "
	                                                 + TABLE_WEATHERDAY_COLUMN_TEMP + " INTEGER, "
	                                                 + TABLE_WEATHERDAY_COLUMN_TEMP_MAX + " INTEGER, "
	                                                 + TABLE_WEATHERDAY_COLUMN_SUNRISE + " TEXT, "
	                                                 + TABLE_WEATHERDAY_COLUMN_SUNSET + " TEXT, "
			                                         + "FOREIGN KEY("+TABLE_WEATHERDAY_COLUMN_ID+") REFERENCES "+GuideTableWeather.TABLE_WEATHER+"("+GuideTableWeather.TABLE_WEATHER_COLUMN_ID+")"
			                                         + ");";
	
	static final String TABLE_WEATHER                                = "Weather";
	static final String TABLE_WEATHER_COLUMN_ID                      = "_id";
	static final String TABLE_WEATHER_COLUMN_NAME                    = "name";
	static final String TABLE_WEATHER_COLUMN_NAME_INTERNAL           = "key";
	static final String TABLE_WEATHER_COLUMN_DATE                    = "date";
	static final String TABLE_WEATHER_COLUMN_DATA_URL                = "dataUrl";
	/**
	 * date keeps the raw first-day timestamp and dataUrl the source URL, which getWeatherUpdateUrl
	 * returns for manual refreshes. key holds the internal category name.
	 */
	static final String QUERY_CREATE_TABLE_WEATHER                   = "CREATE TABLE "
			                                           + TABLE_WEATHER
			                                           + " ("
			                                           + TABLE_WEATHER_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			                                           + TABLE_WEATHER_COLUMN_NAME + " TEXT, "
			                                           + TABLE_WEATHER_COLUMN_NAME_INTERNAL + " TEXT, "
			                                           + TABLE_WEATHER_COLUMN_DATE + " TEXT, "
			                                           + TABLE_WEATHER_COLUMN_DATA_URL + " TEXT "
			                                           + ");";

	/**
	 * Used by update to drop the guide's previous forecast before storing the new one.
	 */
	void delWeather(int id);
	/**
	 * Callers treat -1 as a failed insert, which aborts GuideCategoryWeather.store.
	 */
	long addWeatherDay(long weatherId, int icon, int temperature, int temperatureMax, String sunriseTime, String sunsetTime);
	/**
	 * WeatherActivity passes the result to a new GuideRequest when the user confirms an update.
	 */
	String getWeatherUpdateUrl(int weatherId);
}//end interface;
