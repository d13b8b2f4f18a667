/*
 * Shows an HTML page that the caller passes in the HTML extra inside a WebView, with the
 * PLACE_NAME extra as the title, and closes when the top bar's left button is pressed.
 */
package com.jaltavio.itaka.guide.category.local;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class LocationInfoActivity extends ActivityBase
        {
        private WebView m_WebView;

        @Override
        protected void onCreate(Bundle savedInstanceState)
                {
                super.onCreate(savedInstanceState);

                Intent intent = getIntent();
                setContentView(R.layout.activity_location_info);
                setTopBar(
                        new TopBarButtonLeft(getString(R.string.local_attractions)),
                        ItakaButtonEnum.NULL);
                setTitleBar(0, intent.getStringExtra("PLACE_NAME"));

                m_WebView = (WebView)findViewById(R.id.activityLocalPlace_WebView);
                m_WebView.getSettings().setDefaultTextEncodingName("utf-8");
                // With a null base URL the page is loaded from the string alone, and utf-8 is
                // given both here and in the default encoding setting so the HTML string is
                // decoded as utf-8.
                m_WebView.loadDataWithBaseURL(null, intent.getStringExtra("HTML"), "text/html", "utf-8", null);

                m_WebView.setBackgroundColor(getResources().getColor(R.color.listViewBackground));
                }

        @Override
        public void onTopBarButtonClick(int clickedButtonId)
                {
                // Only the left button is handled; any other id is ignored.
                switch (clickedButtonId)
                        {
                        case R.id.topBarBtnLeft:
                                finish();
                                break;
                        }
                }
        }
