/*
 * Application object that builds and owns the app-wide services at startup and relays update
 * events. onCreate creates the database, download center, preference store, accelerometer and
 * credentials managers and the update manager, then starts the starter service; activities reach
 * these through the getters. Registered activities receive every autoupdate begin and end, while
 * manual update callbacks go only to the activity passed to update(). After a successful manual
 * update it stores the return date and hotel position, restarts the approach service and opens the
 * category screen.
 */
package com.jaltavio.itaka.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.jaltavio.itaka.CrashHandler;
import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ScreenInfo;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.myitaka.category.flights.Flight;
import com.jaltavio.itaka.myitaka.category.hotel.HotelInfo;
import com.jaltavio.itaka.push.PushActivity;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.service.approach.ApproachController;
import com.jaltavio.itaka.service.starter.StarterService;

import java.util.LinkedList;
import java.util.List;

public final class Core extends Application implements
        UpdateManager.UpdaterListener
{
    private final static String TAG = "Core";
    /**
     * Activities added by register() receive the autoupdate callbacks; the list allows duplicates,
     * and an activity registered twice is called twice.
     */
    private List<ActivityBase> m_Activities;
    private Ringtone m_NotificationSound;
    private Uri m_NotificationUri;
    private Database m_DB;
    private DownloadCenter m_DC;
    private PersistencyManager m_Persistency;
    private AccelerometerManager m_Accelerometer;
    private CredentialsManager m_Credentials;
    private NotificationManager m_NotificationManager;
    private UpdateManager m_Updater;
    /**
     * Set by update(); the onUpdate callbacks dereference it, so they must not arrive before
     * update() has run once.
     */
    private ActivityBase m_UpdaterActivity;
    /**
     * True from onAutoupdateBegin until onAutoupdateEnd, onAutoupdateReady or onAutoupdateFailed.
     */
    private boolean m_Autoupdate;

    public Core()
    {
        super();
        m_Activities = new LinkedList<ActivityBase>();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.i(TAG, "*** Starting Core ***");
        // Installed before the services are built, so exceptions thrown by the rest of onCreate
        // also reach it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getClass().getSimpleName()));

        m_DB = new Database(getApplicationContext());
        m_DC = new DownloadCenter();
        m_DC.setScreenInfo(new ScreenInfo(getResources()));
        m_Persistency = new PersistencyManager(getApplicationContext());
        m_Accelerometer = new AccelerometerManager(getApplicationContext());
        // Order matters: the credentials and update managers take the preference store, and the
        // update manager also takes the database and download center, so those are built first.
        m_Credentials = new CredentialsManager(m_Persistency);
        m_Updater = new UpdateManager(m_DB, m_DC, m_Persistency, getApplicationContext(), this);
        m_NotificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // getRingtone can return null, which notificationPlaySound checks.
        m_NotificationSound = RingtoneManager.getRingtone(getApplicationContext(), m_NotificationUri);
        m_NotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        startService(new Intent(this, StarterService.class));
    }

    public synchronized void register(ActivityBase activity)
    {
        m_Activities.add(activity);
    }

    public synchronized void unregister(ActivityBase activity)
    {
        // remove drops one occurrence and returns false when there is none; that case is only
        // logged.
        if (!m_Activities.remove(activity))
            Log.e(TAG, "Tried to unregister non-registered activity");
    }

    public synchronized boolean hasActivities()
    {
        return (m_Activities.size() > 0);
    }
    
    public boolean isAutoupdating()
    {
        return m_Autoupdate;
    }
    
    public Database getDatabase()
    {
        return m_DB;
    }

    public DownloadCenter getDownloadCenter()
    {
        return m_DC;
    }

    public AccelerometerManager getAccelerometer()
    {
        return m_Accelerometer;
    }

    public CredentialsManager getCredentials()
    {
        return m_Credentials;
    }

    public PersistencyManager getPersistency()
    {
        return m_Persistency;
    }

    public void notificationPlaySound()
    {
        if (m_NotificationSound != null)
            m_NotificationSound.play();
    }

    public void notificationCancel(int id)
    {
        m_NotificationManager.cancel(id);
    }

    public void notificationShow(int id, int strTitle, int strBody)
    {
        notificationShow(id, strTitle, strBody, null);
    }

    public void notificationShow(int id, int strTitle, int strBody, Intent launcherTmp)
    {
        @SuppressWarnings("deprecation")
        Notification notification = new Notification(R.drawable.app_launcher, getText(strTitle), System.currentTimeMillis());
        // DEFAULT_SOUND plays the system notification sound, and FLAG_AUTO_CANCEL removes the
        // notification once it is tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A null launcher becomes an empty Intent so a PendingIntent can still be built.
        Intent launcher = (launcherTmp == null) ? new Intent() : launcherTmp;
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent from an earlier
        // call is reused and its extras replaced rather than a new one created.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launcher, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(getApplicationContext(), getText(strTitle), getText(strBody), contentIntent);

        m_NotificationManager.notify(id, notification);
    }

    public void update(ActivityBase caller)
    {
        m_UpdaterActivity = caller;
        m_Updater.updateManual();
    }

    public void updateCancel()
    {
        m_Updater.updateManualCancel();
    }

    public boolean isUpdatingManually()
    {
        return m_Updater.isUpdatingManually();
    }

    @Override
    public void onAutoupdateBegin()
    {
        m_Autoupdate = true;
        for (ActivityBase activity : m_Activities)
            activity.onAutoupdateBegin();
    }

    @Override
    public void onAutoupdateEnd()
    {
        m_Autoupdate = false;
        for (ActivityBase activity : m_Activities)
            activity.onAutoupdateEnd();
    }

    @Override
    public void onAutoupdateReady()
    {
        // Ready ends the autoupdate for activities like the other end callbacks, then posts a
        // notification under CODE_AUTOUPDATE; showing it again with that id replaces the earlier
        // one.
        m_Autoupdate = false;
        for (ActivityBase activity : m_Activities)
            activity.onAutoupdateEnd();

        Intent launcher = new Intent(this.getBaseContext(), RegionActivity.class);
        launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationShow(UpdateManager.CODE_AUTOUPDATE, R.string.notification_title, R.string.notification_body, launcher);
    }

    @Override
    public void onAutoupdateFailed()
    {
        m_Autoupdate = false;
        for (ActivityBase activity : m_Activities)
            activity.onAutoupdateEnd();
    }

    @Override
    public void onPush(String body)
    {
        Intent launcher = new Intent(this.getBaseContext(), PushActivity.class);
        // The activity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.putExtra("HTML", body);

        notificationPlaySound();
        startActivity(launcher);
    }

    @Override
    public void onUpdateBegin(int steps)
    {
        m_UpdaterActivity.onUpdateBegin(steps);
    }

    @Override
    public void onUpdateProgress(int currentStep)
    {
        m_UpdaterActivity.onUpdateProgress(currentStep);
    }

    @Override
    public void onUpdateEnd()
    {
        m_UpdaterActivity.onUpdateEnd();
    }

    @Override
    public boolean onUpdateReady(Handler.HandlerStatus status, ResponseBase response)
    {
        boolean result;
        // The caller's downloadCompleted decides success; the follow-up steps run only when it
        // returns true, and the same value is returned.
        result = m_UpdaterActivity.downloadCompleted(status, response);

        if (result)
        {
            Toast.makeText(this, getString(R.string.notification_body_autoupdate), Toast.LENGTH_LONG).show();

            Flight flightLOT = m_DB.getFlight(Flight.TYPE_RETURN);
            if (flightLOT != null)
            {
                // Dots become dashes before storing, so a value written as a.b.c is stored as
                // a-b-c.
                String returnDate = flightLOT.getDate().replace('.', '-');
                m_Persistency.storeString("MYITAKA_DATE_RETURN", returnDate);
            }
            else
                Log.w(getClass().getSimpleName(), "Don't know return date from trip");

            /*
             * Try to setup geofence to hotel
             */

            HotelInfo info = m_DB.getHotelInfo();

            if (info != null)
            {
                // Stopping before the coordinates are written and starting after means the service
                // is started only once the new LATITUDE and LONGITUDE are in place.
                stopService(new Intent(this, ApproachController.class));
                m_Persistency.storeFloat("LATITUDE", info.getLAT());
                m_Persistency.storeFloat("LONGITUDE", info.getLON());
                startService(new Intent(this, ApproachController.class));
            }

            /*
             * Show main page
             */

            Intent launcher = new Intent(this, MyItakaCategoryActivity.class);
            // NEW_TASK is required when starting from the application context; CLEAR_TOP closes
            // activities above an existing category screen.
            launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launcher);
        }

        return result;
    }
}
