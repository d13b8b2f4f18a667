/*
 * Names the SQLite tables and columns for exchanges, example prices, currencies and the rates
 * timestamp, and builds the CREATE TABLE statements from those names. An exchange row stores its
 * currencies as one '#'-joined string. Price rows point back to it through a foreign key. The
 * interface also declares adding and updating a currency list together with its timestamp.
 */
package com.jaltavio.itaka.guide.category.exchange;

import com.jaltavio.itaka.currencies.Currency;
import java.util.List;

public interface GuideTableExchange {
	
	// Exchange table contract
	String TABLE_EXCHANGE = "Exchange";
	String TABLE_EXCHANGE_COLUMN_ID = "_id";					// int
	String TABLE_EXCHANGE_COLUMN_NAME = "name";					// string
	String TABLE_EXCHANGE_COLUMN_NAME_INTERNAL = "key";			// string
	String TABLE_EXCHANGE_COLUMN_UPDATE_URL = "dataUrl";		// string
	String TABLE_EXCHANGE_COLUMN_CURRENCIES = "shortNames";		// string, short names separated by '#'
	
	// Price table contract
	String TABLE_PRICE = "Price";
	String TABLE_PRICE_COLUMN_ID = "_id";						// int
	String TABLE_PRICE_COLUMN_NAME = "name";					// string
	String TABLE_PRICE_COLUMN_PRICE = "price";					// string
	String TABLE_PRICE_COLUMN_IMAGE = "image";					// blob
	
	// Currency table contract
	String TABLE_CURRENCY = "Currency";
	String TABLE_CURRENCY_COLUMN_NAME = "name";					// string
	String TABLE_CURRENCY_COLUMN_SHORTNAME = "shortName";		// string
	String TABLE_CURRENCY_COLUMN_RATE = "rate";					// float
	String TABLE_CURRENCY_COLUMN_IMAGE = "image";				// blob
	
	// Currency timestamp table contract
	String TABLE_CURRENCY_TIMESTAMP = "CurrencyTimestamp";
	String TABLE_CURRENCY_TIMESTAMP_COLUMN_TIMESTAMP = "timestamp";		// string
	
	// SQL queries
	String QUERY_CREATE_TABLE_EXCHANGE = "CREATE TABLE " + TABLE_EXCHANGE + " (" + 
										 TABLE_EXCHANGE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
										 TABLE_EXCHANGE_COLUMN_NAME + " TEXT, " +
										 TABLE_EXCHANGE_COLUMN_NAME_INTERNAL + " TEXT, " +
										 TABLE_EXCHANGE_COLUMN_UPDATE_URL + " TEXT, " +
										 TABLE_EXCHANGE_COLUMN_CURRENCIES + " TEXT" +
										 " );";
	
	/**
	 * The price _id is a foreign key to Exchange._id and not a primary key, so one exchange can
	 * own many price rows.
	 */
	String QUERY_CREATE_TABLE_PRICE = "CREATE TABLE " + TABLE_PRICE + " (" +
									  TABLE_PRICE_COLUMN_ID + " INTEGER, " +
									  TABLE_PRICE_COLUMN_NAME + " TEXT, " +
									  TABLE_PRICE_COLUMN_PRICE + " TEXT, " +
									  TABLE_PRICE_COLUMN_IMAGE + " BLOB, " +
									  "FOREIGN KEY(" + TABLE_PRICE_COLUMN_ID + ") REFERENCES " + TABLE_EXCHANGE + "("+ TABLE_EXCHANGE_COLUMN_ID +")" +
									  ");";
	
	/**
	 * shortName is the primary key, so each currency code has at most one row, shared by every
	 * exchange.
	 */
	String QUERY_CREATE_TABLE_CURRENCY = "CREATE TABLE " + TABLE_CURRENCY + " (" +
										 TABLE_CURRENCY_COLUMN_SHORTNAME + " TEXT PRIMARY KEY, " +
										 TABLE_CURRENCY_COLUMN_NAME + " TEXT, " +
										 TABLE_CURRENCY_COLUMN_RATE + " FLOAT, " +
										 TABLE_CURRENCY_COLUMN_IMAGE + " BLOB " +
										 ");";
	
	/**
	 * A single text column holding the rates timestamp.
	 */
	String QUERY_CREATE_TABLE_CURRENCY_TIMESTAMP = "CREATE TABLE " + TABLE_CURRENCY_TIMESTAMP + " (" +
												   TABLE_CURRENCY_TIMESTAMP_COLUMN_TIMESTAMP + " TEXT " +
												   ");";

	/**
	 * Both methods take the whole currency list with its timestamp and report success as a
	 * boolean.
	 */
	boolean addCurrencies(List<Currency> currencies, String timestamp);
	boolean updateCurrencies(List<Currency> currencies, String timestamp);
}
