/*
 * Fragment that shows one photo, or an error message if the photo cannot be decoded. When
 * attached, it takes its host activity as an ImagePageListener. Once its layout is inflated, it
 * asks that listener to supply the bitmap for its page number, and the listener answers by calling
 * setImage.
 */
package com.jaltavio.itaka.image.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.FragmentBase;

public class ImagePage extends FragmentBase {

    public interface ImagePageListener {
        public void onPageReady(int pageNumber, ImagePage page);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host does not implement the interface, the error is only logged; m_Listener
            // stays null and the page never requests its image.
            m_Listener = (ImagePageListener)activity;
        }
        catch (ClassCastException ce) {
            Log.e(getClass().getSimpleName(), "Incorrect listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View self = null;

        // With a null container, no view is inflated, null is returned and no callback is made.
        if (container != null) {
            self = inflater.inflate(R.layout.layout_page_image, container, false);

            m_ImgMain = (ImageView)self.findViewById(R.id.activityImageBrowser_ImgMain);

            m_TxtMain = (TextView)self.findViewById(R.id.activityImageBrowser_TxtMain);

            if (m_Listener != null) {
                // The callback happens inside onCreateView after both views are found, so a
                // synchronous setImage from the listener can safely use them.
                m_Listener.onPageReady(m_PageNumber, this);
            }
        }

        return self;
    }

    /**
     * May only be called after onCreateView has inflated the layout; a null bitmap leaves the
     * image empty and shows the error text.
     */
    public void setImage(Bitmap bmp) {
        if (bmp != null) {
            m_ImgMain.setImageBitmap(bmp);
        }
        else {
            m_TxtMain.setText(getString(R.string.error_decoding_image));
        }
    }

    public ImagePageListener m_Listener;
    private ImageView m_ImgMain;
    private TextView m_TxtMain;
}
