/*
 * Shows one trip's HTML description in a WebView. The caller passes the markup in the HTML extra
 * and the name in TRIP_NAME. The booking bar and title appear unless BOOKING_DETAILS is false. A
 * missing or empty HTML extra leaves the WebView blank.
 */
package com.jaltavio.itaka.myitaka.category.trips;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class TripActivity extends ActivityBase { 

    private WebView m_WebView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        setContentView(R.layout.activity_myitaka_trip);
        setTopBar(new TopBarButtonLeft("Wycieczki\nlokalne"), ItakaButtonEnum.NULL);
        
        // The default of true means a launch without this extra, as from TripsActivity, shows the
        // booking number and status.
        if (intent.getBooleanExtra("BOOKING_DETAILS", true)) {
            setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"), 
                    getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
            
            setTitleBar(0, intent.getStringExtra("TRIP_NAME"));
        }
        
        m_WebView = (WebView) findViewById(R.id.activityMyItakaTrip_Web);
        m_WebView.setBackgroundColor(getResources().getColor(R.color.listViewBackground));
        m_WebView.getSettings().setDefaultTextEncodingName("utf-8");
        
        String content = intent.getStringExtra("HTML");
        
        if (content != null && content.length() > 0) {   
            // The content is passed as utf-8 together with the encoding set above, so non-ASCII
            // text renders; with a null base URL, relative links have nothing to resolve against.
            m_WebView.loadDataWithBaseURL(null, content, 
                                      "text/html", "utf-8", null);
        }
    }
}
