/*
 * Represents a protected guide category that holds an ordered list of Trip entries, which addTrip
 * fills (for example from the trips parser). store writes the list to the database in three steps.
 * It first inserts one header row for the category, then one row per trip under that header id,
 * and finally points the guide's Trips_id column at the header. Opening the category starts
 * MyItakaCategoryActivity with a protection flag set.
 */
package com.jaltavio.itaka.guide.category.trips;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;

import java.util.LinkedList;
import java.util.List;

public class GuideCategoryTrips extends GuideCategory {

    //----------------------------------------------------------------------
    //   Consts
    //----------------------------------------------------------------------
    public static final String CATEGORY_NAME_INTERNAL = "trip";
    /**
     * Fixed priority handed to GuideCategory for every trips category; the weather category uses
     * 40.
     */
    private static final int PRIORITY = 60;

    //----------------------------------------------------------------------
    //   Attributes
    //----------------------------------------------------------------------
    public List<Trip> m_Trips;

    //----------------------------------------------------------------------
    //   Public functions
    //----------------------------------------------------------------------
    public GuideCategoryTrips() {
        super(CATEGORY_NAME_INTERNAL, "generic guide category", PRIORITY);
        m_Trips = new LinkedList<Trip>();
    }

    public GuideCategoryTrips(String categoryName) {
        super(CATEGORY_NAME_INTERNAL,  categoryName, PRIORITY);
        m_Trips = new LinkedList<Trip>();
    }

    public void addTrip(Trip trip) {
        m_Trips.add(trip);
    }

    @Override
    public long store(Database db, long guideId)
    {
        // Insert trip
        long tripsId = db.addTrips(getName(), getNameInternal());

        // Insert all trips for this item
        for (final Trip trip : m_Trips) {
            // Each trip row reuses tripsId as its key, so all trips of this category share one id.
            db.addTrip(tripsId, trip.getName(), trip.getContent());
        }

        // Update guide -- set trip ID... specify which guide item to update
        db.updateGuideIdOf(guideId, "Trips_id", tripsId);

        // Returns whatever addTrips gave back; the per-trip inserts and the guide update do not
        // change the result.
        return tripsId;
    }

    @Override
    public Intent getIntent(final Context context) {
        Intent launcher = new Intent(context, MyItakaCategoryActivity.class);
        // The PROTECTION extra matches isProtected returning true below.
        launcher.putExtra("PROTECTION", true);
        return launcher;
    }

    @Override
    public int getSideIconResourceId() {
        return R.drawable.sideicon_guide_trip;
    }

    @Override
    public boolean isProtected() {
        return true;
    }
}
