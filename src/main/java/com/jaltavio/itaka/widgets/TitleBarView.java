/*
 * Inflates view_title_bar and keeps handles to the icon frame, icon, label and button so owners
 * can change them at any time. A button click passes the button view's id to the TitleBarListener.
 * Both setIcon forms and setButton hide their part on an empty value instead of leaving a blank
 * gap.
 */
package com.jaltavio.itaka.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.image.ImageDecoder;

/**
 * Bar with an icon, a label and an optional button; each setter may be called again on the same
 * bar.
 */
public class TitleBarView extends FrameLayout {
    public interface TitleBarListener {
        void onTitleBarButtonClick(int clickedButtonId);
    }

    private View m_ImageLayout;
    private ImageView m_Image;
    private TextView m_TxtLabel;
    private Button m_Button;

    public TitleBarView(Context context, final TitleBarListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        m_ImageLayout = findViewById(R.id.titleBarImageLayout);
        m_Image = (ImageView) findViewById(R.id.titleBarImage);
        m_TxtLabel = (TextView) findViewById(R.id.titleBarLabel);
        m_Button = (Button) findViewById(R.id.titleBarButton);
        m_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is the layout's titleBarButton id, the same on every bar.
                listener.onTitleBarButtonClick(v.getId());
            }
        });
    }

    /**
     * null or undecodable binaries hide the icon.
     */
    public void setIcon(byte[] iconBinaries) {
        Bitmap icon = ImageDecoder.decode(iconBinaries);
        m_Image.setImageBitmap(icon);
        m_ImageLayout.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /**
     * 0 hides the icon.
     */
    public void setIcon(int iconResourceId) {
        // setImageResource(0) clears the image, so the hidden frame holds no stale icon.
        m_Image.setImageResource(iconResourceId);
        m_ImageLayout.setVisibility(iconResourceId == 0 ? GONE : VISIBLE);
    }

    public void setLabel(String label) {
        m_TxtLabel.setText(label);
    }

    /**
     * null hides the button.
     */
    public void setButton(String label) {
        // setText(null) shows empty text, so the hidden button keeps no old label.
        m_Button.setText(label);
        m_Button.setVisibility(label == null ? GONE : VISIBLE);
    }
}
