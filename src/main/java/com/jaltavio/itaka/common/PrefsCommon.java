/*
 * Preference key names. Some constant names differ from their strings, so a value must be read
 * back with the same constant it was written with.
 */
package com.jaltavio.itaka.common;

public interface PrefsCommon {

    public static final String MYITAKA_GUIDE_ID = "MYITAKA_GUIDE_ID";
    /**
     * The string here is MYITAKA_BOOKING_NUMBER, not the constant's name. Renaming it would orphan
     * any value already saved under the old key.
     */
    public static final String MYITAKA_BOOKING = "MYITAKA_BOOKING_NUMBER";
    public static final String MYITAKA_SURNAME = "MYITAKA_SURNAME";
    /**
     * Likewise, this constant stores under MYITAKA_BOOKING_STATUS.
     */
    public static final String MYITAKA_STATUS = "MYITAKA_BOOKING_STATUS";
    public static final String MYITAKA_OFFER_CODE = "MYITAKA_OFFER_CODE";
    public static final String MYITAKA_REST_URL = "MYITAKA_REST_URL";
    public static final String MYITAKA_DEFAULT_PLACE_GUIDE_ID = "MYITAKA_DEFAULT_PLACE_GUIDE_ID";
    public static final String MYITAKA_DEFAULT_PLACE_NAME = "MYITAKA_DEFAULT_PLACE_NAME";
    public static final String MYITAKA_DATE_DEPARTURE = "MYITAKA_DATE_DEPARTURE";
    public static final String MYITAKA_DATE_RETURN = "MYITAKA_DATE_RETURN";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String MERGE_REGIONS = "MERGE_REGIONS";
    public static final String SHAKEFIND_TIMESTAMP = "SHAKEFIND_TIMESTAMP";
    public static final String SURVEY_COMPLETED = "SURVEY_COMPLETED";
    public static final String SURVEY_REST_URL = "SURVEY_REST_URL";
}
