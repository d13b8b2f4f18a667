/*
 * Shows a locality map image and turns taps on it into details screens. When LOCAL_ID is given,
 * the map bitmap and its locations come from m_DB, and each location becomes a rectangular Area.
 * ImageViewTouch reports taps through onImageViewTouchClick, which tests the point against every
 * area and opens LocationInfoActivity with the hit location's name and HTML. Without LOCAL_ID, no
 * map or areas are loaded, and the stored booking number and status are shown in the bar instead.
 */
package com.jaltavio.itaka.map;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.guide.category.local.Location;
import com.jaltavio.itaka.guide.category.local.LocationInfoActivity;
import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.image.ImageViewTouch;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

import java.util.LinkedList;
import java.util.List;

public class MapActivity extends ActivityBase implements ImageViewTouch.ImageViewTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Intent received = getIntent();

        setTopBar(new TopBarButtonLeft(received.getStringExtra("MAP_LEFT_BTN")), ItakaButtonEnum.NULL);

        setTitleBar(R.drawable.titlebar_map, received.getStringExtra("MAP_TITLE"));

        m_Map = (ImageViewTouch)findViewById(R.id.activityMap_ImgMap);
        m_Map.setListener(this);

        int localId = received.getIntExtra("LOCAL_ID", -1);

        // -1 is the default for a missing extra; 0 and above count as a real locality.
        if (localId > -1) {
            m_Map.setImage(ImageDecoder.decode(m_DB.getLocalMap(localId)));

            for (Location location : m_DB.getLocations(localId, true)) {
                m_Areas.add(new Area(location));
            }
        }
        else {
            // user might wish to see booking bar in top bar
            setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"),
                    getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
        }
    }

    @Override
    public void onImageViewTouchClick(int x, int y) {
        Log.d(getClass().getSimpleName(), "Clicked point (" + x + "," + y + ")");

        // The loop does not stop at the first hit, so a point inside several overlapping areas
        // starts one activity per area.
        for (Area a : m_Areas) {
            if (a.contains(x,y)) {
                Location l = a.getLocation();

                Intent launcher = new Intent(this, LocationInfoActivity.class);
                launcher.putExtra("PLACE_NAME", l.getName());
                launcher.putExtra("HTML", l.getContent());
                startActivity(launcher);
            }
        }
    }

    /**
     * Hit rectangle with left/top from the location's TL point and right/bottom from its BR point.
     * RectF.contains accepts x >= left and x < right, and likewise for y, and needs left < right
     * and top < bottom; with TL (10,20) and BR (50,60), the point (10,20) hits but (50,30) does
     * not.
     */
    private class Area extends RectF
    {
        Location m_Location;

        public Area(Location location) {
            super();

            set(location.getTL().getX(), location.getTL().getY(), location.getBR().getX(), location.getBR().getY());

            m_Location = location;
        }

        public Location getLocation() { return m_Location; }
    }

    private ImageViewTouch m_Map;   // map itself
    /**
     * Starts empty, so without a LOCAL_ID every tap only logs the point.
     */
    private List<Area> m_Areas = new LinkedList<Area>();    // clickable areas
}
