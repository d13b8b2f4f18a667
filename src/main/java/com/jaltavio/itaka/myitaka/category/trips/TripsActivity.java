/*
 * Lists local trips as clickable rows, each opening TripActivity with that trip's HTML and name.
 * It is reached either from My Itaka or from the guide (GOTO_TRIPS extra). The entry point changes
 * the top-bar button, whether the booking bar appears and where the guide id comes from. The id is
 * mapped to a trips id in the database, and those trips fill the container with a divider after
 * each row. Any top-bar click closes the screen.
 */
package com.jaltavio.itaka.myitaka.category.trips;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.guide.category.trips.Trip;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.List;

public class TripsActivity extends ActivityBase {
    
    private int m_RegionId;
    private boolean m_EnteredFromGuide;
    private LinearLayout m_Container;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        m_EnteredFromGuide = intent.getBooleanExtra("GOTO_TRIPS", false);
        
        setContentView(R.layout.activity_myitaka_trips);
        setTopBar(     (m_EnteredFromGuide) ?           ItakaButtonEnum.Region    : ItakaButtonEnum.MyItaka, 
                      ItakaButtonEnum.NULL);
        
        if (m_EnteredFromGuide == false) {
            setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"), 
                    getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
        }
        
        setTitleBar(R.drawable.titlebar_trips, intent.getStringExtra(
                "CATEGORY_NAME"));
        
        m_Container = (LinearLayout) findViewById(R.id.activityMyItakaTrips_Container);
        
        // The persisted guide id is the fallback. When entered from the guide, REGION_ID overrides
        // it, and if that extra is absent the persisted value stays.
        int guideId = getPersistency().loadInt("MYITAKA_GUIDE_ID");
        
        if (m_EnteredFromGuide) {
            guideId = intent.getIntExtra("REGION_ID", guideId);
            m_RegionId = guideId;
        }
        
        // Only ids of 0 or more are looked up; anything below logs a warning and leaves the
        // container empty.
        if (guideId > -1) {     
            int tripsId = m_DB.getGuideIdOf("Trips_id", guideId);
            
            List<Trip> trips = m_DB.getTrips(tripsId);
            
            // t is final so the click listener can capture it, and each row launches with its own
            // trip.
            for (final Trip t : trips) {
                TripListViewItemView trip = new TripListViewItemView(this, t.getName());
                trip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent launcher = new Intent(TripsActivity.this, TripActivity.class);
                        launcher.putExtra("HTML", t.getContent());
                        launcher.putExtra("TRIP_NAME", t.getName());
                        TripsActivity.this.startActivity(launcher);
                    }
                });
                
                m_Container.addView(trip);
                m_Container.addView(constructDividerHorizontal());
            }
        }
        else {
            Log.w(getClass().getSimpleName(), "GuideId wasn't supplied, nothing to display");
        }
    }

    /**
     * Every top-bar button, whatever its id, just finishes, returning to the screen that started
     * this one.
     */
    @Override
    public void onTopBarButtonClick(int clickedButtonId) {
        finish();
    }
}
