/*
 * Defines the SQLite schema of the local guide data: table and column names, the statements that
 * create the tables, and the queries that read them back. Each Local row holds one region's name,
 * internal key and map image as a blob. Each Location row belongs to one Local row through its id
 * column.
 */
package com.jaltavio.itaka.guide.category.local;

import java.util.List;

public interface GuideTableLocal
{

	//--DATABASE-TABLES--

	public static final String TABLE_LOCAL						= "Local";
	public static final String TABLE_LOCAL_COLUMN_ID			= "_id";
	public static final String TABLE_LOCAL_COLUMN_NAME			= "name";	//N.B. this field is not unique, both same-named 'name' may appear and we have to allow for that
	public static final String TABLE_LOCAL_COLUMN_NAME_INTERNAL	= "key";
	public static final String TABLE_LOCAL_COLUMN_MAP			= "map";
														
	public static final String TABLE_LOCAL_LOCATION							= "Location";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_ID				= "_id";
	/**
	 * Holds the _id of the parent Local row, as the FOREIGN KEY clause in the create statement
	 * declares. This column is named id, while the location's own key is _id.
	 */
	public static final String TABLE_LOCAL_LOCATION_COLUMN_LOCAL_ID			= "id";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_NAME				= "name";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_MAP_TL_X			= "mapTopLeftX";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_MAP_TL_Y			= "mapTopLeftY";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_MAP_BR_X			= "mapBottomRightX";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_MAP_BR_Y			= "mapBottomRightY";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_GPS_LAT			= "gps_lat";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_GPS_LON			= "gps_lon";
	/**
	 * SQLite has no boolean storage class, so this flag is stored as a number.
	 */
	public static final String TABLE_LOCAL_LOCATION_COLUMN_DEFAULT			= "is_default";
	public static final String TABLE_LOCAL_LOCATION_COLUMN_CONTENT			= "htmlContent";

	public static final String QUERY_CREATE_TABLE_LOCAL =
			"CREATE TABLE "+TABLE_LOCAL+" ("
			+TABLE_LOCAL_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+TABLE_LOCAL_COLUMN_NAME+" TEXT, "
			+TABLE_LOCAL_COLUMN_NAME_INTERNAL+" TEXT, "
			+TABLE_LOCAL_COLUMN_MAP+" BLOB );";

	public static final String QUERY_CREATE_TABLE_LOCALLOCATION =
			"CREATE TABLE "+TABLE_LOCAL_LOCATION+" ("
			+TABLE_LOCAL_LOCATION_COLUMN_ID+" INTEGER PRIMARY KEY, "
			+TABLE_LOCAL_LOCATION_COLUMN_LOCAL_ID+" INTEGER, "
			+TABLE_LOCAL_LOCATION_COLUMN_NAME+" TEXT, "
			+TABLE_LOCAL_LOCATION_COLUMN_DEFAULT+" BOOLEAN, "
			+TABLE_LOCAL_LOCATION_COLUMN_GPS_LAT+" FLOAT, "
			+TABLE_LOCAL_LOCATION_COLUMN_GPS_LON+" FLOAT, "
			+TABLE_LOCAL_LOCATION_COLUMN_MAP_TL_X+" INTEGER, "
			+TABLE_LOCAL_LOCATION_COLUMN_MAP_TL_Y+" INTEGER, "
			+TABLE_LOCAL_LOCATION_COLUMN_MAP_BR_X+" INTEGER, "
			+TABLE_LOCAL_LOCATION_COLUMN_MAP_BR_Y+" INTEGER, "
			+TABLE_LOCAL_LOCATION_COLUMN_CONTENT+" TEXT, "
			+"FOREIGN KEY("+TABLE_LOCAL_LOCATION_COLUMN_LOCAL_ID+") REFERENCES "+TABLE_LOCAL+"("+TABLE_LOCAL_COLUMN_ID+")"
			+");";

	/**
	 * Read methods keyed by a Local row's _id: the map blob, its default location, and its
	 * locations.
	 */
	byte[] getLocalMap(int localId);
	Location getLocationDefault(int localId);
	List<Location> getLocations(int localId, boolean withPlaces);
}
