/*
 * Category for local trips with priority 20 that opens TripsActivity. It passes null as its
 * internal name, and store writes nothing and returns false.
 */
package com.jaltavio.itaka.myitaka.category.trips;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

public class MyItakaCategoryTrips extends MyItakaCategory {
    
    private static final int PRIORITY = 20;
    
    public MyItakaCategoryTrips() {
        super(null, "Wycieczki lokalne", PRIORITY);
    }

    /**
     * The trips themselves are read from the guide tables by TripsActivity, not stored by this
     * category.
     */
    @Override
    public boolean store(Database db) {
        return false;
    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent(context, TripsActivity.class);
    }
    
    @Override
    public int getIconResourceId() {
        return R.drawable.sideicon_myitaka_trip;
    }
}
