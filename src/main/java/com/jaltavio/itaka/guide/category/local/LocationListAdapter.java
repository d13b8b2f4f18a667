/*
 * Feeds a list of locations to a list view, showing each name and, once a reference point is
 * known, its distance from that point. The constructor and setClosest both call sortItems, which
 * stores each item's distance from the reference point and sorts the list nearest first; getView
 * then reads the stored distance. The list passed in is sorted in place, so the caller's list is
 * reordered too.
 */
package com.jaltavio.itaka.guide.category.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter
    {
        /**
         * Reference point for distances. While it is null, no distances are computed, the list
         * keeps its given order, and getView leaves the distance text untouched.
         */
        private Location m_Closest;
        private List<Location> m_Items = new LinkedList<Location>();
        private Context m_Context;

        public LocationListAdapter(Context context, List<Location> items, Location closest)
            {
                m_Context = context;
                m_Items = items;
                m_Closest = closest;
                sortItems();
            }

        /**
         * Replaces the reference point with a location built from the given coordinates and
         * re-sorts at once. Sorting alone does not redraw a list view already showing this
         * adapter.
         */
        public void setClosest(double lat, double lon)
            {
                m_Closest = new Location("", false, lat, lon, null, null, "");
                sortItems();
            }

        @Override
        public int getCount()
            {
                return m_Items.size();
            }

        @Override
        public Object getItem(int position)
            {
                return m_Items.get(position);
            }

        @Override
        public long getItemId(int position)
            {
                // Item ids are positions, so they change whenever sortItems reorders the list.
                return position;
            }

        private static class ViewHolder
            {
                public TextView m_TxtName;
                public TextView m_TxtDistance;
            }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
            {
                Location l = m_Items.get(position);
                ViewHolder viewHolder = null;

                // A recycled row already carries its ViewHolder as its tag, so the lookups by id
                // happen only once per inflated row.
                if (convertView == null)
                    {
                        // Inflate the view
                        convertView = LayoutInflater.from(m_Context)
                                .inflate(R.layout.list_view_location, null);
                        viewHolder = new ViewHolder();

                        // Setup member references
                        viewHolder.m_TxtDistance =
                                (TextView) convertView.findViewById(R.id.locationViewTxtDistance);
                        viewHolder.m_TxtName =
                                (TextView) convertView.findViewById(R.id.locationViewTxtName);

                        convertView.setTag(viewHolder);
                    }
                else
                    {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                // Set place name
                viewHolder.m_TxtName.setText(l.getName());

                if (m_Closest != null)
                    {
                        // The stored distance is divided by 1000 and shown with a km suffix. For
                        // example, 12345 becomes 12.345 and prints as 12.3 km, while 150000
                        // becomes 150.0 and prints as 150 km through the int cast.
                        float dist = l.getDistance() / 1000.0f;

                        // One decimal below 99.5 km, whole kilometres above
                        //
                        if (dist < 99.5f)
                            viewHolder.m_TxtDistance.setText(String.format("%.1f km", dist));
                        else
                            viewHolder.m_TxtDistance.setText(String.format("%d km", (int)dist));
                    }

                // Return inflated view
                //
                return convertView;
            }

        /**
         * Recomputes every item's distance from m_Closest before sorting, since compareTo reads
         * only the stored distance.
         */
        private void sortItems()
            {
                // If closest point is not set, we don't evaluate the distance
                // of the list.
                //
                if (m_Closest != null)
                    {
                        for(Location l : m_Items)
                            {
                                l.setDistance(Location.getDistanceBetween(m_Closest, l));
                            }

                        // Place.compareTo orders by the exact distance, nearest first.
                        Collections.sort(m_Items);
                    }
            }
    }
