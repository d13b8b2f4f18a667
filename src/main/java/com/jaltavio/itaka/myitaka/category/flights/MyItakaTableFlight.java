/*
 * Schema and access contract for the table that keeps the user's flights: the table name, its
 * column names, the statement that creates it, and the insert and query methods the database
 * implements. Each row stores one Flight, with its direction in the integer type column.
 */
package com.jaltavio.itaka.myitaka.category.flights;

import java.util.List;

public interface MyItakaTableFlight
{
   String TABLE_MYITAKA_FLIGHTS = "MyItakaFlight";
   
   String TABLE_MYITAKA_FLIGHTS_COLUMN_DEP_TIME  = "departureTime";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_DEP_CITY = "departureCity";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_ARR_TIME  = "arrivalTime";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_ARR_CITY = "arrivalCity";
   
   String TABLE_MYITAKA_FLIGHTS_COLUMN_AIRLINE = "airline";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_LUGGAGE = "luggage";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_DATE    = "date";
   String TABLE_MYITAKA_FLIGHTS_COLUMN_TYPE    = "type";
   
   /**
    * The column order here is the table layout; the type column holds TYPE_TO or TYPE_RETURN.
    */
   String QUERY_CREATE_TABLE_MYITAKA_FLIGHTS =
         "CREATE TABLE " + TABLE_MYITAKA_FLIGHTS + " ("
               + TABLE_MYITAKA_FLIGHTS_COLUMN_DEP_TIME  + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_DEP_CITY + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_ARR_TIME  + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_ARR_CITY + " STRING, "
      
               + TABLE_MYITAKA_FLIGHTS_COLUMN_AIRLINE + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_LUGGAGE + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_DATE + " STRING, "
               + TABLE_MYITAKA_FLIGHTS_COLUMN_TYPE + " INTEGER );";

   /**
    * Returns whether the insert succeeded; MyItakaCategoryFlights.store commits its transaction
    * only when both calls return true.
    */
   boolean addFlight(Flight f);
   List<Flight> getFlights();
   /**
    * Looks up a single flight by direction code.
    */
   Flight getFlight(int type);
}
