/*
 * Feeds a list of locations to a list view, showing only each entry's name in the list_view_place
 * row layout. Items appear in the order given and are neither sorted nor filtered.
 */
package com.jaltavio.itaka.guide.category.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.List;

public class PlaceListAdapter extends BaseAdapter
    {
    private List<Location> m_Items;
    private Context m_Context;

    public PlaceListAdapter(Context context, List<Location> items)
        {
        m_Context = context;
        m_Items   = items;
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
        return position;
        }

    private static class ViewHolder
        {
        public TextView m_TxtName;
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
        {
        // Each Location is read as a Place, since only the name is needed.
        Place p = m_Items.get(position);
        ViewHolder viewHolder = null;

        // A row is inflated only when no recycled view is passed in; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null)
            {
            // Inflate the view
            convertView = LayoutInflater.from(m_Context)
                    .inflate(R.layout.list_view_place, null);
            viewHolder = new ViewHolder();

            // Setup member references
            viewHolder.m_TxtName =
                    (TextView)convertView.findViewById(R.id.placeViewTxtName);

            convertView.setTag(viewHolder);
            }
        else
            viewHolder = (ViewHolder)convertView.getTag();

        // Set place name
        viewHolder.m_TxtName.setText(p.getName());

        // Return inflated view
        //
        return convertView;
        }
    }
