/*
 * Picks each end drawable of a top-bar button by Side, with Flat giving the "1" selector and any
 * other value the "2" selector, and places them around a fixed middle drawable with the given
 * icon, label and the top-bar text colour.
 */
package com.jaltavio.itaka.widgets.topbar;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.widgets.buttons.ItakaButton;

/**
 * Top bar button look; TopBarView builds one for each ItakaButtonEnum value.
 */
public class TopBarButton extends ItakaButton {
    TopBarButton(Side left, Side right, int iconResId, String label) {
        super(left == Side.Flat ? R.drawable.selector_button_topbar_left1 : R.drawable.selector_button_topbar_left2,
              R.drawable.selector_button_topbar_middle,
              right == Side.Flat ? R.drawable.selector_button_topbar_right1 : R.drawable.selector_button_topbar_right2,
              iconResId, label, R.color.selector_button_topbar_text);
    }
}
