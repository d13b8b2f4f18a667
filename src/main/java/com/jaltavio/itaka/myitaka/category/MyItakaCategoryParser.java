package com.jaltavio.itaka.myitaka.category;

import com.jaltavio.itaka.myitaka.MyItakaResponse;

import org.json.JSONObject;

/**
 * One parser per server-side category name; registered in MyItakaCategoryParserFactory.
 */
public abstract class MyItakaCategoryParser
{	
	/**
	 * 
	 * @return category name as defined on server side, not nice name visible to user
	 */
	public abstract String getCategoryName( );
	
	
	
	/**
	 * Parses response from server
	 * 
	 * @param response structure to store category content
	 * @param categoryName category name as defined on server side
	 * @param object JSONObject containing specific category data
	 * @return true if parsing succeed, false otherwise
	 */
	public abstract boolean parse( MyItakaResponse response, String categoryName, JSONObject object );
}
