/*
 * Opens one HttpURLConnection per attempt, sends the request and returns the status code, retrying
 * until a 200 arrives or Net.MAX_TRIALS attempts are used. Each attempt replaces
 * m_HttpUrlConnection, so getInputStream, getContentLength and disconnect act on the last
 * connection opened and belong after connect. An exception on an early attempt is logged and
 * counts as a failed attempt with code 0; only an exception on the final attempt reaches the
 * caller.
 */
package com.jaltavio.itaka.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

public final class NetConnector
{
    private static final String TAG = "NetConnector";
    /**
     * Set by openAndSend on each attempt and read by the public accessors; it stays null until an
     * attempt has opened a connection.
     */
    private HttpURLConnection m_HttpUrlConnection;
    
    
    
    /**
     * Returns the first 200, or otherwise the last attempt's code. For example, codes 503, 0, 0,
     * 503, 404 give 404. An interrupt during a pause ends retrying early with the latest code.
     */
    public int connect(String method, String url, String output, boolean isJsonQuery) throws IOException, MalformedURLException, NoSuchAlgorithmException, ProtocolException {
        int result = 0;
        for (int i = 1; i <= Net.MAX_TRIALS; i++) {
            result = tryConnect(i, method, url, output, isJsonQuery);
            if (result == HttpStatus.SC_OK) {
                break;
            }
            try {
                Log.w(TAG, "Connection trial " + i + " has failed, code: " + result);

                Thread.sleep(Net.TIME_BETWEEN_TRIALS);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return result;
    }
    

    
    /**
     * Turns an exception into result 0 so connect keeps trying, but rethrows it when trialCount
     * equals Net.MAX_TRIALS. An IOException on attempt 3 returns 0, while the same failure on
     * attempt 5 propagates out of connect.
     */
    private int tryConnect(int trialCount, String method, String httpUrl, String output, boolean isJsonQuery) throws IOException, MalformedURLException, NoSuchAlgorithmException, ProtocolException {
        int result = 0;
        try {
            URL url = new URL(httpUrl);
            // The HTTPS test is a case-sensitive prefix check on the raw string, so an upper-case
            // scheme does not count as HTTPS here.
            result = openAndSend(url, method, output, httpUrl.startsWith("https"), isJsonQuery);
        } catch (MalformedURLException mue) {
            Log.e(TAG, mue.toString());
            if (trialCount == Net.MAX_TRIALS) {
                throw mue;
            }
        } catch (IOException ioe) {
            Log.e(TAG, ioe.toString());
            if (trialCount == Net.MAX_TRIALS) {
                throw ioe;
            }
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, nsae.toString());
            if (trialCount == Net.MAX_TRIALS) {
                throw nsae;
            }
        }
        return result;
    }
    
    
    
    /**
     * Stores this attempt's connection in m_HttpUrlConnection before sendRequest runs, so the
     * accessors see it even if sending then throws.
     */
    private int openAndSend(final URL url, String method, String output, boolean isHttps, boolean isJsonQuery) throws IOException, NoSuchAlgorithmException, ProtocolException {
        if (isHttps) {
            // HTTPS uses the platform's default certificate and hostname verification
            m_HttpUrlConnection = (HttpsURLConnection) url.openConnection();
            try {
                // This installs a process-wide default Authenticator; it answers only the host of
                // this URL, so other servers asking for authentication get no credentials.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (!url.getHost().equalsIgnoreCase(getRequestingHost())) {
                            return null;
                        }
                        return new PasswordAuthentication("username", "password".toCharArray());
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else {
            m_HttpUrlConnection = (HttpURLConnection) url.openConnection();
        }
        return sendRequest(m_HttpUrlConnection, method, output, isJsonQuery);
    }
    
    

    /**
     * Sets the request method first, because it cannot be changed once the connection is
     * connected.
     */
    private int sendRequest(HttpURLConnection httpUrlConnection, String method, String output, boolean isJsonQuery) throws IOException, ProtocolException {
        httpUrlConnection.setRequestMethod(method);
        if (isJsonQuery) {
            httpUrlConnection.setRequestProperty("Accept", "application/json");
            httpUrlConnection.setRequestProperty("Content-type", "application/json");
        }
        httpUrlConnection.setAllowUserInteraction(false);
        httpUrlConnection.setInstanceFollowRedirects(true);
        httpUrlConnection.setReadTimeout(Net.CONNECT_TIMEOUT);
        httpUrlConnection.setConnectTimeout(Net.CONNECT_TIMEOUT);
        // Only POST and PUT send a body, and a null output becomes an empty one. setDoOutput must
        // come before getOutputStream or the stream request fails.
        if (method.equals(HttpPost.METHOD_NAME) || method.equals(HttpPut.METHOD_NAME)) {
            String encodedData = output == null ? "" : output;
            httpUrlConnection.setDoOutput(true);
            OutputStream os = httpUrlConnection.getOutputStream();
            os.write(encodedData.getBytes());
        }
        else if (method.equals(HttpDelete.METHOD_NAME)) { 
            httpUrlConnection.setDoInput(true);
        }
        httpUrlConnection.connect();
        // This may throw IOException, which tryConnect treats as a failed attempt.
        return httpUrlConnection.getResponseCode();
    }
    
    

    public int getContentLength() {
        return m_HttpUrlConnection.getContentLength();
    }
    
    
    
    /**
     * Net.execute calls this only after connect has returned 200.
     */
    public InputStream getInputStream() throws IOException {
        return m_HttpUrlConnection.getInputStream();
    }
    
    

    /**
     * Does nothing when no attempt has opened a connection.
     */
    public void disconnect() {
        if (m_HttpUrlConnection != null) {
            m_HttpUrlConnection.disconnect();
        }
    }
}
