/*
 * Lets the user pick a place for a local guide entry, either from a list of stored locations or
 * from the first fix of the device's location service, and returns the choice to the calling
 * activity. onCreate builds one PlaceView per location and wires the position checkbox. onResume
 * picks a location provider each time the screen becomes visible, and the checkbox starts and
 * stops location updates. Both selection paths end in goBack, which sets a RESULT_OK intent with
 * PLACE_NAME, GPS_LAT and GPS_LON and finishes. m_Locations and m_Views share indices, and
 * PlaceView reports that index back on click.
 */
package com.jaltavio.itaka.guide.category.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.ArrayList;
import java.util.List;

public class LocationChangeActivity extends ActivityBase
        implements PlaceView.PlaceViewListener
    {
        private static final String TAG = "LocationChangeActivity";

        private LinearLayout m_Container;
        private TextView m_TxtStatus;
        private TextView m_TxtPosition;
        private CheckBox m_ChkPosition;
        private ProgressBar m_Progress;
        private ImageView m_ImgGps;

        /**
         * Filled in onCreate in the same order as m_Views, so index i in one list matches index i
         * in the other.
         */
        private List<Location> m_Locations;

        private LocationManager m_LocationManager;
        /**
         * Picked again on every onResume; requestLocationUpdates in the checkbox listener uses
         * whatever value was last picked.
         */
        private String m_LocationProvider;
        private List<PlaceView> m_Views;

        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                Intent intent = getIntent();
                setContentView(R.layout.activity_location_change);
                setTopBar(
                        ItakaButtonEnum.Guides,
                        ItakaButtonEnum.NULL);

                m_Container = (LinearLayout)findViewById(R.id.activityLocationChange_Container);

                // Without a non-negative LOCAL_ID nothing is set up, so the screen closes before
                // onResume and onStop would dereference null fields.
                int localId = intent.getIntExtra("LOCAL_ID", -1);
                if(localId >= 0)
                {
                    String chosenPlace = intent.getStringExtra("PLACE_NAME");

                    m_Locations = m_DB.getLocations(localId, true);
                    m_Views = new ArrayList<PlaceView>(m_Locations.size());

                    int index = 0;
                    for (Location loc : m_Locations)
                        {
                            // String.equals returns false for a null PLACE_NAME extra, so no row
                            // starts checked when the caller passes no name; several rows with the
                            // same name would all start checked.
                            boolean chosen = loc.getName().equals(chosenPlace);
                            // index++ gives each view its position in m_Locations, which
                            // onPlaceViewClicked uses to look up both the view and the location.
                            PlaceView place = new PlaceView(this, index++, loc.getName(), this, chosen);

                            m_Container.addView(place);
                            m_Views.add(place);
                        }

                    m_Progress = (ProgressBar)findViewById(R.id.activityLocationChange_Progress);
                    m_ImgGps = (ImageView)findViewById(R.id.activityLocationChange_ImgGps);
                    m_TxtStatus = (TextView)findViewById(R.id.activityLocationChange_TxtStatus);
                    m_TxtPosition = (TextView)findViewById(R.id.activityLocationChange_TxtPosition);
                    // The listener body runs only on a later click, by which time m_ChkPosition
                    // has been assigned below, so tapping the text behaves like tapping the
                    // checkbox.
                    m_TxtPosition.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            m_ChkPosition.toggle();
                        }
                    });

                    m_ChkPosition = (CheckBox) findViewById(R.id.activityLocationChange_ChkPosition);
                    m_ChkPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                if (isChecked)
                                    {
                                        showProgress();
                                        // Zero minimum time and zero minimum distance ask for
                                        // every update; the listener removes itself after the
                                        // first fix.
                                        m_LocationManager.requestLocationUpdates(
                                            m_LocationProvider,
                                            0L,
                                            0.0f,
                                            m_gpsLocationListener);
                                    }
                                else
                                    {
                                        hideProgress();
                                        m_LocationManager.removeUpdates(m_gpsLocationListener);
                                    }
                            }
                    });

                    // Read only from listeners and lifecycle callbacks that run after onCreate
                    // returns, so assigning it last here still comes before every use.
                    m_LocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }
                else
                {
                    Log.e(TAG, "Can't find any locations");
                    finish();
                }
            }

        @Override
        protected void onResume()
            {
                super.onResume();

                // Passing true limits the search to enabled providers. The fine, cost-allowed
                // criteria are tried first, and the coarse criteria without cost are tried only if
                // nothing matches.
                m_LocationProvider =
                    m_LocationManager.getBestProvider(gpsFineCriterion(), true);

                if (m_LocationProvider == null)
                    {
                        m_LocationProvider =
                            m_LocationManager.getBestProvider(gpsCoarseCriterion(), true);
                    }

                // With no provider the checkbox is disabled, so requestLocationUpdates is never
                // reached with a null provider name.
                if (m_LocationProvider == null)
                    {
                        Log.w(TAG, "GPS is disabled");
                        m_ChkPosition.setEnabled(false);
                        messageBox(R.string.local_gps_disabled, R.string.ok);
                    } else {
                        m_ChkPosition.setEnabled(true);
                        // Resets the status text and GPS icon in case the screen was left while it
                        // was waiting.
                        hideProgress();

                        Log.i(TAG, "Found usable provider: " + m_LocationProvider);
                    }
            }

        @Override
        protected void onStop()
            {
                super.onStop();

                // Updates are stopped first. If the box was checked, setChecked(false) then fires
                // the checkbox listener, which calls removeUpdates again and restores the idle
                // status.
                m_LocationManager.removeUpdates(m_gpsLocationListener);

                m_ChkPosition.setChecked(false);
                hideProgress();
            }

        private static Criteria gpsFineCriterion()
            {
                Criteria c = new Criteria();
                c.setAccuracy(Criteria.ACCURACY_FINE);
                c.setAltitudeRequired(false);
                c.setBearingRequired(false);
                c.setSpeedRequired(false);
                c.setCostAllowed(true);
                c.setPowerRequirement(Criteria.POWER_HIGH);
                return c;
            }

        /**
         * Differs from gpsFineCriterion only in asking for coarse accuracy and not allowing cost.
         */
        private static Criteria gpsCoarseCriterion()
            {
                Criteria c = new Criteria();
                c.setAccuracy(Criteria.ACCURACY_COARSE);
                c.setAltitudeRequired(false);
                c.setBearingRequired(false);
                c.setSpeedRequired(false);
                c.setCostAllowed(false);
                c.setPowerRequirement(Criteria.POWER_HIGH);
                return c;
            }

        /**
         * Puts the screen into the waiting state; hideProgress reverses each of these three
         * settings.
         */
        private void showProgress()
            {
                m_TxtStatus.setText(R.string.local_gps_waiting);
                m_Progress.setVisibility(View.VISIBLE);
                m_ImgGps.setVisibility(View.INVISIBLE);
            }

        private void hideProgress()
            {
                m_TxtStatus.setText(R.string.local_gps_infonote);
                m_Progress.setVisibility(View.INVISIBLE);
                m_ImgGps.setVisibility(View.VISIBLE);
            }

        private final LocationListener m_gpsLocationListener = new LocationListener()
            {
                @Override
                public void onProviderDisabled(String provider)
                    {
                        // Turning the provider off while waiting stops updates and disables the
                        // checkbox; onResume enables it again if it later finds a provider.
                        m_LocationManager.removeUpdates(m_gpsLocationListener);
                        m_ChkPosition.setChecked(false);
                        m_ChkPosition.setEnabled(false);
                        hideProgress();
                    }

                @Override
                public void onProviderEnabled(String provider)
                    {
                    }

                @Override
                public void onLocationChanged(android.location.Location currentPlace)
                    {
                        // Remove listener after first location change.
                        m_LocationManager.removeUpdates(m_gpsLocationListener);

                        hideProgress();
                        Toast.makeText(
                                getBaseContext(),
                                getString(R.string.local_gps_finished),
                                Toast.LENGTH_LONG).show();

                        // The fix is returned with a null place name, unlike onPlaceViewClicked,
                        // which always passes the stored name.
                        goBack(currentPlace.getLatitude(), currentPlace.getLongitude(), null);
                    }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras)
                    {
                    }
            };

        /**
         * Ends both selection paths: packs the name and coordinates into the result intent,
         * reports RESULT_OK and closes the screen, and onStop then stops any pending updates.
         */
        private void goBack(double latitude, double longitude, String placeName)
            {
                // Set up the result
                Intent result = new Intent();
                result.putExtra("PLACE_NAME", placeName);
                result.putExtra("GPS_LAT", latitude);
                result.putExtra("GPS_LON", longitude);

                // Set result
                setResult(Activity.RESULT_OK, result);
                finish();
            }

        @Override
        public void onPlaceViewClicked(int clickedIndex)
            {
                // The clicked view has already checked itself in PlaceView before calling here, so
                // only the other views are cleared.
                for (int i = 0; i < m_Views.size(); ++i)
                    {
                        PlaceView place = m_Views.get(i);
                        if (i != clickedIndex)
                            place.setChosen(false);
                    }

                // The stored float coordinates are widened to double for the result intent.
                goBack(
                        m_Locations.get(clickedIndex).getLAT(),
                        m_Locations.get(clickedIndex).getLON(),
                        m_Locations.get(clickedIndex).getName());
            }
    }
