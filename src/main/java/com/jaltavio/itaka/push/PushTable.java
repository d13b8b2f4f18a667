/*
 * Names the SQLite table that holds one row per push id and declares the add and lookup calls
 * built over it.
 */
package com.jaltavio.itaka.push;

public interface PushTable
{
    String TABLE_PUSH = "Push";
    String TABLE_PUSH_COLUMN_ID = "_id";
    
    
    /**
     * The single _id column is the integer primary key, so inserting an id that is already present
     * violates the key.
     */
    static final String QUERY_CREATE_TABLE_PUSH = 
            "CREATE TABLE " + TABLE_PUSH + " (" + 
                TABLE_PUSH_COLUMN_ID + " INTEGER PRIMARY KEY " +
            ");";   

    boolean addPush(int id);
    boolean hasPush(int id);
}
