/*
 * Covers the local places screen of region 1's guide. It checks places listed by distance from a
 * reference, changing that reference to another place or a GPS fix through LocationChangeActivity,
 * opening a place's page, and tapping areas of the downloaded map. The rules part checks where the
 * reference comes from when a default place is stored for a guide, GPS with and without a
 * provider, Place's sort order, and the change screen opened without a local id. Results from the
 * change screen are passed back by hand through the shadows.
 */
package com.jaltavio.itaka.guide.category.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.image.ImageViewTouch;
import com.jaltavio.itaka.map.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalTest extends AppTestBase
{
	// Jobs

	@Test
	public void listsPlacesByDistanceFromTheDefaultPlace()
	{
		LocalActivity local = openLocal();
		assertEquals("Heraklion", text(local, R.id.activityLocal_TxtClosest));
		// Distances are measured from Heraklion, the default place, so it shows 0.0 km. In these
		// rows the smaller distances carry one decimal and 104 km none.
		assertEquals(Arrays.asList("Heraklion 0.0 km", "Knossos 4.8 km", "Chania 104 km"), rows(local));
	}

	@Test
	public void changeMakesAChosenPlaceTheReference()
	{
		LocalActivity local = openLocal();
		LocationChangeActivity change = openChange(local);
		ViewGroup places = (ViewGroup) change.findViewById(R.id.activityLocationChange_Container);
		// Three place rows; the first is checked as the current reference, and row 1 is Chania.
		assertEquals(3, places.getChildCount());
		assertTrue(((CheckBox) places.getChildAt(0).findViewById(R.id.placeViewChkBox)).isChecked());
		assertEquals("Chania", ((TextView) places.getChildAt(1).findViewById(R.id.placeViewTxtName)).getText().toString());

		// Clicking a row picks it, and as returnResult checks, finishes the change screen with
		// RESULT_OK.
		places.getChildAt(1).performClick();
		returnResult(local, change);
		// With a chosen place, the header switches to the closest-place text and the chosen place
		// becomes the 0.0 km row.
		assertEquals(local.getString(R.string.local_closest), text(local, R.id.activityLocal_TxtHeader));
		assertEquals("Chania", text(local, R.id.activityLocal_TxtClosest));
		// Distances are now from Chania; Knossos is 106 km, two more than Heraklion.
		assertEquals(Arrays.asList("Chania 0.0 km", "Heraklion 104 km", "Knossos 106 km"), rows(local));
	}

	@Test
	public void placeOpensItsPage()
	{
		LocalActivity local = openLocal();
		ListView list = (ListView) local.findViewById(R.id.activityLocal_LstPlaces);
		// Position and id are both 1: the second row, which is Knossos in the default order.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

		Intent started = shadowOf(local).getNextStartedActivity();
		LocationInfoActivity info = Robolectric.buildActivity(LocationInfoActivity.class, started).setup().get();
		assertEquals("Knossos", text(info, R.id.titleBarLabel));
		WebView web = (WebView) info.findViewById(R.id.activityLocalPlace_WebView);
		// The place's HTML reaches the WebView unchanged.
		assertEquals("<p>Ruiny pałacu Minosa.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void mapShowsTheDownloadedMapAndATapInAnAreaOpensThePlace()
	{
		LocalActivity local = openLocal();
		// The top bar's right button starts the map for the region.
		local.findViewById(R.id.topBarBtnRight).performClick();
		Intent started = shadowOf(local).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());

		MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
		assertEquals("Grecja - Kreta", text(map, R.id.titleBarLabel));
		ImageViewTouch image = (ImageViewTouch) map.findViewById(R.id.activityMap_ImgMap);
		// The map bitmap decodes at 400 pixels wide.
		assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A tap at 10,10 falls in no place's area, so nothing starts; a tap at 250,120 falls in
		// Heraklion's area.
		tap(image, 10, 10);
		assertNull(shadowOf(map).getNextStartedActivity());
		tap(image, 250, 120);
		Intent place = shadowOf(map).getNextStartedActivity();
		assertEquals(LocationInfoActivity.class.getName(), place.getComponent().getClassName());
		// The map hands the place's name and HTML to the place page as extras.
		assertEquals("Heraklion", place.getStringExtra("PLACE_NAME"));
		assertEquals("<p>Stolica wyspy, port i lotnisko.</p>", place.getStringExtra("HTML"));
	}

	// Rules

	/** The MyItaka default place is the reference only in the guide it names; elsewhere the guide's default place is. */
	@Test
	public void myItakaDefaultPlaceCountsInItsOwnGuideOnly()
	{
		// The stored default place names Knossos for guide 1, the guide opened here.
		core().getPersistency().storeString("MYITAKA_DEFAULT_PLACE_NAME", "Knossos");
		core().getPersistency().storeInt("MYITAKA_DEFAULT_PLACE_GUIDE_ID", 1);
		LocalActivity local = openLocal();
		assertEquals("Knossos", text(local, R.id.activityLocal_TxtClosest));
		// With Knossos as the reference, Heraklion is 4.8 km away, the same pair distance as in
		// the default order.
		assertEquals(Arrays.asList("Knossos 0.0 km", "Heraklion 4.8 km", "Chania 106 km"), rows(local));

		core().getPersistency().storeInt("MYITAKA_DEFAULT_PLACE_GUIDE_ID", 2);
		// The screen is rebuilt with the same intent after the default is moved to guide 2, and
		// the guide's own default, Heraklion, returns.
		local = Robolectric.buildActivity(LocalActivity.class, local.getIntent()).setup().get();
		assertEquals("Heraklion", text(local, R.id.activityLocal_TxtClosest));
	}

	/** One GPS fix becomes the reference and stops the updates; with no provider enabled the GPS choice is off and the user is told. */
	@Test
	public void gpsFixBecomesTheReferenceAndNoProviderDisablesIt()
	{
		LocalActivity local = openLocal();
		LocationChangeActivity change = openChange(local);
		CheckBox gps = (CheckBox) change.findViewById(R.id.activityLocationChange_ChkPosition);
		assertTrue(gps.isEnabled());
		// Clicking the position text starts the location request, and the progress shows while the
		// request waits for a fix.
		change.findViewById(R.id.activityLocationChange_TxtPosition).performClick();
		assertEquals(View.VISIBLE, change.findViewById(R.id.activityLocationChange_Progress).getVisibility());

		ShadowLocationManager locations = shadowOf((LocationManager) change.getSystemService(Context.LOCATION_SERVICE));
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.30);
		fix.setLongitude(25.16);
		// The simulated fix lies 0.4 km from Knossos, as the first row later shows.
		locations.simulateLocation(fix);
		// The result of waitFor is ignored; returnResult asserts isFinishing afterwards.
		waitFor(change::isFinishing, 2000);
		// No update listener remains registered after the single fix.
		assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());
		returnResult(local, change);
		assertEquals(local.getString(R.string.local_gps_finished), text(local, R.id.activityLocal_TxtHeader));
		// A GPS reference has no place name, so the closest text is empty and the header shows the
		// GPS-finished text.
		assertEquals("", text(local, R.id.activityLocal_TxtClosest));
		assertEquals("Knossos 0.4 km", rows(local).get(0));

		// With location turned off, a newly opened change screen disables the GPS checkbox and
		// shows a dialog.
		locations.setLocationEnabled(false);
		change = openChange(local);
		assertFalse(((CheckBox) change.findViewById(R.id.activityLocationChange_ChkPosition)).isEnabled());
		assertEquals(change.getString(R.string.local_gps_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Places nearer to each other than half a kilometre still sort nearest first. */
	@Test
	public void placesSortByExactDistance()
	{
		Place knossos = new Place("Knossos", false, 35.30, 25.16, null, null);
		knossos.setDistance(0.4f);
		Place heraklion = new Place("Heraklion", false, 35.34, 25.13, null, null);
		heraklion.setDistance(0.1f);
		// Knossos is listed first with 0.4 and Heraklion second with 0.1, so the sort must swap
		// them on the float distances set by hand.
		List<Place> places = new ArrayList<Place>(Arrays.asList(knossos, heraklion));
		Collections.sort(places);
		assertEquals(Arrays.asList(heraklion, knossos), places);
	}

	/** Opened without a local id, the change screen has no places and closes in onCreate, before it would resume. */
	@Test
	public void changeWithoutALocalIdCloses()
	{
		assertTrue(Robolectric.buildActivity(LocationChangeActivity.class).create().get().isFinishing());
	}

	// Helpers

	/** Downloads region 1's guide as RegionActivity does, then opens its local category with the extras GuideActivity gives. */
	private LocalActivity openLocal()
	{
		// Each call downloads region 1 again. The loop below then drains every start the
		// application context recorded, until getNextStartedActivity returns null.
		downloadGuide(1);
		while (shadowOf(core()).getNextStartedActivity() != null); // the auto-update's push page
		// categoryIntent supplies region 1 and the local category's internal name.
		return Robolectric.buildActivity(LocalActivity.class, categoryIntent(1, GuideCategoryLocal.CATEGORY_NAME_INTERNAL)).setup().get();
	}

	private static LocationChangeActivity openChange(LocalActivity local)
	{
		local.findViewById(R.id.activityLocal_BtnChange).performClick();
		ShadowActivity.IntentForResult started = shadowOf(local).getNextStartedActivityForResult();
		// The change screen is built from the intent the change button started for a result.
		return Robolectric.buildActivity(LocationChangeActivity.class, started.intent).setup().get();
	}

	private static void returnResult(LocalActivity local, LocationChangeActivity change)
	{
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// The change screen's own intent is passed as the request the result answers, with its
		// result intent as the data.
		shadowOf(local).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
	}

	private static List<String> rows(LocalActivity local)
	{
		ListView list = (ListView) local.findViewById(R.id.activityLocal_LstPlaces);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			// Each row joins name and distance with a space, as in "Heraklion 0.0 km".
			rows.add(((TextView) row.findViewById(R.id.locationViewTxtName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.locationViewTxtDistance)).getText());
		}
		return rows;
	}


	private static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart and with the same down time, reach the
		// view as a single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
