/*
 * Inflates view_booking_bar and keeps the number and status text views, whose values setInfo
 * replaces together on each call; the labels beside them come from the layout.
 */
package com.jaltavio.itaka.widgets.bookingbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

/**
 * Bar showing the booking number and status next to their labels.
 */
public class BookingBarView extends FrameLayout {
    private TextView m_TxtNumber;
    private TextView m_TxtStatus;

    /**
     * Built in code only; there is no AttributeSet constructor for use from XML.
     */
    public BookingBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_booking_bar, this);
        m_TxtNumber = (TextView) findViewById(R.id.viewBooking_TxtNumber);
        m_TxtStatus = (TextView) findViewById(R.id.viewBooking_TxtStatus);
    }

    /**
     * null values show as empty.
     */
    public void setInfo(String number, String status) {
        m_TxtNumber.setText(number);
        m_TxtStatus.setText(status);
    }
}
