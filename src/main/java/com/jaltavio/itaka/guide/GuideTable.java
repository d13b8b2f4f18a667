/*
 * Declares the Guide SQLite table: the column-name constants, the CREATE TABLE statement built
 * from them, and the data-access methods a database class provides for guides. Next to the guide's
 * own fields, the table has six integer *_id columns that updateGuideIdOf and getGuideIdOf address
 * by column name.
 */
package com.jaltavio.itaka.guide;

import com.jaltavio.itaka.guide.category.GuideCategory;
import java.util.List;

public interface GuideTable {
	String TABLE_GUIDE = "Guide";
	String TABLE_GUIDE_COLUMN_ID = "_id";
	String TABLE_GUIDE_COLUMN_NAME = "name";
	String TABLE_GUIDE_COLUMN_INTRODUCTION = "introduction";
	String TABLE_GUIDE_COLUMN_DEFAULT_CURR = "defaultCurrency";
	String TABLE_GUIDE_COLUMN_IMAGE = "image";
	String TABLE_GUIDE_COLUMN_SHAKE_URL = "shakeUrl";
	String TABLE_GUIDE_COLUMN_SHAKE_TIMESTAMP = "shakeTimestamp";
	/**
	 * SQLite gives a BOOLEAN column numeric affinity, so the flag is stored as 1 or 0.
	 */
	String TABLE_GUIDE_COLUMN_VISIBLE = "visible";
	String TABLE_GUIDE_COLUMN_VERSION = "version";
	String TABLE_GUIDE_COLUMN_DESCRIPTION_ID = "Description_id";
	String TABLE_GUIDE_COLUMN_EXCHANGE_ID = "Exchange_id";
	String TABLE_GUIDE_COLUMN_WEATHER_ID = "Weather_id";
	String TABLE_GUIDE_COLUMN_DICTIONARY_ID = "Dictionary_id";
	String TABLE_GUIDE_COLUMN_LOCAL_ID = "Local_id";
	String TABLE_GUIDE_COLUMN_TRIPS_ID = "Trips_id";

	/**
	 * _id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the table's rowid.
	 */
	static final String QUERY_CREATE_TABLE_GUIDE =
			"CREATE TABLE " + TABLE_GUIDE + " ("
			+ TABLE_GUIDE_COLUMN_ID + " INTEGER PRIMARY KEY, "
			+ TABLE_GUIDE_COLUMN_NAME + " TEXT, "
			+ TABLE_GUIDE_COLUMN_INTRODUCTION + " TEXT, "
			+ TABLE_GUIDE_COLUMN_DEFAULT_CURR + " TEXT, "
			+ TABLE_GUIDE_COLUMN_IMAGE + " BLOB, "
			+ TABLE_GUIDE_COLUMN_SHAKE_URL + " TEXT, "
			+ TABLE_GUIDE_COLUMN_SHAKE_TIMESTAMP + " TEXT, "
			+ TABLE_GUIDE_COLUMN_VISIBLE + " BOOLEAN, "
			+ TABLE_GUIDE_COLUMN_VERSION + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_DESCRIPTION_ID + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_EXCHANGE_ID + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_WEATHER_ID + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_DICTIONARY_ID + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_LOCAL_ID + " INTEGER, "
			+ TABLE_GUIDE_COLUMN_TRIPS_ID + " INTEGER "
			+ ");";

	List<Integer> getGuideIds();
	List<GuideCategory> getGuideCategories(int regionId);
	/**
	 * GuideResponse treats a negative return value as a failed insert and uses any other value as
	 * the guide's row id.
	 */
	long addGuide(int associatedRegionId, String name, String introduction, String defaultCurrency, String shakeUrl,
			int version, byte[] image, boolean visible);
	/**
	 * GuideResponse calls this before re-adding a guide and rolls back when it returns false.
	 */
	boolean delGuide(int regionId);
	Guide getGuide(int regionId);
	int updateGuideIdOf(long guideIdToBeUpdated, String guideColumnName, long id);
	int getGuideIdOf(String guideColumnName, int guideId);
}
