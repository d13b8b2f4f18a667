/*
 * Maps JSON payloads to the ParserBase that handles them, keyed by the string each parser reports
 * from getKey. The constructor registers a fixed set of six parsers, and get chooses one from the
 * first key of a JSONObject. Each key maps to a single parser object, which every matching lookup
 * returns.
 */
package com.jaltavio.itaka.parsers;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.config.ConfigParser;
import com.jaltavio.itaka.currencies.CurrenciesParser;
import com.jaltavio.itaka.guide.GuideParser;
import com.jaltavio.itaka.myitaka.MyItakaParser;
import com.jaltavio.itaka.region.RegionsParser;
import com.jaltavio.itaka.shakefind.ShakeFindParser;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public final class ParserFactory
{
    public static final String TAG = "ParserFactory";
    /**
     * Hashtable rejects null keys, so a parser whose getKey returns null makes registration throw
     * NullPointerException.
     */
    private Hashtable<String, ParserBase> m_Map = new Hashtable<String, ParserBase>();


    
    public ParserFactory() {
        registerClass(new GuideParser());
        registerClass(new RegionsParser());
        registerClass(new ConfigParser());
        registerClass(new CurrenciesParser());
        registerClass(new ShakeFindParser());
        registerClass(new MyItakaParser());
    }
    
    
    
    /**
     * put returns the entry it replaced, so a second parser with an existing key is caught here
     * and stops construction with IllegalStateException.
     */
    private void registerClass(ParserBase p) {
        String key = p.getKey();
        Object previous = m_Map.put(key, p);
        if (previous != null) {
            throw new IllegalStateException("Class already registered");
        }
    }
    
    
    

    /**
     * Only the first key the iterator yields is looked up, and any further keys are ignored.
     * Returns null, after logging, for an object with no keys or an unknown first key.
     */
    public ParserBase get(JSONObject jsonData) {
        String keyName;
        ParserBase parser = null;
        Iterator<String> itr = jsonData.keys();
        if (itr.hasNext())
        {
            keyName = itr.next().toString();
            parser = m_Map.get(keyName);
            if (parser == null) {
                Log.e(TAG, "Can't find parser for key: " + keyName);
            }
        } else {
            Log.w(TAG, "JSONObject " + jsonData + " has no keys");
        }
        return parser;
    }
}
