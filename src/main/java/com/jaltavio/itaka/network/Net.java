/*
 * Fetches HTTP resources with bounded retries. downloadImage pulls raw bytes through the Apache
 * client, and send passes a method, URL and body to NetConnector and returns the response text.
 * Both paths try up to MAX_TRIALS times, pausing TIME_BETWEEN_TRIALS milliseconds after a failed
 * try, and report failure by logging and returning null. NetConnector reads the same three
 * constants, so changing them changes both paths.
 */
package com.jaltavio.itaka.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class Net
{
    private static final String TAG = "Net";
    /**
     * Shared with NetConnector as the attempt limit, so each call makes at most five requests.
     */
    public static final int MAX_TRIALS = 5;
    /**
     * In milliseconds. downloadImage also pauses after its last failed attempt, so five failures
     * cost five seconds of sleep.
     */
    public static final int TIME_BETWEEN_TRIALS = 1000;
    /**
     * In milliseconds, and used as both the connect timeout and the read timeout.
     */
    public static final int CONNECT_TIMEOUT = 10000;


    
    /**
     * Returns the body of a 200 response, or null if the URL cannot be parsed, every attempt
     * fails, or an interrupt cuts the pauses short.
     */
    public static byte[] downloadImage(String url) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return null;
        }
        URI uri;
        try {
            // The multi-argument constructor percent-encodes characters that are illegal in a URI,
            // so a path such as /a b.png becomes /a%20b.png instead of making HttpGet fail.
            uri = new URI(urlObj.getProtocol(), urlObj.getUserInfo(), urlObj.getHost(), urlObj.getPort(), urlObj.getPath(), urlObj.getQuery(), urlObj.getRef());
        } catch (URISyntaxException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return null;
        }
        HttpGet httpget = new HttpGet(uri);
        HttpResponse response = null;
        byte[] byteArray = null;
        for (int i = 1; i <= MAX_TRIALS; i++) {
            try {
                response = httpclient.execute(httpget);
            } catch (ClientProtocolException e) {
                Log.e(TAG, e.toString());
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            if (response != null) {
                HttpEntity entity  = response.getEntity();
                if (entity != null) {
                    // Only a 200 response with an entity is read; anything else falls through to
                    // the failure log and another attempt.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        try {
                            byteArray = EntityUtils.toByteArray(entity);
                            if(byteArray != null) {
                                break;
                            }
                        } catch (IOException e) { 
                            Log.e(TAG, e.toString());
                        }
                        catch (IllegalStateException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        try {
                            // Consuming the unread entity releases the connection, so the next
                            // attempt can use the same client.
                            entity.consumeContent();
                        } catch (IOException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            }
            Log.w(TAG, "Connection trial " + i + " has failed");
            try {
                // byteArray is still null whenever this pause runs, so an interrupt makes the
                // method return null.
                Thread.sleep(TIME_BETWEEN_TRIALS);
            } catch (InterruptedException e) {
                break;
            }
        }
        return byteArray;
    }
    
    

    public static String send(String method, String url, String output) {
        if (output != null) {
            Log.i(TAG, "Sending: " + output);
        }
        return Net.execute(method, url, output);
    }
    
    
    

    /**
     * Always passes isJsonQuery true, so every request carries JSON Accept and Content-type
     * headers. The body is read only when NetConnector's retries end on 200; any other final code
     * is logged and gives null.
     */
    private static String execute(final String method, String url, String output) {
        String result = null;
        try {
            NetConnector httpNetConnector = new NetConnector();
            final int responseCode = httpNetConnector.connect(method, url, output, true);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream input = httpNetConnector.getInputStream();
                result = IOUtils.toString(input);

                input.close();
            } else {
                Log.e(TAG, "HTTP status code = " + responseCode);
            }
            httpNetConnector.disconnect();
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
   
}
