package com.jaltavio.itaka.guide.category.description;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.List;

/**
 * Backs a list of WebFragment items, each shown as an optional title above a WebView holding the
 * item's HTML.
 */
public class WebFragmentListAdapter extends BaseAdapter {

	private List<WebFragment> m_Items;
	private Context m_Context;


	public WebFragmentListAdapter(Context context, List<WebFragment> items) {
		this.m_Context = context;
		this.m_Items = items;
	}

	@Override
	public int getCount() {
		return m_Items.size();
	}

	@Override
	public Object getItem(int position) {
		return m_Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		WebFragment fragment = m_Items.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_view_web_fragment, null);

			viewHolder = new ViewHolder();
			viewHolder.m_TxtTitle = (TextView) convertView.findViewById(R.id.webFragment_TxtTitle);
			viewHolder.m_WebHtml = (WebView) convertView.findViewById(R.id.webFragment_WebView);
			// Set only on first inflation; recycled rows keep the encoding from when they were
			// created.
			viewHolder.m_WebHtml.getSettings().setDefaultTextEncodingName("utf-8");
			convertView.setTag(viewHolder);
		}

		else viewHolder = (ViewHolder) convertView.getTag();


		// set title if exists
		if (fragment.getTitle() != null && fragment.getTitle().length() >= 1) {
			// Shown again here, as a recycled row may come with its title hidden.
			viewHolder.m_TxtTitle.setText(fragment.getTitle());
			viewHolder.m_TxtTitle.setVisibility(View.VISIBLE);
		}
		else viewHolder.m_TxtTitle.setVisibility(View.GONE);

		// A null base URL means relative links in the HTML have no base to resolve against.
		viewHolder.m_WebHtml.loadDataWithBaseURL(null, fragment.getHtml(), "text/html", "utf-8", null);
		// Fully transparent, so the row background shows through the WebView.
		viewHolder.m_WebHtml.setBackgroundColor(0x00000000);

		return convertView;
	}



	/*
	 * Holder class for several list item resources.
	 * Instantiated when these resources is inflated for list item.
	 * When item is regenerated, the resources are ready for use.
	 * No need to search for them (responsiveness is important).
	 * */
	private static class ViewHolder {

		public TextView m_TxtTitle;
		public WebView m_WebHtml;

	}

}
