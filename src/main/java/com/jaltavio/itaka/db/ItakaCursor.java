/*
 * Wraps an Android Cursor so that columns can be read by name: each getter looks up the column
 * index with getColumnIndex and passes it to the matching index-based getter. getBool reads the
 * column as an int and returns true for any non-zero value.
 */
package com.jaltavio.itaka.db;

import android.database.Cursor;
import android.database.CursorWrapper;

public class ItakaCursor extends CursorWrapper {

	public ItakaCursor(Cursor cursor) {
		super(cursor);
	}
	
	public int getInt(String columnName) {
		return getInt(getColumnIndex(columnName));
	}
	
	public short getShort(String columnName) {
		return getShort(getColumnIndex(columnName));
	}
	
	public String getString(String columnName) {
		return getString(getColumnIndex(columnName));
	}
	
	public byte[] getBlob(String columnName) {
		return getBlob(getColumnIndex(columnName));
	}
	
	public float getFloat(String columnName) {
		return getFloat(getColumnIndex(columnName));
	}
	
	public boolean getBool(String columnName) {
		return getInt(getColumnIndex(columnName)) != 0;
	}
}
