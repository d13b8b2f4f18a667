/*
 * Runs as a started service that listens to every location provider, with no minimum time or
 * distance between updates, and compares each fix with the hotel position read from persistence on
 * start. The first fix within NEAR metres of the hotel shows the approach notification and stops
 * the service, and onDestroy drops the listener. START_STICKY asks the system to restart it if its
 * process is killed.
 */
package com.jaltavio.itaka.service.approach;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.core.PersistencyManager;

/**
 * Watches the device position and shows a notification once it comes near the hotel stored
 * under "LATITUDE"/"LONGITUDE"; then it stops. Each start reads the stored position again.
 */
public class ApproachController extends Service implements LocationListener
{
	private static final String TAG             = "ApproachController";
	private static final int    NOTIFICATION_ID = 2;
	/** Distance from the hotel, in metres, that counts as near. */
	private static final float  NEAR            = 1000.0f;
	
	private LocationManager m_LocationManager;
	private Location        m_Hotel;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		PersistencyManager persistency = ((Core) getApplication()).getPersistency();
		m_Hotel = new Location("hotel");
		m_Hotel.setLatitude(persistency.loadFloat("LATITUDE"));
		m_Hotel.setLongitude(persistency.loadFloat("LONGITUDE"));
		Log.i(TAG, "Watching approach to " + m_Hotel.getLatitude() + ", " + m_Hotel.getLongitude());
		
		m_LocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Drops the listener from an earlier start first, so a repeated start does not register it
		// twice.
		m_LocationManager.removeUpdates(this);
		for (String provider : m_LocationManager.getAllProviders())
			m_LocationManager.requestLocationUpdates(provider, 0L, 0.0f, this);
		
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		m_LocationManager.removeUpdates(this);
		super.onDestroy();
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		// distanceTo gives metres, e.g. a fix 800 m away is under 1000 and fires, while one 1200 m
		// away does not.
		if (location.distanceTo(m_Hotel) < NEAR)
		{
			((Core) getApplication()).notificationShow(NOTIFICATION_ID, R.string.notification_title, R.string.approach_message);
			stopSelf();
		}
	}
	
	@Override
	public void onProviderDisabled(String provider)
	{
	}
	
	@Override
	public void onProviderEnabled(String provider)
	{
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
