/*
 * Table and column names plus the CREATE TABLE statement for stored advertisements. The statement
 * is built from the column constants, so renaming a constant also changes the schema.
 */
package com.jaltavio.itaka.advertising;

public interface AdvertisingTable {
    public static final String TABLE_ADVERTISING = "Advertising";
    public static final String TABLE_ADVERTISING_COLUMN_URL = "url";
    public static final String TABLE_ADVERTISING_COLUMN_DESCR = "description";
    public static final String TABLE_ADVERTISING_COLUMN_HEADER = "header";
    public static final String TABLE_ADVERTISING_COLUMN_IMAGE = "image";

    /**
     * Concatenates to "CREATE TABLE Advertising (url STRING, description STRING, header STRING,
     * image BLOB );".
     */
    public static final String QUERY_CREATE_TABLE_ADVERTISING =
            "CREATE TABLE " + TABLE_ADVERTISING + " (" +
            TABLE_ADVERTISING_COLUMN_URL + " STRING, " +
            TABLE_ADVERTISING_COLUMN_DESCR + " STRING, " +
            TABLE_ADVERTISING_COLUMN_HEADER + " STRING, " +
            TABLE_ADVERTISING_COLUMN_IMAGE + " BLOB " +
            ");";
}
