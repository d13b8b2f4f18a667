/*
 * Covers the settings screen and the manual update after a login. An update is started from a
 * screen's button and confirmed in the internet warning through the inherited update helper. It is
 * then followed through its progress dialog until a new categories screen starts, which reopened
 * takes from the application's started-activity queue. Logout is checked through the result the
 * settings screen hands back to the categories screen. The flights screen's update is declined,
 * then cancelled, then run again.
 */
package com.jaltavio.itaka.myitaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.myitaka.category.flights.FlightsActivity;
import com.jaltavio.itaka.service.approach.ApproachController;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BookingTestBase
{
	/** The categories screen that the manual update opens, once it has started it. */
	private static MyItakaCategoryActivity reopened(long millis)
	{
		// A null return means no activity started within the limit, which is what a cancelled
		// update expects. Otherwise getNextStartedActivity removes the intent from the queue, so a
		// later call waits for a newer one.
		if (!waitFor(() -> shadowOf(core()).peekNextStartedActivity() != null, millis)) return null;
		Intent intent = shadowOf(core()).getNextStartedActivity();
		assertEquals(MyItakaCategoryActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent itself, so any extras the update put on it reach the
		// screen.
		return Robolectric.buildActivity(MyItakaCategoryActivity.class, intent).setup().get();
	}

	@Test
	public void manualUpdateFromSettingsDownloadsAgainAndReopensCategories()
	{
		MyItakaCategoryActivity c = logIn();
		c.findViewById(R.id.activityMyItakaCategory_BtnSettings).performClick();
		MyItakaSettingsActivity s = start(c, MyItakaSettingsActivity.class);
		// The button shows today as the last update: two-digit day and month and a four-digit
		// year.
		assertEquals(String.format("Aktualizuj dane (ostatnio %1$td-%1$tm-%1$tY)", Calendar.getInstance()), text(s, R.id.activityMyItakaSettings_BtnUpdate));
		// stale data: no booking, no guide, another status
		Database db = core().getDatabase();
		// With the booking and guide removed and the status replaced by "?", the values checked
		// below can only come from a fresh download.
		db.delMyItaka();
		db.delGuide(1);
		core().getPersistency().storeString("MYITAKA_BOOKING_STATUS", "?");
		// The list is cleared so that the service checked at the end is one the update started.
		shadowOf(core()).clearStartedServices();

		ProgressDialog progress = update(s, R.id.activityMyItakaSettings_BtnUpdate, DialogInterface.BUTTON_POSITIVE);
		assertNotNull(progress);
		// The dialog counts four steps: its maximum is 4 and it ends at 4.
		assertEquals(4, progress.getMax());
		MyItakaCategoryActivity fresh = reopened(30000);
		assertNotNull(fresh);
		// By the time the categories reopen, the manual-update flag is clear, the dialog is closed
		// and the auto-update notification text has been shown as a toast.
		assertFalse(core().isUpdatingManually());
		assertEquals(4, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(s.getString(R.string.notification_body_autoupdate), ShadowToast.getTextOfLatestToast());
		assertEquals("Zrealizowana", text(fresh, R.id.viewBooking_TxtStatus));
		assertEquals("Grecja - Kreta", text(fresh, R.id.activityMyItakaCategory_TxtRegion));
		// Seven rows, counted as half of the interleaved children.
		assertEquals(7, ((ViewGroup) fresh.findViewById(R.id.activityMyItakaCategory_Container)).getChildCount() / 2);
		assertEquals(ApproachController.class.getName(), shadowOf(core()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logOutClearsTheSessionAndShowsTheLoginScreen()
	{
		MyItakaCategoryActivity c = logIn();
		c.findViewById(R.id.activityMyItakaCategory_BtnSettings).performClick();
		// Settings is opened for a result, so the request is kept to hand the result back below.
		ShadowActivity.IntentForResult request = shadowOf(c).getNextStartedActivityForResult();
		MyItakaSettingsActivity s = Robolectric.buildActivity(MyItakaSettingsActivity.class, request.intent).setup().get();
		s.findViewById(R.id.activityMyItakaSettings_BtnLogout).performClick();
		assertTrue(s.isFinishing());
		assertFalse(core().getCredentials().isLogged());
		// Logout also removes the survey URL and survey, and stops the approach controller.
		assertNull(core().getPersistency().loadString("SURVEY_REST_URL"));
		assertNull(core().getDatabase().getSurvey());
		assertEquals(ApproachController.class.getName(), shadowOf(core()).getNextStoppedService().getComponent().getClassName());

		// The two activities were built separately, so the settings result is passed to the
		// categories screen by hand; the categories screen then finishes and opens the login
		// screen.
		shadowOf(c).callOnActivityResult(request.requestCode, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertTrue(c.isFinishing());
		assertEquals(MyItakaLoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	/** From the flights screen: declining the warning starts nothing, cancelling the progress stops the update (its wake lock released, the daily check armed again), and the next one runs through. */
	@Test
	public void manualUpdateFromFlightsCanBeDeclinedOrCancelled()
	{
		MyItakaCategoryActivity c = logIn();
		((ViewGroup) c.findViewById(R.id.activityMyItakaCategory_Container)).getChildAt(8).performClick();
		FlightsActivity f = start(c, FlightsActivity.class);
		// The queue is cleared so that reopened() sees only an activity the update starts.
		shadowOf(core()).clearNextStartedActivities();

		// Declining the warning leaves no progress dialog, so update returns null and no manual
		// update runs.
		assertNull(update(f, R.id.activityMyItakaFlights_BtnUpdate, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(core().isUpdatingManually());

		ProgressDialog progress = update(f, R.id.activityMyItakaFlights_BtnUpdate, DialogInterface.BUTTON_POSITIVE);
		assertNotNull(progress);
		// After the cancel, no categories screen may start within 3000 ms.
		progress.cancel();
		assertNull(reopened(3000));
		assertFalse(core().isUpdatingManually());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNotNull(shadowOf((AlarmManager) core().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

		// The same button works again after a cancel, and this run goes through to reopen the
		// categories.
		assertNotNull(update(f, R.id.activityMyItakaFlights_BtnUpdate, DialogInterface.BUTTON_POSITIVE));
		assertNotNull(reopened(30000));
	}
}
