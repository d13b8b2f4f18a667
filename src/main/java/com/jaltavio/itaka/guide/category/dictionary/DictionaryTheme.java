package com.jaltavio.itaka.guide.category.dictionary;

import com.jaltavio.itaka.WordPair;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.widgets.list.RegularListViewItem;

import java.util.LinkedList;
import java.util.List;

/**
 * A named list of word pairs with side and title icons, stored as one serialized string.
 */
public class DictionaryTheme extends RegularListViewItem {

	// NOTE: the separators must not occur in the word content itself.
	private static final char SEPARATOR_PAIR 	= '*';
	private static final char SEPARATOR_WORD  	= '#';

	// FIELDS
	private List<WordPair> 	m_Pairs = new LinkedList<WordPair>();
	private ByteBuilder 	m_TitleIconBuffer;
	private int 			m_Id;


	/*
	 * Use this constructor when creating a new DictionaryTheme from Category
	 * */
	public DictionaryTheme(ByteBuilder sideIconBuffer, ByteBuilder titleIconBuffer, String name, List<WordPair> pairs) {
		super(name, sideIconBuffer);
		this.m_TitleIconBuffer = titleIconBuffer;
		this.m_Pairs = pairs;
		// -1 until the theme is stored and read back with a database id.
		this.m_Id = -1;
	}

	/*
	 * Use this constructor when retrieving a DictionaryTheme from database
	 * */
	public DictionaryTheme(byte[] iconSide, byte[] iconTitle, int id, String name, String pairs_serialized) {
		super(name, new ByteBuilder(iconSide));
		this.m_TitleIconBuffer = new ByteBuilder(iconTitle);
		this.m_Id = id;

		// Parse out the pairs (separators escaped, as split takes a regex)
		if (pairs_serialized != null && pairs_serialized.length() > 1) {
			// Example: "a#b*c#d*" gives pairs (a,b) and (c,d); split drops the trailing empty
			// entry.
			String[] pairStrings = pairs_serialized.split("\\" + SEPARATOR_PAIR);

			for (String pairString : pairStrings) {
				// The limit -1 keeps an empty second word, e.g. "a#" gives (a,""). A pair string
				// without '#' has no second part and throws ArrayIndexOutOfBoundsException.
				String[] wordStrings = pairString.split("\\" + SEPARATOR_WORD, -1);
				m_Pairs.add(new WordPair(wordStrings[0], wordStrings[1]));
			}
		}

	}


	public int getId() {
		return m_Id;
	}

	public List<WordPair> getWordPairs() {
		return m_Pairs;
	}

	/**
	 * Each pair gives "first#second*", so the output always ends in '*' unless there are no pairs.
	 */
	public String getWordPairsSerialized() {
		StringBuilder serializer = new StringBuilder();

		for (WordPair pair : m_Pairs) {
			serializer.append(pair.getWordFirst() + SEPARATOR_WORD + pair.getWordSecond() + SEPARATOR_PAIR);
		}

		return serializer.toString();
	}

	public byte[] getTitleIcon() {
		return m_TitleIconBuffer != null ? m_TitleIconBuffer.get() : null;
	}

}
