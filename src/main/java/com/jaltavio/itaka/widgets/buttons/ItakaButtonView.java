/*
 * Inflates view_button_itaka and applies an ItakaButton's look through set, which may be called
 * again to restyle the view. The left and right parts, icon and label each hide when their
 * ItakaButton value is 0 or null, while the middle part's visibility is never changed.
 */
package com.jaltavio.itaka.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

/**
 * Button placed in layouts; its parts copy its pressed and enabled state, so clicks and
 * setEnabled act on this view.
 */
public class ItakaButtonView extends LinearLayout {
    private View m_LeftLayout;
    private View m_MiddleLayout;
    private View m_RightLayout;
    private ImageView m_ImgIcon;
    private TextView m_TxtLabel;

    public ItakaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_button_itaka, this);
        m_LeftLayout = findViewById(R.id.viewIB_LeftLayout);
        m_MiddleLayout = findViewById(R.id.viewIB_MiddleLayout);
        m_RightLayout = findViewById(R.id.viewIB_RightLayout);
        m_ImgIcon = (ImageView) findViewById(R.id.viewIB_ImgIcon);
        m_TxtLabel = (TextView) findViewById(R.id.viewIB_TxtLabel);
    }

    public void set(ItakaButton button) {
        // Resource 0 removes the background, and the part is then hidden as well.
        m_LeftLayout.setBackgroundResource(button.m_Left);
        m_LeftLayout.setVisibility(button.m_Left == 0 ? GONE : VISIBLE);
        m_MiddleLayout.setBackgroundResource(button.m_Middle);
        m_RightLayout.setBackgroundResource(button.m_Right);
        m_RightLayout.setVisibility(button.m_Right == 0 ? GONE : VISIBLE);
        m_ImgIcon.setImageResource(button.m_Icon);
        m_ImgIcon.setVisibility(button.m_Icon == 0 ? GONE : VISIBLE);
        m_TxtLabel.setText(button.m_Label);
        // m_TextColor must be a colour resource; a selector makes the label follow the pressed and
        // enabled state.
        m_TxtLabel.setTextColor(getResources().getColorStateList(button.m_TextColor));
        m_TxtLabel.setVisibility(button.m_Label == null ? GONE : VISIBLE);
    }
}
