/*
 * Tests how DownloadCenter gives out client identifiers and stops downloads, using real
 * MyItakaAboutActivity screens as its clients.
 */
package com.jaltavio.itaka.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.config.ConfigRequest;
import com.jaltavio.itaka.config.ConfigResponse;
import com.jaltavio.itaka.myitaka.MyItakaAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest extends AppTestBase
{
	/** A screen opened after another has closed gets ids of its own; stopping what isn't running does nothing, and stopping a screen's downloads ends them all. */
	@Test
	public void screensKeepTheirOwnDownloads()
	{
		DownloadCenter dc = core().getDownloadCenter();
		ActivityController<MyItakaAboutActivity> first = Robolectric.buildActivity(MyItakaAboutActivity.class).setup();
		MyItakaAboutActivity second = Robolectric.buildActivity(MyItakaAboutActivity.class).setup().get();
		// The first screen is closed before the third is built, while the second stays open, so
		// the third must not receive an id the second still holds.
		first.pause().stop().destroy();
		MyItakaAboutActivity third = Robolectric.buildActivity(MyItakaAboutActivity.class).setup().get();
		assertNotEquals(second.getDownloadCenterClientIdentifier(), third.getDownloadCenterClientIdentifier());

		// Stopping download 1 before it has started must do nothing and must not throw.
		dc.stop(third, 1);
		assertTrue(dc.start(third, 1, new ConfigRequest(core()), new ConfigResponse()));
		// stop without a download id ends every download of that client, so the count is 0 even
		// though one download was just started.
		dc.stop(third);
		assertEquals(0, dc.getDownloadCountFor(third));
	}
}
