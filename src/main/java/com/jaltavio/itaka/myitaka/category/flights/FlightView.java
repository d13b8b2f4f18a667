/*
 * Builds the on-screen card for one Flight by inflating a shared layout and filling its text
 * fields. The constructor picks the departure and arrival city fields from either the outbound or
 * the return section, based on the flight's direction, and makes that section visible. Optional
 * values (times, airline, luggage) are shown only when non-empty: rows for a missing airline or
 * luggage are hidden, and the time is left unset.
 */
package com.jaltavio.itaka.myitaka.category.flights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class FlightView extends FrameLayout
{
   // ======================================================== Members ========
   // ................................................................ items ...
   private TextView m_TxtDate;
   private TextView m_TxtTime;
   private TextView m_TxtAirline;
   private TextView m_TxtLuggage;
   
   /**
    * Direction sections; each has its own pair of city fields, and the constructor shows only the
    * one matching the flight type.
    */
   private LinearLayout m_LayoutUp;
   private LinearLayout m_LayoutDown;
   
   private TextView m_TxtDepCity;
   private TextView m_TxtArrCity;
   
   // =========================================================== Methods ======
   public FlightView(Context context, Flight flight)
   {
      super(context);
      // Must run before any findViewById call, because the child views exist only after the layout
      // is inflated into this frame.
      inflateSelf(context);
      
      // ............................................................. items ...
      m_TxtDate = (TextView) findViewById(R.id.flightView_TxtDate);
      m_TxtTime = (TextView) findViewById(R.id.flightView_TxtTime);
      m_TxtAirline = (TextView) findViewById(R.id.flightView_TxtAirline);
      m_TxtLuggage = (TextView) findViewById(R.id.flightView_TxtLuggage);
      
      m_LayoutUp = (LinearLayout) findViewById(R.id.flightView_LayoutUP);
      m_LayoutDown = (LinearLayout) findViewById(R.id.flightView_LayoutDOWN);
      
      // ......................................................... direction ...
      switch (flight.getType()) {
         case Flight.TYPE_TO:
            m_TxtDepCity = (TextView) findViewById(R.id.flightView_TxtDepCityUP);
            m_TxtArrCity = (TextView) findViewById(R.id.flightView_TxtArrCityUP);
            m_LayoutUp.setVisibility(View.VISIBLE);
            break;
         case Flight.TYPE_RETURN:
            m_TxtDepCity = (TextView) findViewById(R.id.flightView_TxtDepCityDOWN);
            m_TxtArrCity = (TextView) findViewById(R.id.flightView_TxtArrCityDOWN);
            m_LayoutDown.setVisibility(View.VISIBLE);
            break;
      }
      
      m_TxtDepCity.setText(flight.getDepartureCity());
      m_TxtArrCity.setText(flight.getArrivalCity());
      m_TxtDate.setText(flight.getDate());
      {
         String depTime = flight.getDepartureTime();
         // With departure "10:15" and arrival "13:40" the text becomes "godz. 10:15 - 13:40"; with
         // only the departure it is "godz. 10:15"; without a departure nothing is set, even if an
         // arrival time exists.
         if (depTime != null && depTime.length() > 0) {
            String totalTime = "godz. " + depTime;
            String arrTime =  flight.getArrivalTime();
            if (arrTime != null && arrTime.length() > 0) {
               totalTime += " - " + arrTime;
            }
            m_TxtTime.setText(totalTime);
         }
      }
      
      // ......................................................... airlines ...
      {
         String airline = flight.getAirline();
         // The localized label is prefixed directly to the value; a null or empty airline makes
         // the row GONE so it takes no space in the card.
         if (airline != null && airline.length() > 0) {
            m_TxtAirline.setText(context.getString(R.string.myitaka_flights_label_airline) + airline);
         } else {
            m_TxtAirline.setVisibility(View.GONE);
         }
      }
      // ........................................................... luggage ...
      {
         String luggage = flight.getLuggage();
         if (luggage != null && luggage.length() > 0) {
            m_TxtLuggage.setText(context.getString(R.string.myitaka_flights_label_luggage) + luggage);
         } else {
            m_TxtLuggage.setVisibility(View.GONE);
         }
      }
   }
   
   
   /**
    * Used when the view is declared in XML; it only inflates the layout, so no flight is bound and
    * the member fields stay null.
    */
   public FlightView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      inflateSelf(context);
   }
   
   private void inflateSelf(Context context)
   {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Passing this as the root attaches the inflated children directly to this FrameLayout.
      inflater.inflate(R.layout.view_flight, this);      
   }
}
