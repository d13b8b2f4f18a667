/*
 * Pairs each top bar button with a label string id and an icon drawable id, 0 meaning none, read
 * through getLabel and getIcon. NULL has both at 0, Home has an icon only, and the last four have
 * labels only.
 */
package com.jaltavio.itaka.widgets.buttons;

import com.jaltavio.itaka.R;

/**
 * Predefined top bar buttons: label string and icon drawable of each (0 = none); NULL hides the
 * button.
 */
public enum ItakaButtonEnum {
    NULL(0, 0),
    Home(0, R.drawable.selector_icon_topbar_home),
    List(R.string.topbar_menu, R.drawable.selector_icon_topbar_list),
    Map(R.string.topbar_map, R.drawable.selector_icon_topbar_map),
    ShakeAndFind(R.string.topbar_shake_find, R.drawable.selector_icon_topbar_shake),
    Region(R.string.topbar_region, 0),
    Guides(R.string.topbar_guides, 0),
    MainPage(R.string.topbar_goto_main, 0),
    MyItaka(R.string.topbar_my_itaka, 0);

    private final int m_Label;
    private final int m_Icon;

    ItakaButtonEnum(int labelResId, int iconResId) {
        m_Label = labelResId;
        m_Icon = iconResId;
    }

    public int getLabel() {
        return m_Label;
    }

    public int getIcon() {
        return m_Icon;
    }
}
