/*
 * Base for JSON response parsers: subclasses supply a key and parse a data object into a
 * ResponseBase. parseCommon copies the status fields into the response and returns the "data"
 * object only when statusCode is 0. It returns null after a non-zero code, malformed JSON, or a
 * missing data object.
 */
package com.jaltavio.itaka.base;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParserBase {
	private final static String TAG = "ParserBase";
	public final static String KEY_DATA = "data";

	public abstract String getKey();
	public abstract boolean parse(JSONObject jData, ResponseBase response);

	public static JSONObject parseCommon(String jsonData, ResponseBase response) {
		JSONObject data = null;

		try {
            JSONObject jRoot = new JSONObject(jsonData);
			// optInt gives 0 when the field is absent, so a reply without statusCode counts as
			// success.
			response.setStatusCode(jRoot.optInt("statusCode"));
			response.setStatusCodeEnum(jRoot.optString("statusCodeEnum"));
            response.setMessage(jRoot.optString("msg"));

            // check statuscode
            if (response.getStatusCode() != 0) {
                Log.e(TAG, "Server returned code " + response.getStatusCode() + " (" + response.getStatusCodeEnum() + ") Details: " + response.getMessage());
            }
            else {
                data = jRoot.optJSONObject(ParserBase.KEY_DATA);
			}
		}
        catch (JSONException je) {
            je.printStackTrace();
        }

        return data;
	}
}
