/*
 * Picks the left and right backgrounds by Side, variant 1 for Flat and 2 for Sharp, with the
 * normal middle background and text colour, so both ends always show.
 */
package com.jaltavio.itaka.widgets.buttons;

import com.jaltavio.itaka.R;

/**
 * Regular button whose ends are flat or sharp (arrow-like).
 */
public class NormalButton extends ItakaButton {
    public NormalButton(Side left, Side right, int iconResId, String label) {
        super(left == Side.Flat ? R.drawable.selector_button_normal_left1 : R.drawable.selector_button_normal_left2,
              R.drawable.selector_button_normal_middle,
              right == Side.Flat ? R.drawable.selector_button_normal_right1 : R.drawable.selector_button_normal_right2,
              iconResId, label, R.color.selector_button_normal_text);
    }
}
