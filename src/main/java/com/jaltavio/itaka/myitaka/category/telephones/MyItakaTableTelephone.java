/*
 * Schema and access contract for the locally stored phone numbers. It defines one table with name,
 * number and type columns, created by the query below. It also declares the add and read methods
 * that the category's store and TelephonesActivity call.
 */
package com.jaltavio.itaka.myitaka.category.telephones;

import java.util.List;

public interface MyItakaTableTelephone {

    public static final String TABLE_MYITAKA_TELEPHONE                = "MyItakaTelephone";
    public static final String TABLE_MYITAKA_TELEPHONE_COLUMN_NAME     = "name";
    public static final String TABLE_MYITAKA_TELEPHONE_COLUMN_NUMBER   = "number";
    public static final String TABLE_MYITAKA_TELEPHONE_COLUMN_TYPE     = "type";
    
    /**
     * No key or uniqueness constraint is declared, so the table itself does not reject duplicate
     * rows.
     */
    public static final String QUERY_CREATE_TABLE_MYITAKA_TELEPHONE    = 
            "CREATE TABLE " + TABLE_MYITAKA_TELEPHONE + " (" +
                TABLE_MYITAKA_TELEPHONE_COLUMN_NAME + " TEXT, " + 
                TABLE_MYITAKA_TELEPHONE_COLUMN_NUMBER + " TEXT, " + 
                TABLE_MYITAKA_TELEPHONE_COLUMN_TYPE + " INTEGER " + 
            ");";

    boolean addTelephones(List<Telephone> telephones);
    List<Telephone> getTelephones();
}
