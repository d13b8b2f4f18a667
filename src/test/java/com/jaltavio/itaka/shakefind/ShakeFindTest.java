/*
 * Tests ShakeFindActivity, which on a shake shows one offer of region 1. The offer comes from the
 * guide's shake URL on the local server, or from offers cached in the database while their stamp
 * is today's date. @Before stores the guide row, and open() builds the activity with the region id
 * and URL extras. shake() feeds accelerometer events to the registered listeners, and
 * waitForOffer() polls until the offer and its photo are shown. The tests cover offer details and
 * the details link, cache reuse and renewal, failed or empty downloads, and photos that can't be
 * fetched.
 */
package com.jaltavio.itaka.shakefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShakeFindTest extends AppTestBase
{
	/**
	 * Polling limit in milliseconds for every wait in this class.
	 */
	private static final long WAIT = 20000;

	private Database db;

	/** Region 1's guide row, as a guide download stores it: shakeUrl from the guide JSON, no shake timestamp yet. */
	@Before
	public void storeGuide()
	{
		// Opened before each test; the guide row carries the shake URL that the first test reads
		// back.
		db = core().getDatabase().open();
		db.addGuide(1, "Grecja - Kreta", "<p>Kreta</p>", "EUR", server.getBaseUrl() + "rest/shakefind/1", 2, null, true);
	}

	@Test
	public void shakeShowsOffersOfTheRegion()
	{
		// GuideActivity hands on the guide's shakeUrl
		ShakeFindActivity activity = open(db.getGuide(1).getShakeFindUrl());
		// No result layout exists until an offer has been shown.
		assertNull(activity.findViewById(R.id.activityShakefindResult_TxtName));

		shake();
		// Right after the shake nothing is cached yet, because offers are fetched asynchronously.
		assertEquals(0, db.getShakesCount(1));
		String first = waitForOffer(activity);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Both offers of the region are cached and stamped with today's date.
		assertEquals(2, db.getShakesCount(1));
		assertEquals(today(), db.getShakesTimestamp(1));

		// Which offer comes first isn't fixed, so n selects the expected values for the one shown:
		// 0 for the first hotel and 1 for the other.
		int n = first.equals("Hotel Knossos Palace") ? 0 : 1;
		assertEquals(n == 0 ? "Hotel przy piaszczystej plaży, 5 km od Heraklionu." : "Kameralny hotel nad zatoką Mirabello.", text(activity, R.id.activityShakefindResult_TxtIntro));
		assertEquals(n == 0 ? "All inclusive, wylot z Warszawy" : "Śniadania i obiadokolacje", text(activity, R.id.activityShakefindResult_TxtExtra));
		assertEquals(String.format("%.2f PLN", n == 0 ? 2899.0f : 3499.5f), text(activity, R.id.activityShakefindResult_TxtPrice));
		assertEquals(n == 0 ? 4 : 5, stars(activity));
		assertNotNull(photo(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.activityShakefindResult_TxtError).getVisibility());

		activity.findViewById(R.id.activityShakefindResult_BtnGo).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		// The server's offer route reads entry n of region 1 in shakefind.json, so n also picks
		// the details URL.
		assertEquals(server.getBaseUrl() + "offer/1/" + n, details.getDataString());

		shake();
		String second = waitForOffer(activity);
		// With two offers cached, the next shake shows the other one.
		assertEquals(n == 0 ? "Hotel Elounda Sun" : "Hotel Knossos Palace", second);
		assertEquals(n == 0 ? 5 : 4, stars(activity));
	}

	@Test
	public void cachedOffersAreReusedOnlyWhileFromToday()
	{
		String photo = server.getBaseUrl() + "images/offer-1.png";
		db.updateShakes(1, Arrays.asList(new ShakeFind("Hotel z pamięci", "http://x/1", photo, "Wstęp", "Extra", 2, 100f)));

		// cached, but never stamped: downloaded again
		ShakeFindActivity activity = open(server.getBaseUrl() + "rest/shakefind/1");
		shake();
		assertTrue(Arrays.asList("Hotel Knossos Palace", "Hotel Elounda Sun").contains(waitForOffer(activity)));
		// The download replaced the single cached offer with the server's two.
		assertEquals(2, db.getShakesCount(1));

		// cached today: reused without a download, though the server has other offers
		db.updateShakes(1, Arrays.asList(new ShakeFind("Hotel z pamięci", "http://x/1", photo, "Wstęp", "Extra", 2, 100f)));
		activity = open(server.getBaseUrl() + "rest/shakefind/1");
		shake();
		assertEquals("Hotel z pamięci", waitForOffer(activity));
		assertEquals(2, stars(activity));

		// cached on an earlier day: downloaded again and replaced
		db.setShakesTimestamp(1, "2000-01-01");
		activity = open(server.getBaseUrl() + "rest/shakefind/1");
		shake();
		assertTrue(Arrays.asList("Hotel Knossos Palace", "Hotel Elounda Sun").contains(waitForOffer(activity)));
		assertEquals(2, db.getShakesCount(1));
		assertEquals(today(), db.getShakesTimestamp(1));
	}

	@Test
	public void failedDownloadOrNoOffersLeaveTheInvitationWithANote()
	{
		// The test expects this URL to fail and the app to report a connection error.
		ShakeFindActivity activity = open(server.getBaseUrl() + "rest/shakefind/9");
		shake();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
		assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		// The progress dialog is closed, and nothing is cached or stamped.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(activity.findViewById(R.id.activityShakefindResult_TxtName));
		assertEquals(0, db.getShakesCount(1));
		assertNull(db.getShakesTimestamp(1));

		// Clears the first toast so the next wait needs a new one.
		ShadowToast.reset();
		// Id 5 is expected to yield no offers, which gets its own message.
		activity = open(server.getBaseUrl() + "rest/shakefind/5");
		shake();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, WAIT));
		assertEquals(activity.getString(R.string.shakefind_unavailable_offer), ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.activityShakefindResult_TxtName));
	}

	@Test
	public void photoThatCannotBeFetchedIsNotedOnTheOffer()
	{
		String base = server.getBaseUrl();
		// Three cached offers: one with no photo URL, one with a photo URL expected to fail, and
		// one with a photo the server has. They are stamped today, so no download runs.
		db.updateShakes(1, Arrays.asList(
				new ShakeFind("Bez zdjęcia", "http://x/1", "", "", "", 1, 1f),
				new ShakeFind("Zgubione zdjęcie", "http://x/2", base + "images/missing.png", "", "", 1, 1f),
				new ShakeFind("Ze zdjęciem", "http://x/3", base + "images/offer-2.png", "", "", 1, 1f)));
		db.setShakesTimestamp(1, today());
		ShakeFindActivity activity = open(base + "rest/shakefind/1");

		// Three shakes; whichever offer shows, the error note and the bitmap must agree with
		// whether its photo loaded.
		for (int i = 0; i < 3; i++)
		{
			shake();
			String name = waitForOffer(activity);
			boolean photo = name.equals("Ze zdjęciem");
			assertEquals(name, photo ? View.GONE : View.VISIBLE, activity.findViewById(R.id.activityShakefindResult_TxtError).getVisibility());
			assertEquals(name, photo, photo(activity) != null);
		}
	}


	/**
	 * Each call builds and resumes a new activity for region 1.
	 */
	private ShakeFindActivity open(String restUrl)
	{
		Intent intent = new Intent(core(), ShakeFindActivity.class);
		intent.putExtra("REGION_ID", 1);
		intent.putExtra("SHAKEFIND_REST_URL", restUrl);
		return Robolectric.buildActivity(ShakeFindActivity.class, intent).setup().get();
	}

	/** Steady samples (the first ones only prime AccelerometerManager), then a jump in acceleration. */
	private static void shake()
	{
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) core().getSystemService(Context.SENSOR_SERVICE);
		// Five samples with x at 0.5 and z at 9.8 keep the reading steady; the sixth raises x to
		// 12 for the jump.
		for (int i = 0; i < 6; i++)
		{
			float x = (i == 5) ? 12f : 0.5f;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, 0.2f, 9.8f}).build());
		}
	}

	/** Waits until the offer is shown and its photo is no longer loading; returns its name. */
	private static String waitForOffer(ShakeFindActivity activity)
	{
		// The progress view is null until the result layout exists, so both checks are needed.
		assertTrue(waitFor(() -> {
			View progress = activity.findViewById(R.id.activityShakefindResult_Progress);
			return progress != null && progress.getVisibility() == View.GONE;
		}, WAIT));
		return text(activity, R.id.activityShakefindResult_TxtName);
	}


	private static Bitmap photo(ShakeFindActivity activity)
	{
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.activityShakefindResult_ImgHotel)).getDrawable()).getBitmap();
	}

	private static int stars(ShakeFindActivity activity)
	{
		int n = 0;
		// Counts the visible images among the five star slots.
		for (int id : new int[] {R.id.viewHotelRating_Img1, R.id.viewHotelRating_Img2, R.id.viewHotelRating_Img3, R.id.viewHotelRating_Img4, R.id.viewHotelRating_Img5})
			n += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	private static String today()
	{
		// Uses the same yyyy-MM-dd form as the stored stamp, so the two compare as strings.
		return DateFormat.format("yyyy-MM-dd", new Date()).toString();
	}
}
