package com.jaltavio.itaka.widgets.topbar;

/**
 * Back-shaped left button with its own label.
 */
public class TopBarButtonLeft extends TopBarButton {
    public TopBarButtonLeft(String label) {
        // Sharp left end, flat right end, and 0 for no icon.
        super(Side.Sharp, Side.Flat, 0, label);
    }
}
