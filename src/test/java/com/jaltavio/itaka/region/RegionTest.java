/*
 * Tests the region list screen: a tap on a region without a guide downloads it, and a tap on one
 * with a guide opens GuideActivity. A second tap during a download stops it, and the update button
 * downloads a flagged guide again. Each test first waits via settled() for the app's auto-update
 * to end with a merge pending. The last test fills the incoming region list itself to check what
 * that merge keeps.
 */
package com.jaltavio.itaka.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegionTest extends AppTestBase
{
	/** Waits for the auto-update that Core starts, which leaves the stand-in's list to merge. */
	private static boolean settled()
	{
		// Short-circuits, so the flag is read only after the auto-update ends; false if 30 s pass
		// first.
		return waitFor(() -> !core().isAutoupdating(), 30000) && core().getPersistency().loadBool("MERGE_REGIONS");
	}

	private static RegionScrollerView regions()
	{
		// A new activity each time, so the list reflects database changes made since the last one.
		RegionActivity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
		return (RegionScrollerView) activity.findViewById(R.id.activityRegionScroller);
	}

	private static boolean tapAndWait(View button, RegionView view, RegionState end)
	{
		button.performClick();
		// The state must be Downloading right after the click, so a run that ends Downloadable
		// passes only if a download actually started.
		return view.getState() == RegionState.Downloading && waitFor(() -> view.getState() == end, 30000);
	}

	@Test
	public void tappedRegionsDownloadOpenStopAndUpdateTheirGuides()
	{
		Database db = core().getDatabase().open();
		assertTrue(settled());
		RegionScrollerView scroller = regions();

		// Looked up by region id, as the database checks on region 3 show.
		RegionView egypt = scroller.getRegionView(3);
		View row = egypt.findViewById(R.id.regionViewContainer);
		assertTrue(tapAndWait(row, egypt, RegionState.Downloaded));
		ProgressBar progress = (ProgressBar) ((ViewGroup) egypt.findViewById(R.id.regionViewLayoutDownloadProgress)).getChildAt(0);
		assertTrue(progress.getMax() > 0);
		// A finished download leaves the bar full.
		assertEquals(progress.getMax(), progress.getProgress());
		assertTrue(db.getRegionById(3).hasGuide());
		assertEquals("EGP", db.getGuide(3).getDefaultCurrency());

		// With a guide stored, the same tap opens the guide instead of downloading.
		row.performClick();
		Intent guide = shadowOf(core()).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(3, guide.getIntExtra("REGION_ID", -1));
		assertEquals(db.getRegionById(3).getRestUrl(), guide.getStringExtra("REGION_REST_URL"));

		// a second tap while it downloads stops it
		RegionView spain = scroller.getRegionView(2);
		spain.findViewById(R.id.regionViewContainer).performClick();
		assertEquals(RegionState.Downloading, spain.getState());
		spain.findViewById(R.id.regionViewContainer).performClick();
		// The condition never holds, so this only waits a second for the stopped download to
		// settle.
		waitFor(() -> false, 1000);
		assertEquals(RegionState.Downloadable, spain.getState());
		assertFalse(db.getRegionById(2).hasGuide());

		// flagged for update as a merge flags it: the update button downloads the guide again
		db.markRegion(3, 2);
		// A fresh screen picks up the flag and shows the update button.
		egypt = regions().getRegionView(3);
		View update = egypt.findViewById(R.id.regionViewBtnUpdate);
		assertEquals(View.VISIBLE, update.getVisibility());
		assertTrue(tapAndWait(update, egypt, RegionState.Downloaded));
		assertEquals(View.GONE, update.getVisibility());
		assertFalse(db.getRegionById(3).getUpdateFlag());
		assertTrue(db.getRegionById(3).hasGuide());
	}

	@Test
	public void failedDownloadsLeaveTheRegionDownloadable()
	{
		Database db = core().getDatabase().open();
		assertTrue(settled());
		// Opening the screen runs the pending merge (the last test shows an opening clears
		// MERGE_REGIONS), so the merge happens before regions 5 and 6 are added.
		regions();
		byte[] image = db.getRegionById(2).getImage();
		// the server answers status code 51 (no such booking); nothing listens on the closed port
		db.addRegion(new Region(5, 1, false, "Kod 51", image, server.getBaseUrl() + "rest/myitaka?bookingNumber=0&name=x&date=1-1-2000", -1), false);
		db.addRegion(new Region(6, 1, false, "Brak serwera", image, "http://127.0.0.1:" + closedPort() + "/rest/region/2", -1), false);
		RegionScrollerView scroller = regions();

		RegionView status = scroller.getRegionView(5);
		RegionView unreachable = scroller.getRegionView(6);
		status.findViewById(R.id.regionViewContainer).performClick();
		// Region 5 is tapped without waiting and checked only after region 6 has failed, so both
		// downloads run together.
		assertTrue(tapAndWait(unreachable.findViewById(R.id.regionViewContainer), unreachable, RegionState.Downloadable));
		assertEquals(RegionState.Downloadable, status.getState());
		assertFalse(db.getRegionById(5).hasGuide() || db.getRegionById(6).hasGuide());
		// Status 51 is shown as a bad-credentials alert, and the unreachable server as a
		// connection-error toast.
		assertEquals(core().getString(R.string.myitaka_login_bad_credentials),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowToast.showedToast(core().getString(R.string.connection_error)));
	}

	@Test
	public void mergeWithoutNewRegionsKeepsItsDeletesAndMarks()
	{
		Database db = core().getDatabase().open();
		assertTrue(settled());
		// the server's list holds region 2 as it is and region 3 at a newer version; region 3 has a guide
		byte[] image = db.getRegionById(2).getImage();
		// The true argument works on the incoming list the merge reads; after the merge that list
		// is empty and the kept regions are under false.
		db.delRegions(true);
		db.addRegion(new Region(2, 1, false, "Hiszpania - Majorka", image, server.getBaseUrl() + "rest/region/2", -1), true);
		db.addRegion(new Region(3, 2, false, "Egipt - Hurghada", image, server.getBaseUrl() + "rest/region/3", -1), true);
		db.addGuide(3, "Egipt - Hurghada", "", "EGP", null, 1, null, true);

		regions();
		// Opening the screen merged the lists: region 1, absent from the incoming list, is gone,
		// and region 3 keeps its guide but takes version 2 and the update flag.
		assertFalse(core().getPersistency().loadBool("MERGE_REGIONS"));
		assertEquals(2, db.getRegions(false).size());
		assertNull(db.getRegionById(1));
		Region egypt = db.getRegionById(3);
		assertTrue(egypt.hasGuide() && egypt.getUpdateFlag());
		assertEquals(2, egypt.getVersion());
		assertEquals(0, db.getRegions(true).size());
	}
}
