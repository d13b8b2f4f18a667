package com.jaltavio.itaka.widgets.list;

import com.jaltavio.itaka.misc.ByteBuilder;

/**
 * Model of one ListViewItemAdapter row: item type (0 regular, 1 guide intro), name, side icon
 * (the row's image) and extra icon. The side icon's ByteBuilder is kept, so content filled in
 * later (by a download) is shown.
 */
public class ListViewItem {
    /**
     * Must be 0 or 1. ListViewItemAdapter uses it as the view type, and 1 means the item is a
     * GuideIntroListViewItem.
     */
    private final int m_ItemType;
    private String m_Name;
    private ByteBuilder m_SideIcon;
    private byte[] m_ExtraIcon;

    public ListViewItem(int itemType, String name, ByteBuilder image) {
        m_ItemType = itemType;
        m_Name = name;
        m_SideIcon = image;
    }

    public ListViewItem(int itemType, String name, byte[] image) {
        this(itemType, name, new ByteBuilder(image));
    }

    public int getItemType() {
        return m_ItemType;
    }

    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public byte[] getSideIcon() {
        return (m_SideIcon != null) ? m_SideIcon.get() : null;
    }

    public void setSideIcon(byte[] icon) {
        // Replaces the builder, so a ByteBuilder passed to the constructor no longer feeds this
        // row.
        m_SideIcon = new ByteBuilder(icon);
    }

    public byte[] getExtraIcon() {
        return m_ExtraIcon;
    }

    /**
     * null clears the extra icon.
     */
    public void setExtraIcon(byte[] icon) {
        m_ExtraIcon = icon;
    }
}
