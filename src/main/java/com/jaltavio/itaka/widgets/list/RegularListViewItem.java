package com.jaltavio.itaka.widgets.list;

import com.jaltavio.itaka.misc.ByteBuilder;

/**
 * Regular row (type 0): side icon, name and optional extra icon.
 */
public class RegularListViewItem extends ListViewItem {
    public RegularListViewItem(String name, ByteBuilder sideIcon) {
        // Type 0, so the adapter inflates list_view_item for this row.
        super(0, name, sideIcon);
    }
}
