/*
 * Shows a notification's HTML, passed in the "HTML" intent extra, in a WebView under a back-button
 * top bar and a notification title.
 */
package com.jaltavio.itaka.push;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class PushActivity extends ActivityBase
{
    private WebView m_WebView;
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        setTopBar(new TopBarButtonLeft(getString(R.string.back)), ItakaButtonEnum.NULL);
        setTitleBar(R.drawable.titlebar_itaka, getString(R.string.notification_title));

        m_WebView = (WebView)findViewById(R.id.activityPush_WebView);
        WebSettings webSettings = m_WebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        String message =  getIntent().getStringExtra("HTML");
        // The text is declared as UTF-8 both here and in the default encoding, so non-ASCII text
        // renders as sent. The null base URL makes relative links resolve against about:blank.
        m_WebView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
        m_WebView.setBackgroundColor(getResources().getColor(R.color.listViewBackground));
    }
}
