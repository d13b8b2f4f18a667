/*
 * Stores and loads typed values in one private SharedPreferences file. Each store or clear commits
 * on its own, synchronously on the calling thread, logs a failed commit and returns its result;
 * each load returns a fixed default when the key is absent, so callers test for that default.
 */
package com.jaltavio.itaka.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PersistencyManager
{
    private static final String TAG = "PersistencyManager";
    private static final String PREFS = "Itaka.prefs";
    /**
     * Core passes the application context, which outlives any activity.
     */
    private Context m_Context;
    
    public PersistencyManager(Context parent)
    {
        m_Context = parent;
    }
    
    /**
     * Removing an absent key still commits, and returns true when the commit succeeds.
     */
    public boolean clear(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.remove(key);
        // commit writes to disk before returning, unlike apply, so the status reflects the write.
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while clearing " + key);
        
        return status;
    }
    
    public boolean storeString(String key, String value)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        // A null value removes the key instead of storing null.
        editor.putString(key, value);
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while storing " + key + "=" + value);
        
        return status;
    }
    
    public String loadString(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Absent keys give null. Reading a key stored with another type throws ClassCastException,
        // as with every load here.
        return preferences.getString(key, null);
    }

    public boolean storeInt(String key, int value)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
    
        editor.putInt(key, value);
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while storing " + key + "=" + value);
    
        return status;
    }

    public int loadInt(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Absent keys give Integer.MIN_VALUE, which cannot be told apart from a stored MIN_VALUE.
        return preferences.getInt(key, Integer.MIN_VALUE);
    }
    
    public boolean storeLong(String key, long value)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
    
        editor.putLong(key, value);
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while storing " + key + "=" + value);
    
        return status;
    }
    
    public long loadLong(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Absent keys give Long.MIN_VALUE, with the same ambiguity as loadInt.
        return preferences.getLong(key, Long.MIN_VALUE);
    }
    
    public boolean storeFloat(String key, float value)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
    
        editor.putFloat(key, value);
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while storing " + key + "=" + value);
    
        return status;
    }

    public float loadFloat(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Absent keys give NaN; test with Float.isNaN, since NaN == NaN is false.
        return preferences.getFloat(key, Float.NaN);
    }
    
    public boolean storeBool(String key, boolean value)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
    
        editor.putBoolean(key, value);
        boolean status = editor.commit();
        
        if (status == false)
            Log.e(TAG, "Failed while storing " + key + "=" + value);
    
        return status;
    }
    
    public boolean loadBool(String key)
    {
        SharedPreferences preferences = m_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Absent keys give false, so a missing flag reads the same as a stored false.
        return preferences.getBoolean(key, false);
    }

}
