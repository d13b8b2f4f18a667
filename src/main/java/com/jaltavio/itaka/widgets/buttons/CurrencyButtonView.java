package com.jaltavio.itaka.widgets.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltavio.itaka.R;

/**
 * Button showing a currency's image; clicks and setEnabled act on this view.
 */
public class CurrencyButtonView extends FrameLayout {
    private ImageView m_ImgCurrency;

    public CurrencyButtonView(Context context, AttributeSet attrs) {
        // The AttributeSet constructor lets the view be declared in XML layouts.
        super(context, attrs);
        // view_currency_button must hold the image view looked up below.
        LayoutInflater.from(context).inflate(R.layout.view_currency_button, this);
        m_ImgCurrency = (ImageView) findViewById(R.id.viewCurrencyButton_ImgCurr);
    }

    /**
     * null clears the image.
     */
    public void setImage(Bitmap image) {
        m_ImgCurrency.setImageBitmap(image);
    }
}
