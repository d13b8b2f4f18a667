/*
 * Turns a list of ListViewItem models into ListView rows, picking one of two layouts by each
 * item's type and filling every view of the row on each getView call. Items are appended with
 * addItem and kept in that order; the count, item and id come straight from that list, with the
 * position used as the id. Type 1 items must be GuideIntroListViewItem instances, since getView
 * casts them. A view type count of 2, together with getItemViewType, lets the ListView pass back
 * only rows that were inflated from the matching layout.
 */
package com.jaltavio.itaka.widgets.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.guide.GuideIntroListViewItem;
import com.jaltavio.itaka.image.ImageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows in the order added: type 0 as list_view_item, type 1 (GuideIntroListViewItem) as
 * view_guide_intro.
 */
public class ListViewItemAdapter extends BaseAdapter {
    private Context m_Context;
    /**
     * Only addItem changes this list, so row order is insertion order.
     */
    private List<ListViewItem> m_Items = new ArrayList<ListViewItem>();

    public ListViewItemAdapter(Context context) {
        m_Context = context;
    }

    public void addItem(ListViewItem item) {
        m_Items.add(item);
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is also the view type, so it must be 0 or 1 to stay below
        // getViewTypeCount.
        return m_Items.get(position).getItemType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewItem item = m_Items.get(position);
        boolean intro = item.getItemType() == 1;
        View row = convertView;
        // A non-null convertView already has the layout for this view type, so it is reused
        // without checking which layout it holds.
        if (row == null) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it; the ListView attaches it.
            row = LayoutInflater.from(m_Context).inflate(intro ? R.layout.view_guide_intro : R.layout.list_view_item, parent, false);
        }

        if (intro) {
            GuideIntroListViewItem guideIntro = (GuideIntroListViewItem) item;
            ((ImageView) row.findViewById(R.id.viewGuideIntro_Img)).setImageBitmap(ImageDecoder.decode(guideIntro.getSideIcon()));
            ((TextView) row.findViewById(R.id.viewGuideIntro_TxtName)).setText(guideIntro.getName());
            ((WebView) row.findViewById(R.id.viewGuideIntro_WebIntro)).loadDataWithBaseURL(null, guideIntro.getIntroduction(), "text/html", "utf-8", null);
        } else {
            Bitmap sideIcon = ImageDecoder.decode(item.getSideIcon());
            Bitmap extraIcon = ImageDecoder.decode(item.getExtraIcon());
            ImageView imgExtraIcon = (ImageView) row.findViewById(R.id.listViewImgExtraIcon);
            // The whole left column is hidden when decoding gives no bitmap, so a row without a
            // side icon puts its label at the start.
            row.findViewById(R.id.listViewLeftLayout).setVisibility(sideIcon == null ? View.GONE : View.VISIBLE);
            ((ImageView) row.findViewById(R.id.listViewImgSideIcon)).setImageBitmap(sideIcon);
            ((TextView) row.findViewById(R.id.listViewTxtLabel)).setText(item.getName());
            imgExtraIcon.setImageBitmap(extraIcon);
            // Visibility is set on every call because a recycled row may still show the previous
            // item's extra icon.
            imgExtraIcon.setVisibility(extraIcon == null ? View.GONE : View.VISIBLE);
        }
        return row;
    }
}
