/*
 * Tests the weather screen of region 1's guide. It covers the stored days with date, icon,
 * temperatures and sun times, an update confirmed through the internet warning, a failed update,
 * and leaving the screen while an update runs. The date each row should show is rebuilt from the
 * app's day and month name arrays, so the checks follow the current day. The failed-update test
 * rewrites the stored weather address through the database's private SQLite handle, pointing it at
 * a path the test server does not serve.
 */
package com.jaltavio.itaka.guide.category.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppTestBase
{
	// Jobs

	@Test
	public void listsTheDaysWithDateIconTemperaturesSunAndToday()
	{
		WeatherActivity weather = openWeather();
		assertEquals("Pogoda", text(weather, R.id.activityWeather_TxtCategory));
		// The guide's weather was stored today, so the updated-at text equals the current date in
		// ISO form.
		assertEquals(LocalDate.now().toString(), text(weather, R.id.activityWeather_TxtUpdatedAt));
		ListView list = (ListView) weather.findViewById(R.id.activityWeather_LstDays);
		// Two days are stored with the guide.
		assertEquals(2, list.getAdapter().getCount());

		Calendar day = Calendar.getInstance();
		View today = list.getAdapter().getView(0, null, list);
		// Row 0 is today: the date comes from the current calendar day, and the today marker's
		// visibility is compared as its int value.
		assertEquals(date(weather, day) + " " + View.VISIBLE + " 27°C/20°C 06:14 20:31", row(today));
		assertEquals(R.drawable.pogoda_zachmurzenie_1, icon(today));
		// Calendar.add also rolls into the next month or year when today is the last day of one.
		day.add(Calendar.DAY_OF_MONTH, 1);
		View tomorrow = list.getAdapter().getView(1, null, list);
		// The second row hides the today marker with GONE.
		assertEquals(date(weather, day) + " " + View.GONE + " 29°C/21°C 06:15 20:30", row(tomorrow));
		assertEquals(R.drawable.pogoda_slonce, icon(tomorrow));
	}

	@Test
	public void updateAfterTheWarningShowsTheServersWeather()
	{
		WeatherActivity weather = openWeather();
		confirmUpdate(weather);
		final ListView list = (ListView) weather.findViewById(R.id.activityWeather_LstDays);
		// The server's forecast has three days, so the count changing from 2 to 3 marks the end of
		// the update; the wait allows 20 seconds.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3, 20000));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("31°C/23°C", ((TextView) first.findViewById(R.id.dayViewTxtTemps)).getText().toString());
		assertEquals(R.drawable.pogoda_slonce, icon(first));
		assertEquals(R.drawable.pogoda_deszcz, icon(list.getAdapter().getView(2, null, list)));
	}

	// Rules

	/** An update that can't be fetched tells the user, closes the progress and keeps the days shown. */
	@Test
	public void failedUpdateKeepsTheDays() throws Exception
	{
		WeatherActivity weather = openWeather();
		// The database keeps its SQLite handle in a private field, reached by reflection. The
		// UPDATE has no WHERE clause, so it rewrites dataUrl in every Weather row.
		Field field = Database.class.getDeclaredField("m_SQLiteDB");
		field.setAccessible(true);
		((SQLiteDatabase) field.get(core().getDatabase())).execSQL("UPDATE Weather SET dataUrl = ?",
				new Object[] {server.getBaseUrl() + "rest/region/9/weather"});

		confirmUpdate(weather);
		assertTrue(waitFor(() -> weather.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()), 30000));
		// After the error toast, the latest dialog, the update's progress, must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) weather.findViewById(R.id.activityWeather_LstDays);
		// The two days from before the update remain listed.
		assertEquals(2, list.getAdapter().getCount());
	}

	/** Leaving the screen while an update runs closes the update's progress with it. */
	@Test
	public void leavingDuringAnUpdateClosesItsProgress()
	{
		downloadGuide(1);
		ActivityController<WeatherActivity> weather = Robolectric.buildActivity(WeatherActivity.class,
				categoryIntent(1, GuideCategoryWeather.CATEGORY_NAME_INTERNAL)).setup();
		confirmUpdate(weather.get());
		// one task at a time, so the update is still running when the screen goes
		for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The loop runs at most 20 main-looper tasks and stops at the first ProgressDialog. The
		// dialog taken here is checked before and after the screen is destroyed.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Pause, stop and destroy run in lifecycle order, as when the user leaves the screen.
		weather.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}

	// Helpers

	/** Downloads region 1's guide as RegionActivity does, then opens its weather category with the extras GuideActivity gives. */
	private WeatherActivity openWeather()
	{
		downloadGuide(1);
		return Robolectric.buildActivity(WeatherActivity.class, categoryIntent(1, GuideCategoryWeather.CATEGORY_NAME_INTERNAL)).setup().get();
	}

	private static void confirmUpdate(WeatherActivity weather)
	{
		weather.findViewById(R.id.activityWeather_BtnUpdate).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(weather.getString(R.string.internet_warning), shadowOf(warning).getMessage().toString());
		// The positive button of the warning confirms the update.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String date(Activity activity, Calendar day)
	{
		// DAY_OF_WEEK runs from 1 to 7 and is used as the index as is, while MONTH runs from 0 to
		// 11. For example, a Sunday 5 January reads entry 1 of the day array and entry 0 of the
		// month array.
		return activity.getResources().getStringArray(R.array.days_of_week)[day.get(Calendar.DAY_OF_WEEK)] + ", "
				+ day.get(Calendar.DAY_OF_MONTH) + " "
				+ activity.getResources().getStringArray(R.array.months_of_year)[day.get(Calendar.MONTH)];
	}

	private static String row(View row)
	{
		// Joins date, today-marker visibility as an int, temperatures, sunrise and sunset with
		// spaces, the form the list test compares against.
		return ((TextView) row.findViewById(R.id.dayViewTxtDate)).getText() + " "
				+ row.findViewById(R.id.dayViewTxtToday).getVisibility() + " "
				+ ((TextView) row.findViewById(R.id.dayViewTxtTemps)).getText() + " "
				+ ((TextView) row.findViewById(R.id.dayViewTxtSunrise)).getText() + " "
				+ ((TextView) row.findViewById(R.id.dayViewTxtSunset)).getText();
	}

	private static int icon(View row)
	{
		// Reads back the drawable resource the icon was created from, so icons are compared by
		// resource id.
		return shadowOf(((ImageView) row.findViewById(R.id.dayViewImgIcon)).getDrawable()).getCreatedFromResId();
	}

}
