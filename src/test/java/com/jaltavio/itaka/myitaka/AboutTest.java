/*
 * Drives two app screens on the Robolectric runner and checks what they show. The first test goes
 * from the region menu to the about screen and reads its contact and version texts. It then
 * follows the screen's two rows to the legal and privacy pages, building each activity again from
 * the intent the previous one started. The second test registers a playable notification sound and
 * a nonzero ring volume before tapping the test screen's button. It then watches every media
 * player the shadow creates for one that reaches the started state.
 */
package com.jaltavio.itaka.myitaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.TestActivity;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.region.RegionPageLeft;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestBase
{
	@Test
	public void menuAboutShowsContactVersionAndOpensLawAndPrivacyPages()
	{
		RegionActivity regions = Robolectric.buildActivity(RegionActivity.class).setup().get();
		ListView menu = (ListView) regions.findViewById(R.id.activityMyItakaRoot_List);
		// With a null view, MENU_ABOUT is passed as the list position, so the click is dispatched
		// by index rather than through a drawn row.
		menu.performItemClick(null, RegionPageLeft.MENU_ABOUT, 0);
		// The runner only records the intent; it does not launch the activity, which is why each
		// screen below is built from the captured intent.
		Intent intent = shadowOf(regions).getNextStartedActivity();
		assertEquals(MyItakaAboutActivity.class.getName(), intent.getComponent().getClassName());

		MyItakaAboutActivity about = Robolectric.buildActivity(MyItakaAboutActivity.class, intent).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.activityMyItakaAbout_TxtContact)).getText().toString().startsWith("Kontakt"));
		assertEquals("Wersja: 1.0", ((TextView) about.findViewById(R.id.activityMyItakaAbout_TxtVersion)).getText().toString());

		ViewGroup rows = (ViewGroup) about.findViewById(R.id.activityMyItakaAbout_Container);
		// Exactly two rows are expected, so child 0 is the legal page and child 1 the privacy page
		// in the clicks below.
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).performClick();
		Intent law = shadowOf(about).getNextStartedActivity();
		assertEquals(MyItakaAboutLawActivity.class.getName(), law.getComponent().getClassName());
		assertTrue(html(Robolectric.buildActivity(MyItakaAboutLawActivity.class, law).setup().get(), R.id.activityMyItakaAbout_Html).contains("Nota prawna"));
		rows.getChildAt(1).performClick();
		Intent privacy = shadowOf(about).getNextStartedActivity();
		assertEquals(MyItakaAboutPrivacyActivity.class.getName(), privacy.getComponent().getClassName());
		assertTrue(html(Robolectric.buildActivity(MyItakaAboutPrivacyActivity.class, privacy).setup().get(), R.id.activityMyItakaAbout_Html).contains("Polityka prywatności"));
	}

	@Test
	public void testScreenButtonPlaysNotificationSound()
	{
		// The device's notification sound: a media file the media player can play, at an audible volume.
		((AudioManager) core().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// The shadow player needs media info for the default notification URI before it can
		// prepare it: a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(core(), Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener is set before the activity is built, so players created during its setup
		// are collected too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		test.findViewById(R.id.testButton).performClick();
		// The check does not read the player's state once; it waits up to 2000 ms for any
		// collected player to reach STARTED.
		assertTrue(waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED), 2000));
	}
}
