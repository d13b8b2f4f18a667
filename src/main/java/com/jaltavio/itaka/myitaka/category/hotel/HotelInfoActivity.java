/*
 * Shows the hotel's full description as HTML in a WebView, under a top bar whose left button
 * carries the about label, plus the shared booking bar.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class HotelInfoActivity extends ActivityBase
{
    private WebView m_WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myitaka_hotel_info);
        setTopBar(new TopBarButtonLeft(getString(R.string.myitaka_hotel_about)), ItakaButtonEnum.NULL);
        setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"),
                      getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
        setTitleBar(R.drawable.titlebar_hotel_info, getString(R.string.myitaka_hotel_label_description));
        
        final HotelInfo hotelInfo = m_DB.getHotelInfo();
        m_WebView = (WebView) findViewById(R.id.activityMyItakaHotelInfo_Web);
        // UTF-8 is set both as the default and in the load call so that non-ASCII characters in
        // the description render correctly.
        m_WebView.getSettings().setDefaultTextEncodingName("utf-8");
        // With a null base URL, the HTML has no origin to resolve relative links or images
        // against.
        m_WebView.loadDataWithBaseURL(null, hotelInfo.getDescription(), "text/html", "utf-8", null);
        m_WebView.setBackgroundColor(getResources().getColor(R.color.listViewBackground));
    }
}
