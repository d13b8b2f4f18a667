package com.jaltavio.itaka.misc;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jaltavio.itaka.R;

public class ScreenInfo {

    public ScreenInfo(Resources resources) {
        m_Resources = resources;

        DisplayMetrics metrics = resources.getDisplayMetrics();

        m_ScreenWidth = metrics.widthPixels;
        m_ScreenHeight = metrics.heightPixels;

        // For example, a 1280 px screen with bars of 72, 60, 48 and 40 px leaves 1060 px; nothing
        // stops the result from going negative on a very short screen.
        m_PhotoHeight = m_ScreenHeight;
        // subtract size of top bar
        m_PhotoHeight -= dp2px(R.dimen.heightTopBar);
        // subtract size of title bar
        m_PhotoHeight -= dp2px(R.dimen.heightTitleBar);
        // subtract size of navigable bar
        m_PhotoHeight -= dp2px(R.dimen.heightPhotoNaviBar);
        // subtract copyright bar
        m_PhotoHeight -= dp2px(R.dimen.heightCopyrightBar);
    }

    /**
     * getDimension already converts the dp resource to pixels for the current density, so only
     * rounding is left; 48dp at density 1.5 gives 72.
     */
    public int dp2px(int dpResource) {
        return Math.round(m_Resources.getDimension(dpResource));
    }

    public int getScreenWidth() { return m_ScreenWidth; }

    public int getScreenHeight() { return m_ScreenHeight; }

    public int getImageBrowserPhotoHeight() { return m_PhotoHeight; }

    private Resources m_Resources;

    private int m_ScreenWidth, m_ScreenHeight;
    private int m_PhotoHeight;
}
