/*
 * Turns the flightInfo object of a MyItaka response into a MyItakaCategoryFlights holding the "to"
 * leg as TYPE_TO and the "from" leg as TYPE_RETURN. A missing required key aborts the whole
 * category: parse logs the error, returns false and adds nothing to the output.
 */
package com.jaltavio.itaka.myitaka.category.flights;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryFlightsParser extends MyItakaCategoryParser
{

   @Override
   public String getCategoryName() {
      return MyItakaCategoryFlights.CATEGORY_NAME_INTERNAL;
   }
   
   @Override
   public boolean parse(MyItakaResponse output, String visibleName, JSONObject jObject)
   {
      MyItakaCategoryFlights flights = new MyItakaCategoryFlights();
    
      try {
         // getJSONObject throws when the key is missing or not an object, which the catch turns
         // into a false result.
         JSONObject jFlights = jObject.getJSONObject(getCategoryName());
         
         JSONObject jTo = jFlights.getJSONObject("to");
         flights.add(getFlight(Flight.TYPE_TO, jTo));
         
         JSONObject jReturn = jFlights.getJSONObject("from");
         flights.add(getFlight(Flight.TYPE_RETURN, jReturn));
      }
      catch (JSONException je)
      {
         Log.e(getClass().getSimpleName(), je.toString(), je);
         return false;
      }
      
      // Reached only when both legs were parsed, so the output never receives a half-filled
      // category.
      output.addCategory(flights);
      return true;
   }
   
   protected Flight getFlight(int type, JSONObject jFlight) throws JSONException
   {
      // The cities ("from", "to") and the date are required and throw when absent; the optional
      // fields use optString and become an empty string, which FlightView treats as missing.
      return new Flight(type,
                        jFlight.optString("departureTime"),
                        jFlight.getString("from"),
                        jFlight.optString("arrivalTime"),
                        jFlight.getString("to"),
                        jFlight.optString("airlines"),
                        jFlight.optString("luggage"),
                        jFlight.getString("date"));
   }
}
