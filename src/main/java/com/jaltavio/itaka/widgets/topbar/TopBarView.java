/*
 * Inflates view_top_bar and connects both ItakaButtonView children to one click listener, which
 * passes the clicked view's id to the TopBarListener given at construction. The setButtons
 * overloads turn ItakaButtonEnum values into TopBarButton looks. All of them then go through the
 * TopBarButton pair version, which applies each look or hides that side.
 */
package com.jaltavio.itaka.widgets.topbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.widgets.buttons.ItakaButton.Side;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonView;

/**
 * Bar with a left and a right button; a click reports R.id.topBarBtnLeft or R.id.topBarBtnRight.
 * A null button or ItakaButtonEnum.NULL hides that side.
 */
public class TopBarView extends FrameLayout {
    public interface TopBarListener {
        void onTopBarButtonClick(int clickedButtonId);
    }

    private final TopBarListener m_Listener;
    private ItakaButtonView m_BtnLeft;
    private ItakaButtonView m_BtnRight;

    /**
     * One listener serves both buttons; v.getId() tells them apart, so listeners receive the ids
     * declared in the layout.
     */
    private final OnClickListener m_ClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            m_Listener.onTopBarButtonClick(v.getId());
        }
    };

    public TopBarView(Context context, TopBarListener listener) {
        super(context);
        m_Listener = listener;
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this);
        m_BtnLeft = (ItakaButtonView) findViewById(R.id.topBarBtnLeft);
        m_BtnLeft.setOnClickListener(m_ClickListener);
        m_BtnRight = (ItakaButtonView) findViewById(R.id.topBarBtnRight);
        m_BtnRight.setOnClickListener(m_ClickListener);
    }

    public void setButtons(ItakaButtonEnum left, ItakaButtonEnum right) {
        setButtons(constructButton(left, true), constructButton(right, false));
    }

    public void setButtons(ItakaButtonEnum left, TopBarButton right) {
        setButtons(constructButton(left, true), right);
    }

    public void setButtons(TopBarButton left, ItakaButtonEnum right) {
        setButtons(left, constructButton(right, false));
    }

    public void setButtons(TopBarButton left, TopBarButton right) {
        setButton(m_BtnLeft, left);
        setButton(m_BtnRight, right);
    }

    /**
     * A null button leaves the view's old look in place and only hides it; a later non-null button
     * sets a new look and shows it again.
     */
    private void setButton(ItakaButtonView view, TopBarButton button) {
        if (button != null) {
            view.set(button);
        }
        view.setVisibility(button == null ? GONE : VISIBLE);
    }

    /**
     * Left buttons point back (sharp left end), right ones forward.
     */
    private TopBarButton constructButton(ItakaButtonEnum button, boolean left) {
        if (button == ItakaButtonEnum.NULL) {
            return null;
        }
        // A label resource of 0 means no label, so null is passed instead of looking up resource
        // 0.
        String label = (button.getLabel() == 0) ? null : getContext().getString(button.getLabel());
        // The ends mirror each other: the left button gets Sharp then Flat, and the right button
        // gets Flat then Sharp.
        return new TopBarButton(left ? Side.Sharp : Side.Flat, left ? Side.Flat : Side.Sharp, button.getIcon(), label);
    }
}
