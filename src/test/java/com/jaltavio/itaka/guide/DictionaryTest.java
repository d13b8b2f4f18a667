/*
 * Opens the dictionary category of the guide, checks its two themes, then opens the second theme
 * and checks its word-pair rows, including a word that has no translation.
 */
package com.jaltavio.itaka.guide;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.guide.category.dictionary.DictionaryActivity;
import com.jaltavio.itaka.guide.category.dictionary.DictionaryThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest extends GuideTestBase
{
	@Test
	public void dictionaryShowsThemesAndWordPairs()
	{
		GuideActivity guide = openGuide("Grecja - Kreta");
		// In this guide's category order, row 5 is the one that opens DictionaryActivity.
		clickRow((ListView) guide.findViewById(R.id.activityGuideListView), 5);
		DictionaryActivity dictionary = start(guide, DictionaryActivity.class);
		assertEquals("Rozmówki", ((TextView) dictionary.findViewById(R.id.titleBarLabel)).getText().toString());

		ListView themes = (ListView) dictionary.findViewById(R.id.activityDictionary_LstTheme);
		assertEquals(2, themes.getAdapter().getCount());
		assertEquals("Powitania", label(themes, 0));
		assertEquals("W restauracji", label(themes, 1));

		clickRow(themes, 1);
		DictionaryThemeActivity theme = start(dictionary, DictionaryThemeActivity.class);
		assertEquals("W restauracji", ((TextView) theme.findViewById(R.id.titleBarLabel)).getText().toString());
		ListView pairs = (ListView) theme.findViewById(R.id.activityDictionary_LstPairs);
		assertEquals(3, pairs.getAdapter().getCount());
		// Each pair row puts the word in the left TextView and its translation in the right one.
		View pair = pairs.getAdapter().getView(0, null, pairs);
		assertEquals("Rachunek proszę", ((TextView) pair.findViewById(R.id.wordPair_TxtLeft)).getText().toString());
		assertEquals("To logariasmó parakaló", ((TextView) pair.findViewById(R.id.wordPair_TxtRight)).getText().toString());
		// a word with no translation keeps its empty second word
		View untranslated = pairs.getAdapter().getView(2, null, pairs);
		assertEquals("Smacznego", ((TextView) untranslated.findViewById(R.id.wordPair_TxtLeft)).getText().toString());
		assertEquals("", ((TextView) untranslated.findViewById(R.id.wordPair_TxtRight)).getText().toString());
	}
}
