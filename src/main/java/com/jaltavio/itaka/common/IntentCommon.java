/*
 * Key strings, each equal to its own constant's name. They are shared so that the code storing a
 * value and the code reading it use the same key.
 */
package com.jaltavio.itaka.common;

public interface IntentCommon {

    /**
     * bool
     */
    public static final String BOOL = "BOOL";
    /**
     * Unlike BOOL, the keys below carry no note about their value type. That type is fixed only by
     * the code that writes and reads each key.
     */
    public static final String BUTTON_LABEL = "BUTTON_LABEL";
    public static final String MAP_LEFT_BTN = "MAP_LEFT_BTN";
    public static final String MAP_TITLE = "MAP_TITLE";
    public static final String PROTECTION = "PROTECTION";
    public static final String LOCAL_ID = "LOCAL_ID";
    public static final String COUNT = "COUNT";
    public static final String REGION_ID = "REGION_ID";
    public static final String REGION_NAME = "REGION_NAME";
    public static final String REGION_REST_URL = "REGION_REST_URL";
    /**
     * category
     */
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    /**
     * trip
     */
    public static final String TRIP_NAME = "TRIP_NAME";
    public static final String HTML = "HTML";
    public static final String COPYRIGHT = "COPYRIGHT";
    public static final String THEME_ID = "THEME_ID";
    public static final String THEME_NAME = "THEME_NAME";
    public static final String HOTEL = "HOTEL";
    public static final String PLACE_NAME = "PLACE_NAME";
    public static final String BUS_TRIP = "BUS_TRIP";
    public static final String BOOKING_DETAILS = "BOOKING_DETAILS";
    public static final String EXCHANGE_ID = "EXCHANGE_ID";
    /**
     * Keys must stay distinct, because two constants with the same string would read and write the
     * same slot.
     */
    public static final String BINARIES = "BINARIES";
    public static final String GPS_LAT = "GPS_LAT";
    public static final String GPS_LON = "GPS_LON";
    public static final String GOTO_TRIPS = "GOTO_TRIPS";
    public static final String SHAKEFIND_REST_URL = "SHAKEFIND_REST_URL";
}
