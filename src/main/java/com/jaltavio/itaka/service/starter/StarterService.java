package com.jaltavio.itaka.service.starter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.service.approach.ApproachController;

/**
 * Started by Core at launch. Brings the approach watch back for a logged-in user whose hotel
 * position is stored, then stops itself.
 */
public class StarterService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Core core = (Core) getApplication();
		
		// An unset position reads as NaN.
		if (core.getCredentials().isLogged() && !Float.isNaN(core.getPersistency().loadFloat("LATITUDE")))
			startService(new Intent(this, ApproachController.class));
		
		// Its only work is the check above, so it stops at once.
		stopSelf();
		// Runs once per launch and is not restarted if killed.
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
