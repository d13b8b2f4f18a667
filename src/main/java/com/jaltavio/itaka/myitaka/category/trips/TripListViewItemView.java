package com.jaltavio.itaka.myitaka.category.trips;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

/**
 * One row of the trips list, inflated from list_view_trip; the caller sets its click listener.
 */
public class TripListViewItemView extends LinearLayout {

    public TripListViewItemView(Context context, String label) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view, so the layout's children become children of this LinearLayout
        // and findViewById can reach the label.
        inflater.inflate(R.layout.list_view_trip, this);

        ((TextView) findViewById(R.id.tripViewTxtLabel)).setText(label);
    }
}
