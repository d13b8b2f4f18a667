/*
 * Builds the config request body. The constructor gathers the Android release, device model and
 * app version name. serialize wraps them in a JSON object under the "config" key. The REST URL is
 * DEFAULT_URL followed by "config".
 */
package com.jaltavio.itaka.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends RequestBase {

    private final static String TAG = "ConfigRequest";
    private final static String UNKNOWN = "unknown";
    /**
     * This field is public and non-final, so other code can change it. Only requests constructed
     * after the change pick up the new base.
     */
    public static String DEFAULT_URL = "http://appm.tours.example/rest/";
    private String m_OS;
    private String m_Device;
    private String m_AppVersion;

    public ConfigRequest(Context context) {
        super(ConfigParser.KEY, DEFAULT_URL + ConfigParser.KEY);
        m_OS = Build.VERSION.RELEASE;
        // A missing or empty release becomes "unknown" before the prefix is added, giving "Android
        // unknown".
        if (m_OS == null || m_OS.length() < 1) {
            m_OS = ConfigRequest.UNKNOWN;
        }
        m_OS = "Android " + m_OS;
        m_Device = Build.MODEL;
        if (m_Device == null || m_Device.length() < 1) {
            m_Device = ConfigRequest.UNKNOWN;
        }
        // applicationVersion
        try {
            // versionName may be null when the package declares none. In that case JSONObject.put
            // leaves the app_version key out of the body.
            m_AppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            m_AppVersion = ConfigRequest.UNKNOWN;
            nnfe.printStackTrace();
        }
    }

    public String getOS() {
        return m_OS;
    }

    public String getDeviceName() {
        return m_Device;
    }

    public String getApplicationVersion() {
        return m_AppVersion;
    }

    @Override
    public String serialize() {
        JSONObject jRoot = new JSONObject();
        JSONObject jConfig = new JSONObject();
        try {
            jConfig.put("os", getOS());
            jConfig.put("device", getDeviceName());
            jConfig.put("app_version", getApplicationVersion());
            jRoot.put(getRootKey(), jConfig);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
        return jRoot.toString();
    }
}
