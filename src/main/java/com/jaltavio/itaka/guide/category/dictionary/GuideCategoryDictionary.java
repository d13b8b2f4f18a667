/*
 * Holds the dictionary themes collected while a guide is parsed. It queues each theme's icons for
 * download into byte buffers. store then writes the dictionary and its themes to the database and
 * links the dictionary to its guide.
 */
package com.jaltavio.itaka.guide.category.dictionary;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.WordPair;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.LinkedList;
import java.util.List;

public class GuideCategoryDictionary extends GuideCategory {

	public static final String CATEGORY_NAME_INTERNAL 	= "dictionary";
	private static final int PRIORITY 					= 50;
	private List<DictionaryTheme> m_Themes 	= new LinkedList<DictionaryTheme>();

	public GuideCategoryDictionary() {
		super(CATEGORY_NAME_INTERNAL, "generic guide category", PRIORITY);
	}

	public GuideCategoryDictionary(String visibleName) {
		super(CATEGORY_NAME_INTERNAL, visibleName, PRIORITY);
	}

	@Override
	public long store(Database db, long guideId) {
		// The dictionary row is written first, because its new id is the parent id of every theme
		// row.
		long dictionaryId = db.addDictionary(getName(), getNameInternal());

		for (DictionaryTheme t : m_Themes) {
			// The icon bytes are read from the same ByteBuilder objects that addTheme handed to
			// addDownloadable.
			db.addDictionaryTheme(dictionaryId, t.getName(), t.getWordPairsSerialized(),
					t.getSideIcon(), t.getTitleIcon());
		}

		// DictionaryActivity later reads this Dictionary_id column through getGuideIdOf to find
		// the themes.
		db.updateGuideIdOf(guideId, "Dictionary_id", dictionaryId);

		return dictionaryId;
	}

	@Override
	public Intent getIntent(Context context) {
		return new Intent(context, DictionaryActivity.class);
	}

	@Override
	public int getSideIconResourceId() {
		return R.drawable.sideicon_guide_dictionary;
	}


	public void addTheme(String name, String sideIconUrl, String titleIconUrl, List<WordPair> pairs) {
		ByteBuilder sideIconBuffer = new ByteBuilder();
		addDownloadable(sideIconUrl, sideIconBuffer, R.dimen.widthSideIcon, R.dimen.heightSideIcon);

		ByteBuilder titleIconBuffer = new ByteBuilder();
		addDownloadable(titleIconUrl, titleIconBuffer, R.dimen.widthTitleBarIcon, R.dimen.heightTitleBarIcon);

		m_Themes.add(new DictionaryTheme(sideIconBuffer, titleIconBuffer, name, pairs));
	}

}
