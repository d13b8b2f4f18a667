package com.jaltavio.itaka.widgets.buttons;

import com.jaltavio.itaka.R;

/**
 * Plain rectangular button with a label only.
 */
public class NormalButtonRect extends ItakaButton {
    /**
     * Only the middle drawable and text colour are given; both ends and the icon are 0.
     */
    public NormalButtonRect(String label) {
        super(0, R.drawable.selector_button_normal, 0, 0, label, R.color.selector_button_normal_text);
    }
}
