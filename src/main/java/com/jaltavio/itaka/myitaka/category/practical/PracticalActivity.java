/*
 * Shows the stored practical-info HTML in a WebView under a title bar whose text comes from the
 * launching Intent's "CATEGORY_NAME" extra. The content is read from the database once in
 * onCreate, and nothing refreshes it afterwards.
 */
package com.jaltavio.itaka.myitaka.category.practical;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

public class PracticalActivity extends ActivityBase
{
    private WebView m_WebContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myitaka_practical);

        setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);

        // Set Title Bar
        String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        setTitleBar(R.drawable.titlebar_practical, categoryName);

        // Load Practical Info from DB
        String content = m_DB.getPractical();
        // When the database returns null, the WebView is never looked up or configured, so the
        // screen shows only what the layout itself defines.
        if(content != null)
        {
            // Setup WebView
            m_WebContent = (WebView) findViewById(R.id.activityMyItakaPractical_WebContent);
            m_WebContent.getSettings().setDefaultTextEncodingName("utf-8");
            // A null base URL with the mime type and an explicit "utf-8" encoding loads the HTML
            // string directly, so non-ASCII characters are decoded as UTF-8 rather than with the
            // default encoding.
            m_WebContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            m_WebContent.setBackgroundColor( getResources().getColor(R.color.listViewBackground) );
        }
    }
}
