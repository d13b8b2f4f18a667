/*
 * Tests the auto-update that Core starts and its daily rerun through the UPDATE_CHECK broadcast,
 * against the server that AppTestBase sets as the HTTP proxy. It checks what the update stores
 * (config URLs, advertising, regions to merge, the MERGE_REGIONS flag and a notification) and how
 * RegionActivity merges and clears these. It also checks that a push message opens PushActivity
 * only once, and that an unchanged region list leads to no merge.
 */
package com.jaltavio.itaka.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.push.PushActivity;
import com.jaltavio.itaka.region.RegionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase
{
	private static ShadowNotificationManager notifications()
	{
		return shadowOf((NotificationManager) core().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Waits for the auto-update that Core starts; true when it ran through the regions list. */
	private static boolean settled()
	{
		// isAutoupdating being false would also hold before the update started, so a stored check
		// time above 0 is required as well.
		return waitFor(() -> !core().isAutoupdating(), 30000) && core().getPersistency().loadLong("UPDATED_AT") > 0;
	}

	/** A day later the alarm runs the auto-update again; waits until it has stored its new check time. */
	private static boolean autoUpdateAgain()
	{
		PersistencyManager prefs = core().getPersistency();
		// Moving the stored check time two days back makes the check older than a day. The wait
		// then needs a value above this one: with now at T, before is T minus 172,800,000 ms.
		long before = System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS;
		prefs.storeLong("UPDATED_AT", before);
		core().sendBroadcast(new Intent(UpdateManager.ACTION_UPDATE_CHECK));
		return waitFor(() -> prefs.loadLong("UPDATED_AT") > before && !core().isAutoupdating(), 30000);
	}

	@Test
	public void autoUpdateStoresChangedRegionsAndRegionActivityMergesThem()
	{
		Core core = core();
		Database db = core.getDatabase().open();
		assertTrue(settled());
		assertEquals(server.getBaseUrl() + "rest/regions", db.getConfigUrls().getUrlRegions());
		assertTrue(db.getAdvertising().getDescription().contains("Kreta last minute"));
		// Before RegionActivity runs there are four regions under getRegions(true) and
		// MERGE_REGIONS is set; after it runs, both are cleared.
		assertEquals(4, db.getRegions(true).size());
		assertTrue(core.getPersistency().loadBool("MERGE_REGIONS"));

		Notification n = notifications().getNotification(UpdateManager.CODE_AUTOUPDATE);
		// The notification's content intent is the intent that opens RegionActivity, and building
		// that activity cancels the notification.
		Intent launcher = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(RegionActivity.class.getName(), launcher.getComponent().getClassName());

		RegionActivity activity = Robolectric.buildActivity(RegionActivity.class, launcher).setup().get();
		assertNull(notifications().getNotification(UpdateManager.CODE_AUTOUPDATE));
		assertFalse(core.getPersistency().loadBool("MERGE_REGIONS"));
		assertEquals(0, db.getRegions(true).size());
		// After the merge, region 1 is at version 2, region 4 exists with its name, and the
		// scroller shows four regions.
		assertEquals(2, db.getRegionById(1).getVersion());
		assertEquals("Turcja - Antalya", db.getRegionById(4).getName());
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.regionScroller_Container)).getChildCount());
	}

	@Test
	public void pushMessageIsShownOnceInPushActivity()
	{
		assertTrue(settled());
		// The push screen is the next activity Core started, checked after the update has settled.
		Intent push = shadowOf(core()).getNextStartedActivity();
		assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, push).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.activityPush_WebView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Przewodnik po Antalyi"));

		assertTrue(autoUpdateAgain());
		// A second run starts no activity, so a message that was already shown is not shown again.
		assertNull(shadowOf(core()).getNextStartedActivity());
	}

	@Test
	public void regionsListIsMergedOnlyWhenItDiffers()
	{
		Database db = core().getDatabase().open();
		assertTrue(settled());
		// Building RegionActivity once merges and clears the flag, so the next run compares
		// against the merged list.
		Robolectric.buildActivity(RegionActivity.class).setup();
		assertFalse(core().getPersistency().loadBool("MERGE_REGIONS"));

		// the same list again: nothing to merge, no notification
		assertTrue(autoUpdateAgain());
		assertFalse(core().getPersistency().loadBool("MERGE_REGIONS"));
		assertNull(notifications().getNotification(UpdateManager.CODE_AUTOUPDATE));

		// a region that only the server's list holds
		db.delRegion(4);
		assertTrue(autoUpdateAgain());
		assertTrue(core().getPersistency().loadBool("MERGE_REGIONS"));
		assertEquals(4, db.getRegions(true).size());
		assertTrue(notifications().getNotification(UpdateManager.CODE_AUTOUPDATE) != null);
	}
}
