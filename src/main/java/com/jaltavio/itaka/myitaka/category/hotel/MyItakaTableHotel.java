/*
 * Declares the SQLite schema for stored hotel data and the database operations that
 * MyItakaCategoryHotel.store and the hotel screens call to write and read it.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

import com.jaltavio.itaka.image.Image;
import java.util.List;

public interface MyItakaTableHotel
{
    String TABLE_MYITAKA_HOTEL = "MyItakaHotel";
    String TABLE_MYITAKA_HOTEL_COLUMN_NAME         = "name";
    String TABLE_MYITAKA_HOTEL_COLUMN_DESCRIPTION  = "description";
    String TABLE_MYITAKA_HOTEL_COLUMN_INTRO        = "introduction";
    /**
     * The from value is stored in a column named _from, so code that builds queries must use this
     * constant rather than the getter's name.
     */
    String TABLE_MYITAKA_HOTEL_COLUMN_FROM         = "_from";
    String TABLE_MYITAKA_HOTEL_COLUMN_MEALS        = "meals";
    String TABLE_MYITAKA_HOTEL_COLUMN_ROOMS        = "rooms";
    String TABLE_MYITAKA_HOTEL_COLUMN_RATING       = "rating";
    String TABLE_MYITAKA_HOTEL_COLUMN_LAT          = "latitude";
    String TABLE_MYITAKA_HOTEL_COLUMN_LON          = "longitude";

    String TABLE_MYITAKA_HOTELPHOTO = "MyItakaHotelPhoto";
    String TABLE_MYITAKA_HOTELPHOTO_COLUMN_PHOTO   = "photo";


    /**
     * Each row mirrors the fields of HotelInfo: the text fields, the rating and the float
     * coordinates; no key column is declared.
     */
    String QUERY_CREATE_TABLE_MYITAKA_HOTEL =
        "CREATE TABLE " + TABLE_MYITAKA_HOTEL + " (" +
            TABLE_MYITAKA_HOTEL_COLUMN_NAME        + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_DESCRIPTION + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_INTRO       + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_FROM        + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_MEALS       + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_ROOMS       + " STRING, " +
            TABLE_MYITAKA_HOTEL_COLUMN_RATING      + " INTEGER, " +
            TABLE_MYITAKA_HOTEL_COLUMN_LAT         + " FLOAT, " +
            TABLE_MYITAKA_HOTEL_COLUMN_LON         + " FLOAT " +
        ");";

    /**
     * Photos live in a separate table with only a BLOB column, so nothing links a photo row to a
     * hotel row.
     */
    String QUERY_CREATE_TABLE_MYITAKA_HOTELPHOTO =
        "CREATE TABLE " + TABLE_MYITAKA_HOTELPHOTO + " (" +
            TABLE_MYITAKA_HOTELPHOTO_COLUMN_PHOTO  + " BLOB " +
        ");";

    boolean addHotelInfo(HotelInfo hotel);
    HotelInfo getHotelInfo();
    boolean addHotelPhotos(List<Image> hotelPhotos);
    List<Image> getHotelPhotos();
    /**
     * HotelActivity uses this count alone to decide whether the photo row appears.
     */
    int getHotelPhotosCount();
}
