package com.jaltavio.itaka.copyright;

public interface CopyrightTable
{
    public static final String TABLE_COPYRIGHT = "Copyright";
    public static final String TABLE_COPYRIGHT_COLUMN_NAME = "key";
    public static final String TABLE_COPYRIGHT_COLUMN_URL = "url";
    public static final String TABLE_COPYRIGHT_COLUMN_HTML = "html";
    
    /**
     * The key column is the primary key, so the table holds at most one row per key.
     */
    public static final String QUERY_CREATE_TABLE_COPYRIGHT =
        "CREATE TABLE " + TABLE_COPYRIGHT + " (" +
        TABLE_COPYRIGHT_COLUMN_NAME + " TEXT PRIMARY KEY, " +
        TABLE_COPYRIGHT_COLUMN_HTML + " TEXT, " +
        TABLE_COPYRIGHT_COLUMN_URL + " TEXT );";

    Copyright getCopyright(String name);
    boolean delCopyright(String key);
    boolean addOrUpdateCopyright(String key, Copyright copyRight);
}
