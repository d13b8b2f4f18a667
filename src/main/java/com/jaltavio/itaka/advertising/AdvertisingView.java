/*
 * Builds the on-screen view for one Advertising. It renders the description HTML in a WebView,
 * decodes the image bytes into the ImageView, and makes the button open the ad's URL with an
 * ACTION_VIEW intent. The AttributeSet constructor, used when the view is declared in XML, only
 * inflates the layout and leaves its content empty.
 */
package com.jaltavio.itaka.advertising;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.image.ImageDecoder;

public class AdvertisingView extends LinearLayout {
    private ImageView m_Image;
    private WebView m_WebView;
    private Button m_Button;

    public AdvertisingView(Context context, Advertising advInfo) {
        super(context);
        // Has to run first: the three child fields stay null until inflateSelf looks them up.
        inflateSelf(context);

        // setup web view
        m_WebView.getSettings().setDefaultTextEncodingName("utf-8");
        m_WebView.getSettings().setDefaultFontSize(Advertising.FONT_SIZE);
        // With a null base URL, relative links in the description have nothing to resolve against.
        m_WebView.loadDataWithBaseURL(null, advInfo.getDescription(), "text/html", "utf-8", null);
        m_WebView.setBackgroundColor(getResources().getColor(R.color.genericBackground));

        // setup bitmap
        Bitmap bmp = ImageDecoder.decode(advInfo.getImage());
        // If the bytes can't be decoded, the ImageView keeps whatever the layout gives it.
        if (bmp != null) {
            m_Image.setImageBitmap(bmp);
        }

        // setup button
        m_Button.setTag(advInfo.getUrl());
        m_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse((String) m_Button.getTag()));
                v.getContext().startActivity(intent);
            }
        });
	}

	public AdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSelf(context);
	}

    private void inflateSelf(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below search its own subtree.
        inflater.inflate(R.layout.view_advertising, this);
        m_Image = (ImageView) findViewById(R.id.advertisingImg);
        m_WebView = (WebView) findViewById(R.id.advertisingWebView);
        m_Button = (Button) findViewById(R.id.advertisingBtnGo);
    }
}
