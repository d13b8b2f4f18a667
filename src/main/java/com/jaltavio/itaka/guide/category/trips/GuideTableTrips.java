/*
 * Declares the SQL schema for trip storage, a Trips header table and a Trip detail table, plus a
 * lookup of the trips stored under one header.
 */
package com.jaltavio.itaka.guide.category.trips;

import java.util.List;

public interface GuideTableTrips {
    static final String TABLE_TRIP                  = "Trip";
    static final String TABLE_TRIP_COLUMN_ID        = "_id";
    static final String TABLE_TRIP_COLUMN_NAME      = "name";
    static final String TABLE_TRIP_COLUMN_CONTENT   = "content";
    /**
     * Trip._id is a plain, non-unique INTEGER referencing Trips._id, so many Trip rows share the
     * header id they belong to.
     */
    static final String QUERY_CREATE_TABLE_TRIP = "CREATE TABLE "
            + TABLE_TRIP
            + " ("
            + TABLE_TRIP_COLUMN_ID + " INTEGER, "
            + TABLE_TRIP_COLUMN_NAME + " TEXT, "
            + TABLE_TRIP_COLUMN_CONTENT + " TEXT, "
            + "FOREIGN KEY(" + TABLE_TRIP_COLUMN_ID +") REFERENCES " + GuideTableTrips.TABLE_TRIPS + "(" + GuideTableTrips.TABLE_TRIPS_COLUMN_ID + ")"
            + ");";

    static final String TABLE_TRIPS                      = "Trips";
    static final String TABLE_TRIPS_COLUMN_ID            = "_id";
    static final String TABLE_TRIPS_COLUMN_NAME          = "name";
    static final String TABLE_TRIPS_COLUMN_NAME_INTERNAL = "key";
    /**
     * Trips._id autoincrements and is the id that store receives from addTrips; the key column
     * holds the category's internal name.
     */
    static final String QUERY_CREATE_TABLE_TRIPS = "CREATE TABLE "
            + TABLE_TRIPS
            + " ("
            + TABLE_TRIPS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TABLE_TRIPS_COLUMN_NAME + " TEXT, "
            + TABLE_TRIPS_COLUMN_NAME_INTERNAL + " TEXT "
            + ");";

    /**
     * Returns the Trip rows whose _id equals tripsId.
     */
    List<Trip> getTrips(int tripsId);
}//end interface;
