/*
 * Shows the stored hotel summary screen. After the shared top, booking and title bars are set up,
 * it reads one HotelInfo and the photo count from the database and fills the text views. Two list
 * rows act as entry points: one opens HotelInfoActivity for the full description, the other opens
 * ImageBrowserActivity for the photos. Each row appears only when there is content for it.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.image.browser.ImageBrowserActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.RegularListViewItemView;

public class HotelActivity extends ActivityBase
{
    private TextView                    m_TxtName;
    private TextView                    m_TxtIntro;
    private TextView                    m_TxtFrom;
    private TextView                    m_TxtMeals;
    private TextView                    m_TxtRooms;
    private RegularListViewItemView     m_ItemDescription;
    private RegularListViewItemView     m_ItemPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myitaka_hotel);
        setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
        // Booking number and status are read back from persistence under fixed keys that
        // HotelInfoActivity reads too.
        setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"),
                      getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
        // Kept final so the description click handler below can capture it and pass it on under
        // the same extra key.
        final String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        setTitleBar(R.drawable.titlebar_hotel, categoryName);

        m_TxtName = (TextView) findViewById(R.id.activityMyItakaHotel_TxtName);
        m_TxtIntro = (TextView) findViewById(R.id.activityMyItakaHotel_TxtIntro);
        m_TxtFrom = (TextView) findViewById(R.id.activityMyItakaHotel_TxtFrom);
        m_TxtMeals = (TextView) findViewById(R.id.activityMyItakaHotel_TxtMeals);
        m_TxtRooms = (TextView) findViewById(R.id.activityMyItakaHotel_TxtRooms);
        m_ItemDescription = (RegularListViewItemView) findViewById(R.id.activityMyItakaHotel_Description);
        m_ItemPhotos = (RegularListViewItemView) findViewById(R.id.activityMyItakaHotel_Photos);

        final HotelInfo hotelInfo = m_DB.getHotelInfo();

        // With no stored hotel info, the text views and the description row keep their layout
        // state, but the photo row is still checked separately below.
        if(hotelInfo != null) {

            String text = hotelInfo.getName();

            // Rating is appended only when it is positive, so the parser's default of -1 for a
            // missing rate adds nothing; for example, name "Palma" with rating 4 shows "Palma,
            // 4*".
            if(hotelInfo.getRating() > 0)
                text += String.format(", %d*", hotelInfo.getRating());

            m_TxtName.setText(text);
            m_TxtIntro.setText(hotelInfo.getIntroduction());
            m_TxtFrom.setText(hotelInfo.getFrom());
            m_TxtMeals.setText(hotelInfo.getMeals());
            m_TxtRooms.setText(hotelInfo.getRooms());

            // The description row is offered only for a non-null, non-empty description, since
            // HotelInfoActivity renders that text as its whole page.
            if(hotelInfo.getDescription() != null &&
               hotelInfo.getDescription().length() > 0) {

				// Rows are only ever made visible here and never hidden, so their default
				// visibility comes from the layout.
				m_ItemDescription.setVisibility(View.VISIBLE);
				m_ItemDescription.setLook(R.drawable.sideicon_myitaka_hotel_info,
                                          R.string.myitaka_hotel_label_description);
				m_ItemDescription.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        Intent launcher = new Intent(HotelActivity.this, HotelInfoActivity.class);
                        launcher.putExtra("CATEGORY_NAME", categoryName);
						startActivity(launcher);
					}
				});
			}
        }

        // Only the count is queried here; the photo row appears when at least one photo is stored.
        if(m_DB.getHotelPhotosCount() > 0) {

            m_ItemPhotos.setVisibility(View.VISIBLE);
            m_ItemPhotos.setLook(R.drawable.sideicon_myitaka_photo,
                                 R.string.myitaka_hotel_label_photos);
            m_ItemPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent launcher = new Intent(HotelActivity.this, ImageBrowserActivity.class);
                    launcher.putExtra("BUTTON_LABEL", getString(R.string.myitaka_hotel_about));
                    launcher.putExtra("HOTEL", "");
                    startActivity(launcher);
                }
            });
        }
    }
}
