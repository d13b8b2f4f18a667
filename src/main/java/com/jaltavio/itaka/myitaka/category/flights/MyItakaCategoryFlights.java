/*
 * Flights category of the MyItaka data: it holds at most one outbound and one return Flight,
 * exposes the screen and icon for the category and writes both legs to the database. The parser
 * fills it through add, and store saves both legs in a single transaction.
 */
package com.jaltavio.itaka.myitaka.category.flights;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

public class MyItakaCategoryFlights extends MyItakaCategory
{
   /** Key of this category's object in the response JSON */
   public static final String CATEGORY_NAME_INTERNAL = "flightInfo";
   
   private static final int PRIORITY = 50;
   /**
    * Placeholders with null fields; if add is not called for a direction, store still writes this
    * empty flight.
    */
   private Flight m_To = new Flight();
   private Flight m_Return = new Flight();
   
   public MyItakaCategoryFlights()
   {
      super(CATEGORY_NAME_INTERNAL, "Loty", PRIORITY);
   }
   
   /**
    * Routes by direction: a second flight of the same type overwrites the first, and unknown types
    * are only logged.
    */
   public void add(Flight flight)
   {
      switch (flight.getType())
      {
      case Flight.TYPE_TO:     m_To     = flight; break;
      case Flight.TYPE_RETURN: m_Return = flight; break;
      default: Log.w(getClass().getSimpleName(), "Tried add unknown type of flight"); break;
      }
   }
   
   @Override
   public Intent getIntent(Context context)
   {
      return new Intent(context, FlightsActivity.class);
   }
   
   @Override
   public int getIconResourceId()
   {
      return R.drawable.sideicon_myitaka_flights;
   }

   @Override
   public boolean store(Database db)
   {
      db.beginTransaction();
      boolean success;
      
      // The && short-circuits, so when the outbound insert fails the return leg is not attempted.
      success = db.addFlight(m_To) && db.addFlight(m_Return);
      
      if (success) {
         // The transaction is marked successful only when both inserts succeed; otherwise
         // endTransaction discards them.
         db.setTransactionSuccessful();
      } else {
         Log.e(getClass().getSimpleName(), "Failed to add flights");
      }
      db.endTransaction();
      return success;
   }

   public int getIconTimeTableId() {
      return R.drawable.sideicon_myitaka_time_table;
   }

   public String getNameTimeTable() {
      return "Rozkład jazdy";
   }
}
