/*
 * Reads the telephones array from a category JSON object into a new MyItakaCategoryTelephones.
 * Each entry must carry name, telephone and type. A missing array or key logs the error and
 * returns false, and nothing is added to output. The category reaches the response only when every
 * entry parsed.
 */
package com.jaltavio.itaka.myitaka.category.telephones;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryTelephonesParser extends MyItakaCategoryParser {

    private static final String TAG = "MyItakaCategoryTelephonesParser";
    
    @Override
    public String getCategoryName() {
        return MyItakaCategoryTelephones.CATEGORY_NAME_INTERNAL;
    }

    /**
     * The string argument is not read; only jObject is used.
     */
    @Override
    public boolean parse(MyItakaResponse output, String dummy, JSONObject jObject) {
        
        MyItakaCategoryTelephones category = new MyItakaCategoryTelephones();
        
        try {
            
            JSONArray jTelephones = jObject.getJSONArray(getCategoryName());
            
            for(int i = 0; i < jTelephones.length(); i++) {
                
                JSONObject jTelephone = jTelephones.getJSONObject(i);
                
                // The JSON key "telephone" holds the number. Type decides visibility in
                // TelephonesActivity, where value 2 (PROTECTED) is hidden outside the trip dates.
                category.addTelephone(new Telephone(jTelephone.getString("name"), jTelephone.getString("telephone"), jTelephone.getInt("type")));
            }
            
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return false;
        }            
            
        // Reached only after every entry parsed, so a partial list never reaches output.
        output.addCategory(category);
        
        return true;
    }

}
