/*
 * Names the Dictionary and DictionaryTheme tables and their columns, gives their CREATE
 * statements, and declares the storage calls used to write and read dictionary themes.
 */
package com.jaltavio.itaka.guide.category.dictionary;

import java.util.List;

public interface GuideTableDictionary {

	public static final String TABLE_DICTIONARY = "Dictionary";
	public static final String TABLE_DICTIONARY_COLUMN_ID = "_id";
	public static final String TABLE_DICTIONARY_COLUMN_NAME = "name";
	public static final String TABLE_DICTIONARY_COLUMN_NAME_INTERNAL = "key";

	public static final String TABLE_DICTIONARYTHEME = "DictionaryTheme";
	/**
	 * In DictionaryTheme, "_id" is not the row key. It is the foreign key holding the parent
	 * Dictionary._id, while the table's own autoincrement key is "id".
	 */
	public static final String TABLE_DICTIONARYTHEME_COLUMN_ID = "_id";
	public static final String TABLE_DICTIONARYTHEME_COLUMN_ID_AUTO = "id";
	public static final String TABLE_DICTIONARYTHEME_COLUMN_NAME = "name";
	/**
	 * Holds the string from getWordPairsSerialized. For example, the pairs (a,b) and (c,d) give
	 * "a#b*c#d*", which the database constructor of DictionaryTheme splits back into the two
	 * pairs.
	 */
	public static final String TABLE_DICTIONARYTHEME_COLUMN_CONTENT = "content";
	public static final String TABLE_DICTIONARYTHEME_COLUMN_ICON_SIDE = "icon";
	public static final String TABLE_DICTIONARYTHEME_COLUMN_ICON_TITLE = "iconTitle";

	public static final String QUERY_CREATE_TABLE_DICTIONARY =
			"CREATE TABLE "+TABLE_DICTIONARY+" ("+TABLE_DICTIONARY_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					TABLE_DICTIONARY_COLUMN_NAME+" TEXT, "+TABLE_DICTIONARY_COLUMN_NAME_INTERNAL+" TEXT );";
	
	public static final String QUERY_CREATE_TABLE_DICTIONARYTHEME =
			"CREATE TABLE "+TABLE_DICTIONARYTHEME+" ("+
					TABLE_DICTIONARYTHEME_COLUMN_ID_AUTO+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					TABLE_DICTIONARYTHEME_COLUMN_ID+" INTEGER, "+TABLE_DICTIONARYTHEME_COLUMN_NAME+" TEXT, "+
					TABLE_DICTIONARYTHEME_COLUMN_ICON_SIDE+" BLOB, "+TABLE_DICTIONARYTHEME_COLUMN_ICON_TITLE+" BLOB, "+
					TABLE_DICTIONARYTHEME_COLUMN_CONTENT+" TEXT, "+
					"FOREIGN KEY("+TABLE_DICTIONARYTHEME_COLUMN_ID+") REFERENCES "+TABLE_DICTIONARY+
					"("+TABLE_DICTIONARY_COLUMN_ID+"));";

	/**
	 * Returns the new row id, which store passes to addDictionaryTheme as parentDictionaryId.
	 */
	long addDictionary(String name, String nameInternal);
	long addDictionaryTheme(long parentDictionaryId, String name, String serializedPairs, byte[] sideIcon, byte[] titleIcon);
	List<DictionaryTheme> getDictionaryThemes(int dictionaryId);
	DictionaryTheme getDictionaryTheme(int id);
}
