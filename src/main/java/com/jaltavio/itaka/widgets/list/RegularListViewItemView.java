/*
 * Inflates the list_view_item layout into this FrameLayout and keeps its side-icon and label
 * views, so setLook fills them without looking them up again. Both constructors inflate, so the
 * view works whether it is built in code or from XML.
 */
package com.jaltavio.itaka.widgets.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;

/**
 * Standalone row with the look of a regular list row (list_view_item): side icon and label.
 */
public class RegularListViewItemView extends FrameLayout {
    private ImageView m_ImgSideIcon;
    private TextView m_TxtLabel;

    public RegularListViewItemView(Context context) {
        super(context);
        inflateSelf(context);
    }

    public RegularListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSelf(context);
    }

    /**
     * The icon here is a drawable resource id, not image bytes as in adapter rows.
     */
    public void setLook(int iconResourceId, String label) {
        m_ImgSideIcon.setImageResource(iconResourceId);
        m_TxtLabel.setText(label);
    }

    public void setLook(int iconResourceId, int labelStringResourceId) {
        setLook(iconResourceId, getContext().getString(labelStringResourceId));
    }

    private void inflateSelf(Context context) {
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // find its ids; this has to happen before any setLook.
        LayoutInflater.from(context).inflate(R.layout.list_view_item, this);
        m_ImgSideIcon = (ImageView) findViewById(R.id.listViewImgSideIcon);
        m_TxtLabel = (TextView) findViewById(R.id.listViewTxtLabel);
    }
}
