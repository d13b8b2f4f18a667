/*
 * Shows every word pair of one dictionary theme. The theme is loaded from the database by the
 * THEME_ID extra, and its title icon and name fill the title bar.
 */
package com.jaltavio.itaka.guide.category.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.WordPairListAdapter;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class DictionaryThemeActivity extends ActivityBase {

	private ListView m_ListView;
	private WordPairListAdapter m_ListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		setContentView(R.layout.activity_dictionary_theme);
		setTopBar(new TopBarButtonLeft(intent.getStringExtra("CATEGORY_NAME")), ItakaButtonEnum.NULL);

		// 5. GET THE WORDS!
		int themeId = intent.getIntExtra("THEME_ID", -1);

		// Without a THEME_ID the screen keeps only its top bar, and the list gets no adapter.
		if (themeId > -1) {
			// SETUP THE LIST
			DictionaryTheme theme = m_DB.getDictionaryTheme(themeId);
			// The title icon is the blob stored for the theme, and it may be null.
			setTitleBar(theme.getTitleIcon(), theme.getName());

			// Use custom WordPairListAdapter for list items
			m_ListAdapter = new WordPairListAdapter(this, theme.getWordPairs());
			m_ListView = (ListView) findViewById(R.id.activityDictionary_LstPairs);
			m_ListView.setAdapter(m_ListAdapter);
		}
	}

}
