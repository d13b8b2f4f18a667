/*
 * Names the category table and its two text columns, holds the statement that creates it, and
 * declares the clear, login-date and category-list operations the database object offers.
 */
package com.jaltavio.itaka.myitaka.category;

import java.util.List;

public interface MyItakaTableCategory
{
	public static final String TABLE_MYITAKA_CATEGORY										= "MyItakaCategory";
	public static final String TABLE_MYITAKA_CATEGORY_COLUMN_NAMES							= "key";
	public static final String TABLE_MYITAKA_CATEGORY_COLUMN_DATE									= "date";

	public static final String QUERY_CREATE_TABLE_MYITAKA_CATEGORY								= "CREATE TABLE " + TABLE_MYITAKA_CATEGORY + " (" +
	TABLE_MYITAKA_CATEGORY_COLUMN_NAMES		+ " TEXT, " +
	TABLE_MYITAKA_CATEGORY_COLUMN_DATE		+ " TEXT );";

	void delMyItaka();
	String getMyItakaLoginDate();
	List<MyItakaCategory> getMyItakaCategories();
}
