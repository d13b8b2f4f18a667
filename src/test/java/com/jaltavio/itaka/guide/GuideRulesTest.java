/*
 * Checks guide rules that hold outside the normal flow. It covers the sort order and protection of
 * the categories made by GuideCategoryFactory, a guide that carries just two categories, a guide
 * whose single category is unknown, and which description theme types are kept. Guides come either
 * through the app's own download path via openGuide, or from JSON handed straight to GuideParser
 * by parse and then written with GuideResponse.store. Screens are built with Robolectric, and
 * clicks are checked through the intents the shadows record.
 */
package com.jaltavio.itaka.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.guide.category.GuideCategoryFactory;
import com.jaltavio.itaka.guide.category.description.DescriptionActivity;
import com.jaltavio.itaka.guide.category.description.DescriptionThemeTextActivity;
import com.jaltavio.itaka.guide.category.dictionary.DictionaryActivity;
import com.jaltavio.itaka.image.browser.ImageBrowserActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest extends GuideTestBase
{
	@Test
	public void categoriesSortByPriorityAndOnlyTripsAreProtected()
	{
		// The names are added in an order unlike the expected one. The final assertion therefore
		// shows that Collections.sort, through GuideCategory's natural ordering, decides the order
		// and not the insertion.
		GuideCategoryFactory factory = new GuideCategoryFactory();
		List<GuideCategory> categories = new ArrayList<>();
		for (String name : new String[] {"trip", "dictionary", "weather", "exchange", "local", "description"})
			categories.add(factory.getCategory(name));
		Collections.sort(categories);
		StringBuilder order = new StringBuilder();
		for (GuideCategory c : categories)
		{
			order.append(c.getNameInternal()).append(' ');
			// The category's internal name is the failure message. The expected value is true for
			// trip and false for every other name in the array.
			assertEquals(c.getNameInternal(), c.getNameInternal().equals("trip"), c.isProtected());
			// Each category's intent must carry a PROTECTION extra equal to isProtected; a missing
			// extra reads as false.
			assertEquals(c.isProtected(), c.getIntent(core()).getBooleanExtra("PROTECTION", false));
		}
		// Each name is followed by a space, the last one too, because the loop appends one after
		// every name.
		assertEquals("description local exchange weather dictionary trip ", order.toString());
	}

	@Test
	public void guideWithoutACategory() throws Exception
	{
		// Hurghada's guide has only the exchange and the weather: no rows for the others, and their screens stay empty.
		GuideActivity guide = openGuide("Egipt - Hurghada");
		ListView list = (ListView) guide.findViewById(R.id.activityGuideListView);
		// There are three rows: the intro at position 0, then the exchange and the weather at 1
		// and 2 in sort order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Kantor", label(list, 1));
		assertEquals("Pogoda", label(list, 2));
		// These are the extras a category screen receives for region 3. The Intent copy
		// constructor gives each screen its own intent, so setClass on one does not change the
		// other.
		Intent forRegion = new Intent().putExtra("REGION_ID", 3).putExtra("CATEGORY_NAME", "Opis regionu");
		DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class,
				new Intent(forRegion).setClass(core(), DescriptionActivity.class)).setup().get();
		// With nothing stored for the region, the empty-state text is visible.
		assertEquals(View.VISIBLE, description.findViewById(R.id.activityDescription_TxtEmpty).getVisibility());
		DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class,
				new Intent(forRegion).setClass(core(), DictionaryActivity.class)).setup().get();
		assertEquals(View.VISIBLE, dictionary.findViewById(R.id.activityDictionary_TxtEmpty).getVisibility());

		// A guide whose only category the app doesn't know parses, but nothing is stored.
		GuideResponse response = parse("{\"id\": 2, \"name\": \"Majorka\", \"introduction\": \"\", \"versionNo\": 1, \"shakeUrl\": \"\","
				+ " \"guides\": [{\"category\": \"nieznana\", \"name\": \"?\", \"content\": {}}]}");
		Database db = core().getDatabase().open();
		// store returns false here, and the next check shows that no guide row was written for id
		// 2.
		assertFalse(response.store(db, 0));
		assertNull(db.getGuide(2));
	}

	@Test
	public void descriptionThemeTypes() throws Exception
	{
		// Text (1) and photos (2) are kept; an unknown type and themes with nothing to show are dropped.
		String themes = "{\"name\": \"Tekst\", \"type\": 1, \"body\": [{\"title\": \"T\", \"content\": \"<p>x</p>\"}]},"
				+ "{\"name\": \"Film\", \"type\": 3, \"body\": [{\"title\": \"T\", \"content\": \"<p>x</p>\"}]},"
				+ "{\"name\": \"Pusty tekst\", \"type\": 1, \"body\": []},"
				+ "{\"name\": \"Puste zdjęcia\", \"type\": 2, \"images\": []},"
				+ "{\"name\": \"Zdjęcia\", \"type\": 2, \"images\": [{\"image\": \"x.png\", \"copyright\": \"foto\"}]}";
		// Region 2 gets a description holding the five themes above, plus a trip category with an
		// empty trip list.
		GuideResponse response = parse("{\"id\": 2, \"name\": \"Majorka\", \"introduction\": \"\", \"versionNo\": 1, \"shakeUrl\": \"\","
				+ " \"guides\": [{\"category\": \"description\", \"name\": \"Opis\", \"content\": {\"themes\": [" + themes + "]}},"
				+ " {\"category\": \"trip\", \"name\": \"Wycieczki\", \"content\": {\"trips\": []}}]}");
		// Unlike the unknown-category guide, this one is stored, so GuideActivity can be built
		// from REGION_ID 2 alone.
		assertTrue(response.store(core().getDatabase().open(), 0));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(core(), GuideActivity.class).putExtra("REGION_ID", 2)).setup().get();
		// Row 1 is the description, since it sorts first and row 0 is the intro.
		clickRow((ListView) guide.findViewById(R.id.activityGuideListView), 1);
		DescriptionActivity description = start(guide, DescriptionActivity.class);
		ListView list = (ListView) description.findViewById(R.id.activityDescription_LstTheme);
		// Of five themes, two rows remain, in the order they appear in the JSON.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tekst", label(list, 0));
		assertEquals("Zdjęcia", label(list, 1));
		clickRow(list, 0);
		// Reading the next started intent consumes it, so the photo click below is checked against
		// its own intent.
		assertEquals(DescriptionThemeTextActivity.class.getName(), shadowOf(description).getNextStartedActivity().getComponent().getClassName());
		clickRow(list, 1);
		Intent photos = shadowOf(description).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), photos.getComponent().getClassName());
		// The photo browser receives the category name, Opis, as its button label, not the theme
		// name Zdjęcia.
		assertEquals("Opis", photos.getStringExtra("BUTTON_LABEL"));
	}

	/**
	 * Wraps the region JSON in the top-level region object the parser reads, and fails the test if
	 * parse reports failure, so callers always get a filled response.
	 */
	private static GuideResponse parse(String guide) throws Exception
	{
		GuideResponse response = new GuideResponse();
		assertTrue(new GuideParser().parse(new JSONObject("{\"region\": " + guide + "}"), response));
		return response;
	}
}
