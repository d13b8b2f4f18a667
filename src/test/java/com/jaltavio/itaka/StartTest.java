/*
 * Checks a fresh start of the app. Core starts StarterService, the database already holds three
 * regions, and the launcher intent points at RegionActivity. That activity then shows a four-row
 * menu and one region view for each region.
 */
package com.jaltavio.itaka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.service.starter.StarterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase
{
	@Test
	public void startSeedsDatabaseAndShowsMenuAndRegions()
	{
		Core core = core();
		// The service start is read from Core's shadow, so it was requested during application
		// start-up, before any activity existed.
		assertEquals(StarterService.class.getName(), shadowOf(core).getNextStartedService().getComponent().getClassName());
		assertEquals(3, core.getDatabase().open().getRegions(false).size());

		Intent launch = core.getPackageManager().getLaunchIntentForPackage(core.getPackageName());
		assertEquals(RegionActivity.class.getName(), launch.getComponent().getClassName());
		RegionActivity activity = Robolectric.buildActivity(RegionActivity.class, launch).setup().get();

		ListView menu = (ListView) activity.findViewById(R.id.activityMyItakaRoot_List);
		assertEquals(4, menu.getAdapter().getCount());
		// Row 1 is built with no convertView, so getView inflates a new list_view_item row, and
		// its label is compared with the string resource.
		View row = menu.getAdapter().getView(1, null, menu);
		assertEquals(activity.getString(R.string.myitaka_root_myitaka),
				((TextView) row.findViewById(R.id.listViewTxtLabel)).getText().toString());

		ViewGroup regions = (ViewGroup) activity.findViewById(R.id.regionScroller_Container);
		// The scroller holds one child per region, the same three that were counted in the
		// database.
		assertEquals(3, regions.getChildCount());
		// Only the first child's label is compared, so this also checks the order in which region
		// views are added.
		assertEquals("Egipt - Hurghada", ((TextView) regions.getChildAt(0).findViewById(R.id.regionViewTxtLabel)).getText().toString());
	}
}
