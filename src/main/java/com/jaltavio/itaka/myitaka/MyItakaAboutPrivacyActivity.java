/*
 * Shows the privacy text the same way as the law screen and uses the same layout. It reads
 * about/privacy.html from assets into the WebView, and its title comes from the privacy header
 * string rather than the row label.
 */
package com.jaltavio.itaka.myitaka;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class MyItakaAboutPrivacyActivity extends ActivityBase
{
	private WebView			m_WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myitaka_about_html);
		setTopBar(new TopBarButtonLeft(getString(R.string.myitaka_root_about)), ItakaButtonEnum.NULL);
		setTitleBar(R.drawable.titlebar_privacy, getString(R.string.myitaka_about_privacy_header));

		m_WebView = (WebView) findViewById(R.id.activityMyItakaAbout_Html);
        m_WebView.getSettings().setDefaultTextEncodingName("utf-8");
        m_WebView.setBackgroundColor(getResources().getColor(R.color.listViewBackground));
 
        final String HTML = loadStringFromAssets("about/privacy.html");
        // The same utf-8 encoding is given here as in the WebView settings, so both agree on how
        // the string is decoded.
        m_WebView.loadDataWithBaseURL(null, HTML, "text/html", "utf-8", null);
	}
}
