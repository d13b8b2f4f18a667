/*
 * Base fragment holding a page number and a top-bar placeholder that subclasses must assign.
 * setTopBar adds the bar only when that placeholder is set and otherwise logs a warning.
 */
package com.jaltavio.itaka.base;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavio.itaka.widgets.topbar.TopBarView;

public abstract class FragmentBase extends Fragment {
    protected int m_PageNumber;
    protected FrameLayout m_TopBarPlaceholder;

    public void setTopBar(TopBarView bar) {
        if (m_TopBarPlaceholder != null) {
            m_TopBarPlaceholder.setVisibility(View.VISIBLE);
            m_TopBarPlaceholder.addView(bar);
        } else {
            Log.w(this.getClass().getSimpleName(), "Fragment " + this + " has no placeholder");
        }
    }

    public void setPageNumber(int number) {
        m_PageNumber = number;
    }
}
