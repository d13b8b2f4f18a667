package com.jaltavio.itaka.widgets.buttons;

/**
 * Look of an ItakaButtonView: backgrounds of its left, middle and right parts (0 hides a side),
 * icon (0 = none), label (null = none) and label colour.
 */
public class ItakaButton {
    public enum Side { Flat, Sharp }

    /**
     * Package-private so that ItakaButtonView reads them directly; they are fixed once built.
     */
    final int m_Left;
    final int m_Middle;
    final int m_Right;
    final int m_Icon;
    final String m_Label;
    final int m_TextColor;

    /**
     * Protected, so instances come only from subclasses such as NormalButton.
     */
    protected ItakaButton(int left, int middle, int right, int iconResId, String label, int textColor) {
        m_Left = left;
        m_Middle = middle;
        m_Right = right;
        m_Icon = iconResId;
        m_Label = label;
        m_TextColor = textColor;
    }
}
