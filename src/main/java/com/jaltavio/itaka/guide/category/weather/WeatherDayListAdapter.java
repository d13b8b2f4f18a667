/*
 * Feeds a list of WeatherDay objects to a ListView, one row per day in list order. getView
 * inflates a row layout only when no recycled view is offered, and caches the row's child views in
 * a ViewHolder stored as the view's tag. It then fills in sunrise and sunset, the date text, a
 * max/min temperature line and the icon. A today label appears for the day that matches the
 * calendar taken when the adapter was created.
 */
package com.jaltavio.itaka.guide.category.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.Calendar;
import java.util.List;

public class WeatherDayListAdapter extends BaseAdapter
{
	// ----------------------------------------------------------------------
	// Nested classes
	// ----------------------------------------------------------------------
	private static class ViewHolder
	{
	    public TextView  m_TxtToday;
	    public TextView  m_TxtSunrise;
	    public TextView  m_TxtSunset;
	    public TextView  m_TxtDate;
	    public TextView  m_TxtTemps;
		public ImageView m_ImgIcon;
	}// end class

	// ----------------------------------------------------------------------
	// Attributes
	// ----------------------------------------------------------------------
	private Context        m_Context;
	/**
	 * Captured once at construction, so "today" is judged as of that moment; WeatherActivity
	 * builds a new adapter on each refresh.
	 */
	private Calendar 	   m_Calendar = Calendar.getInstance();
	/**
	 * Keeps the caller's list itself, so the adapter reads that list's current contents.
	 */
	private List<WeatherDay> m_Items;

	// ----------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------
    public WeatherDayListAdapter(final Context context
    		                   , final List<WeatherDay> items)
	{
		m_Context = context;
		m_Items = items;
	}// end constructor

	// ----------------------------------------------------------------------
	// Public functions
	// ----------------------------------------------------------------------

    @Override
    public int getCount()
    {
        return m_Items.size();
    }//end method

    @Override
    public Object getItem(final int position)
    {
        return m_Items.get(position);
    }//end method

    @Override
    public long getItemId(final int position)
    {
        // Uses the position as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }//end method

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	final WeatherDay day = m_Items.get(position);
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_view_day, null);
            viewHolder = new ViewHolder();

            viewHolder.m_ImgIcon = (ImageView)convertView.findViewById(R.id.dayViewImgIcon);
            viewHolder.m_TxtToday = (TextView) convertView.findViewById(R.id.dayViewTxtToday);
            viewHolder.m_TxtSunrise = (TextView)convertView.findViewById(R.id.dayViewTxtSunrise);
            viewHolder.m_TxtSunset = (TextView)convertView.findViewById(R.id.dayViewTxtSunset);
            viewHolder.m_TxtDate = (TextView)convertView.findViewById(R.id.dayViewTxtDate);
            viewHolder.m_TxtTemps = (TextView)convertView.findViewById(R.id.dayViewTxtTemps);

            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled view carries the ViewHolder set when it was inflated, because every
            // inflated row gets its tag before being returned.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.m_TxtSunrise.setText(day.getSunriseTime());
        viewHolder.m_TxtSunset.setText(day.getSunsetTime());

        // Visibility is set in both branches because a recycled row may still show the label from
        // a previous day.
        if (day.isToday(m_Calendar)) {
        	viewHolder.m_TxtToday.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.m_TxtToday.setVisibility(View.GONE);
        }

        viewHolder.m_TxtDate.setText(day.getDate());
        // The maximum comes first: a day with min 12 and max 21 shows 21°C/12°C.
        viewHolder.m_TxtTemps.setText(String.format("%d°C/%d°C", day.getTemperatureMax(), day.getTemperature()));

        viewHolder.m_ImgIcon.setImageResource(day.getIconResource());

        return convertView;
    }//end method
}// end class
