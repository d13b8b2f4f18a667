/*
 * Supplies rows of currency name, short name and icon to a ListView, and narrows them by a
 * case-insensitive prefix match on the name. m_OriginalItems keeps the full list while m_Items
 * holds what is shown. The Filter built by getFilter computes a new list from m_OriginalItems and
 * swaps it into m_Items, after which getCount, getItem and getView all read the narrowed list.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.currencies.Currency;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListAdapter extends BaseAdapter implements Filterable
{
	private Context m_Context;
	private List<Currency> m_Items;
	private final List<Currency> m_OriginalItems;

	public CurrencyListAdapter(Context context, List<Currency> items)
	{
		m_Context = context;
		m_Items = items;
		m_OriginalItems = items;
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
		// Returns the position in the shown, possibly filtered list, not the currency's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final Currency c = m_Items.get(position);
		ViewHolder viewHolder;
		// Inflates and caches the child views only for a fresh row; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) 
		{
			// Load model
			convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_view_currency, null);

			// Cache the viewHolder object inside the fresh view
			viewHolder = new ViewHolder();
			viewHolder.m_ImgIcon = (ImageView)convertView.findViewById(R.id.listViewCurrency_Img);
			viewHolder.m_TxtName = (TextView)convertView.findViewById(R.id.listViewCurrency_Txt);
			convertView.setTag(viewHolder);
		} 
		else
			viewHolder = (ViewHolder)convertView.getTag();
		
		viewHolder.m_TxtName.setText(String.format("%s (%s)", c.getName(), c.getShortName()));
		viewHolder.m_ImgIcon.setImageBitmap(c.getImageBitmap());

		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				m_Items = (List<Currency>)results.values;
				// An empty result marks the data invalid instead of merely changed.
				if(results.count > 0)
					notifyDataSetChanged();
				else
					notifyDataSetInvalidated();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				// A null or empty constraint skips the loop below and returns the full original
				// list, which restores every row.
				results.values = m_OriginalItems;
				results.count = m_OriginalItems.size();

				if(constraint != null && constraint.toString().length() > 0)
				{
					final String filter = constraint.toString().toLowerCase();
					final ArrayList<Currency> filtered = new ArrayList<Currency>();
					for(int i = 0; i < m_OriginalItems.size(); i++)
					{
						final Currency c = m_OriginalItems.get(i);
						// Matches only the start of the full name, ignoring case. Typing "po"
						// keeps "Pound" but drops a name where "po" appears only later.
						if(c.getName().toLowerCase().startsWith(filter))
							filtered.add(c);
					}

					results.count = filtered.size();
					results.values = filtered;
				}

				return results;
			}
        };
    }

	private static class ViewHolder 
	{
		public ImageView m_ImgIcon;	
		public TextView m_TxtName;
	}
}
