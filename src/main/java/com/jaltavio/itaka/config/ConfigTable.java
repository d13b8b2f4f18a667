/*
 * Schema and accessor contract for the Config table, which holds the regions, currencies and My
 * Itaka URLs. ConfigResponse.store writes these URLs through setConfigUrls.
 */
package com.jaltavio.itaka.config;

public interface ConfigTable {

	public static final String TABLE_CONFIG = "Config";
	public static final String TABLE_CONFIG_COLUMN_URL_REGIONS = "regionsUrl";
	public static final String TABLE_CONFIG_COLUMN_URL_CURRENCIES = "currenciesUrl";
	public static final String TABLE_CONFIG_COLUMN_URL_MYITAKA = "myItakaUrl";
	/**
	 * CREATE TABLE
	 */
	public static final String QUERY_CREATE_TABLE_CONFIG = "CREATE TABLE " + TABLE_CONFIG + " (" + TABLE_CONFIG_COLUMN_URL_REGIONS + " STRING, " + TABLE_CONFIG_COLUMN_URL_CURRENCIES + " STRING, " + TABLE_CONFIG_COLUMN_URL_MYITAKA + " STRING );";

	/**
	 * The table has no key column, so whether it keeps a single row is left to the implementation.
	 */
	boolean setConfigUrls(String regionsUrl, String currenciesUrl, String myItakaUrl);
	ConfigUrls getConfigUrls();
}
