/*
 * Walks region 1's guide the way a user would. It checks the intent the regions page starts, the
 * intro row, each category row's label and target screen, the lock on the trips row before and
 * after login, and the top bar's right button. Every click is checked only through the intent
 * Robolectric records; the target screens are not built.
 */
package com.jaltavio.itaka.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.guide.category.description.DescriptionActivity;
import com.jaltavio.itaka.guide.category.dictionary.DictionaryActivity;
import com.jaltavio.itaka.guide.category.exchange.ExchangeActivity;
import com.jaltavio.itaka.guide.category.local.LocalActivity;
import com.jaltavio.itaka.guide.category.weather.WeatherActivity;
import com.jaltavio.itaka.myitaka.MyItakaLoginActivity;
import com.jaltavio.itaka.myitaka.category.trips.TripsActivity;
import com.jaltavio.itaka.shakefind.ShakeFindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends GuideTestBase
{
	@Test
	public void guideShowsIntroAndCategoriesByPriorityAndOpensEach()
	{
		GuideActivity guide = openGuide("Grecja - Kreta");
		// The regions page passes the region id and a REST address that ends in the region's own
		// path; the address is the failure message if the suffix check fails.
		assertEquals(1, guide.getIntent().getIntExtra("REGION_ID", -1));
		String restUrl = guide.getIntent().getStringExtra("REGION_REST_URL");
		assertTrue(restUrl, restUrl.endsWith("rest/region/1"));

		ListView list = (ListView) guide.findViewById(R.id.activityGuideListView);
		// Seven rows: the intro at position 0 and six categories at positions 1 to 6.
		assertEquals(7, list.getAdapter().getCount());
		View intro = list.getAdapter().getView(0, null, list);
		assertEquals("Grecja - Kreta", ((TextView) intro.findViewById(R.id.viewGuideIntro_TxtName)).getText().toString());
		assertNotNull(((ImageView) intro.findViewById(R.id.viewGuideIntro_Img)).getDrawable());
		// The intro HTML is loaded with a base URL, so the check reads the data of the last such
		// load and looks for a phrase of the introduction.
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.viewGuideIntro_WebIntro)).getLastLoadDataWithBaseURL().data.contains("pałac w Knossos"));

		// The two arrays run in parallel: names[i] is the label of row i + 1 and screens[i] is the
		// activity that row starts. While logged out, the last row starts the login screen.
		String[] names = {"Opis regionu", "Miejscowości", "Kantor", "Pogoda", "Rozmówki", "Wycieczki"};
		Class<?>[] screens = {DescriptionActivity.class, LocalActivity.class, ExchangeActivity.class, WeatherActivity.class,
				DictionaryActivity.class, MyItakaLoginActivity.class};
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], label(list, i + 1));
			clickRow(list, i + 1);
			Intent started = shadowOf(guide).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(1, started.getIntExtra("REGION_ID", -1));
			assertEquals(names[i], started.getStringExtra("CATEGORY_NAME"));
		}
		// Logged out, the trips row carries the lock; once logged in it opens the trips.
		assertEquals(View.VISIBLE, list.getAdapter().getView(6, null, list).findViewById(R.id.listViewImgExtraIcon).getVisibility());
		// Storing credentials is the only change before the trips row is clicked again, and the
		// click now starts TripsActivity instead of the login screen.
		core().getCredentials().set("1001", "OK", "Kowalski", "01-06-2025");
		clickRow(list, 6);
		Intent trips = shadowOf(guide).getNextStartedActivity();
		assertEquals(TripsActivity.class.getName(), trips.getComponent().getClassName());
		// getBooleanExtra falls back to false, so this fails if the GOTO_TRIPS extra is missing.
		assertTrue(trips.getBooleanExtra("GOTO_TRIPS", false));

		// The right top-bar button starts the shake screen for the same region, with its address
		// built from the test server's base URL and the region id.
		guide.findViewById(R.id.topBarBtnRight).performClick();
		Intent shake = shadowOf(guide).getNextStartedActivity();
		assertEquals(ShakeFindActivity.class.getName(), shake.getComponent().getClassName());
		assertEquals(1, shake.getIntExtra("REGION_ID", -1));
		assertEquals(server.getBaseUrl() + "rest/shakefind/1", shake.getStringExtra("SHAKEFIND_REST_URL"));
	}
}
