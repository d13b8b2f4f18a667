package com.jaltavio.itaka.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.region.RegionState;
import com.jaltavio.itaka.region.RegionView;

import org.robolectric.Robolectric;

/** The guide tests' common steps: a guide downloaded and opened as the user does it, and the screens it leads to. */
abstract class GuideTestBase extends AppTestBase
{
	/** Taps the region on the regions page, waits for its guide to be stored, taps it again and opens the guide it starts. */
	protected static GuideActivity openGuide(String regionName)
	{
		Core core = core();
		// The condition never holds, so this is a plain 300 ms pause. It gives start-up time to
		// begin the auto-update before the next line waits for it to end.
		waitFor(() -> false, 300);
		assertTrue(waitFor(() -> !core.isAutoupdating(), 30000));
		Intent launch = core.getPackageManager().getLaunchIntentForPackage(core.getPackageName());
		RegionActivity regions = Robolectric.buildActivity(RegionActivity.class, launch).setup().get();

		ViewGroup container = (ViewGroup) regions.findViewById(R.id.regionScroller_Container);
		RegionView region = null;
		// There is no break, so with duplicate labels the last matching view is used.
		for (int i = 0; i < container.getChildCount(); i++)
		{
			View child = container.getChildAt(i);
			if (regionName.equals(((TextView) child.findViewById(R.id.regionViewTxtLabel)).getText().toString()))
				region = (RegionView) child;
		}
		assertNotNull(regionName, region);
		View row = region.findViewById(R.id.regionViewContainer);
		// The first click starts the download. The second, once the region is Downloaded, opens
		// its guide.
		row.performClick();
		// region is reassigned in the loop, so the lambda needs this effectively final copy.
		RegionView downloading = region;
		assertTrue(waitFor(() -> downloading.getState() == RegionState.Downloaded, 30000));
		row.performClick();
		return start(regions, GuideActivity.class);
	}

	/** Clicks a list row as the user does. */
	protected static void clickRow(ListView list, int position)
	{
		// getView builds a fresh row, so it reflects any state changed since the list was laid
		// out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** The label of a list_view_item row. */
	protected static String label(ListView list, int position)
	{
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.listViewTxtLabel)).getText().toString();
	}
}
