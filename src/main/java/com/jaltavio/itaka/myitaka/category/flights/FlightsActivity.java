/*
 * Screen that lists the stored outbound and return flights (or bus timetable, chosen by an intent
 * flag) and lets the user request a data refresh. onCreate adds one FlightView per known flight
 * from the database and then an info row with linked text. The update button's listener is
 * switched by allowManualUpdate on resume and on the autoupdate begin and end callbacks. While an
 * autoupdate runs, a tap only shows a toast; otherwise it opens a confirmation dialog whose
 * positive button starts the update.
 */
package com.jaltavio.itaka.myitaka.category.flights;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

public class FlightsActivity extends ActivityBase
{
   private Button      m_BtnUpdate;
   private LinearLayout m_Container;
   private ImageView   m_ImageViewInfo;
   private TextView    m_TxtInfo;
   private LinearLayout  m_LinearLayout;
   private WebView    m_WebView;
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_myitaka_flights);
      
      setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
      // The booking number and status come from values saved under these persistency keys, not
      // from the intent.
      setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"), getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
      
      final Intent intent = getIntent();
      final boolean isBusTrip = intent.getBooleanExtra("BUS_TRIP", false);
      // The BUS_TRIP extra, false when absent, selects the timetable icon instead of the flight
      // icon; the title text is the CATEGORY_NAME extra.
      setTitleBar(isBusTrip ? R.drawable.titlebar_time_table : R.drawable.titlebar_flight, intent.getStringExtra("CATEGORY_NAME"));
      
      // ............................................................. items ...
      m_Container = (LinearLayout) findViewById(R.id.activityMyItakaFlights_Container);
      m_BtnUpdate = (Button) findViewById(R.id.activityMyItakaFlights_BtnUpdate);
      // The button caption is the format string filled with the last login date from the database.
      m_BtnUpdate.setText(String.format(getString(R.string.update_myitaka), m_DB.getMyItakaLoginDate()));
      
      m_LinearLayout = new LinearLayout(this);
      m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      m_LinearLayout.setGravity(Gravity.CENTER);
      
      m_ImageViewInfo = new ImageView(this);
      m_ImageViewInfo.setImageResource(R.drawable.titlebar_general_info);
      m_WebView = (WebView) findViewById(R.id.activityMyItakaFlights_Browser);
      
      m_TxtInfo = new TextView(this);
      m_TxtInfo.setText(getString(R.string.info_flights_or_journeys));
      m_TxtInfo.append(" ");
      // The description resource is parsed as HTML and appended after the plain info text and a
      // space.
      m_TxtInfo.append(Html.fromHtml(getString(R.string.opis_moja_itaka)));

      m_TxtInfo.setTextColor(getResources().getColor(R.color.textDark));
      m_TxtInfo.setTextAppearance(this, android.R.attr.textAppearanceSmall);
      
      m_TxtInfo.setGravity(Gravity.CENTER);
      // Needed so links in the HTML part respond to taps instead of being shown as plain styled
      // text.
      m_TxtInfo.setMovementMethod(LinkMovementMethod.getInstance());

      // Flights of any type other than the two known directions are logged and skipped, so
      // FlightView never receives a type it cannot lay out.
      for (Flight flight : m_DB.getFlights())
         switch (flight.getType())
         {
         case Flight.TYPE_TO: m_Container.addView(new FlightView(this, flight)); break;
         case Flight.TYPE_RETURN: m_Container.addView(new FlightView(this, flight)); break;
         default:  
            Log.w(getClass().getSimpleName(), "Can't show flight type: " + flight.getType());
            break;
         }
      
      // The info row is added after the loop, so it appears below all flight views.
      m_LinearLayout.addView(m_ImageViewInfo);
      m_LinearLayout.addView(m_TxtInfo);
      m_Container.addView(m_LinearLayout, LinearLayout.LayoutParams.WRAP_CONTENT);
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      // Checks the current autoupdate state on each resume, since the begin and end callbacks may
      // have fired while the screen was not shown.
      allowManualUpdate(!getCore().isAutoupdating());
   }
   
   @Override
   public void onAutoupdateBegin()
   {
      // Closes any open update confirmation so it cannot start a manual update while an automatic
      // one runs.
      messageBoxDismiss();
      allowManualUpdate(false);
   }
   
   @Override
   public void onAutoupdateEnd()
   {
      allowManualUpdate(true);
   }

   private void allowManualUpdate(boolean canUpdate)
   {
      // The button stays clickable in both states; only its listener changes, so a tap during an
      // autoupdate explains why nothing happens.
      m_BtnUpdate.setOnClickListener(canUpdate ? m_NormalClickListener : m_DisabledClickListener);
   }
   
   private final View.OnClickListener m_NormalClickListener = new View.OnClickListener()
   {
      @Override
      public void onClick(View v)
      {
         messageBox(R.string.internet_warning, R.string.connect, R.string.cancel);
      }
   };

   private final View.OnClickListener m_DisabledClickListener = new View.OnClickListener()
   {
      @Override
      public void onClick(View v)
      {
         Toast.makeText(getBaseContext(), getResources().getString(R.string.autoupdating), Toast.LENGTH_LONG).show();
      }
   };
   
   @Override
   public void onMessageBoxButton(int buttonId)
   {
      // Only the positive button starts an update; cancel or any other button just closes the
      // dialog.
      if (buttonId == DialogInterface.BUTTON_POSITIVE) {
         getCore().update(this);
      }
   }

   @Override
   public void onProgressBarCanceled()
   {
      getCore().updateCancel();
   }
}
