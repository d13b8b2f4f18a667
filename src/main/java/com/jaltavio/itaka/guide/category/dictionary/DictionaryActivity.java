/*
 * Shows the list of dictionary themes for one guide region and opens a theme when it is tapped.
 * The region id and category name come from the launching intent. The region's dictionary id is
 * looked up, and its themes are loaded and put into a list adapter. A tap sends the theme's
 * database id and the category name on to DictionaryThemeActivity.
 */
package com.jaltavio.itaka.guide.category.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.ListViewItemAdapter;

import java.util.List;

public class DictionaryActivity extends ActivityBase {

	private static final String TAG = "DictionaryActivity";
	private List<DictionaryTheme> m_Themes;
	private ListViewItemAdapter m_ListAdapter;
	private ListView m_ListView;
	private String m_CategoryName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary);
		setTopBar(ItakaButtonEnum.Region, ItakaButtonEnum.NULL);

		Intent intent = getIntent();
		// A missing extra gives -1, so the guard below skips all list setup and the list keeps no
		// adapter.
		int regionId = intent.getIntExtra("REGION_ID", -1);
		m_ListView = (ListView) findViewById(R.id.activityDictionary_LstTheme);
		m_ListView.setEmptyView(findViewById(R.id.activityDictionary_TxtEmpty));

		// Kept in a field because the click listener passes it on to the theme screen as its top
		// bar label.
		m_CategoryName = intent.getStringExtra("CATEGORY_NAME");
		setTitleBar(R.drawable.titlebar_dictionary, m_CategoryName);

		if (regionId > -1) {

			// 1. GET THEMES FOR THAT REGION
			int dictionaryId = m_DB.getGuideIdOf("Dictionary_id", regionId);
			Log.i(TAG, "Guide "+regionId+" has dictionaryId: " + dictionaryId); 

			// 2. SETUP LIST
			m_ListAdapter = new ListViewItemAdapter(this);
			m_Themes = m_DB.getDictionaryThemes(dictionaryId);

			// Items are added in the same order as m_Themes, so the clicked row index below also
			// indexes m_Themes.
			for (DictionaryTheme theme : m_Themes) {
				m_ListAdapter.addItem(theme);
			}

			m_ListView.setAdapter(m_ListAdapter);
			m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int clickedIndex,	long arg3) {
					// 4. TEMPLATE CLICK -> DISPLAY DICTIONARY THEME
					DictionaryTheme theme = m_Themes.get(clickedIndex);

					Intent launcher = new Intent(getBaseContext(), DictionaryThemeActivity.class);
					launcher.putExtra("CATEGORY_NAME", m_CategoryName);
					launcher.putExtra("THEME_ID", theme.getId());
					startActivity(launcher);
				}
			});

		}
	}

}
