package com.jaltavio.itaka.image.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.FragmentBase;
import com.jaltavio.itaka.copyright.Copyright;
import com.jaltavio.itaka.image.Image;
import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends ActivityBase implements ImagePage.ImagePageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent received = getIntent();
        setContentView(R.layout.activity_image_browser);
        setTopBar(new TopBarButtonLeft(received.getStringExtra("BUTTON_LABEL")), ItakaButtonEnum.NULL);

        m_WebCopyright = (WebView)findViewById(R.id.activityImageBrowser_WebCopyright);
        m_WebCopyright.getSettings().setDefaultTextEncodingName("utf-8");
        m_WebCopyright.getSettings().setDefaultFontSize(13);
        m_WebCopyright.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean rv = false;

                if (url != null) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                    rv = true;
                }

                return rv;
            }
        });


        m_TxtImageCount = (TextView)findViewById(R.id.activityImageBrowser_TxtCount);

        m_ImgLeft = (ImageView)findViewById(R.id.activityImageBrowser_ImgLeft);
        m_ImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_PageIndex is not changed here; it only follows the pager through
                // onPageSelected, so the arrows rely on ViewPager to handle out-of-range targets
                // such as -1 on the first page.
                m_Pager.setCurrentItem(m_PageIndex-1, true);
            }
        });

        m_ImgRight = (ImageView)findViewById(R.id.activityImageBrowser_ImgRight);
        m_ImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               m_Pager.setCurrentItem(m_PageIndex+1, true);
            }
        });

        setTitleBar(R.drawable.titlebar_photo, getString(R.string.photos));

        // check if we are in context of HOTEL or LOCALITY
        {
            // -1 is the "no theme" marker; any other value, including 0, loads that theme's
            // photos.
            int themeId = received.getIntExtra("THEME_ID", -1);

            if (themeId != -1) {
                m_Photos = m_DB.getDescriptionTheme(themeId).getPhotos();
            }

            String forHotel = received.getStringExtra("HOTEL");

            // Only the presence of the HOTEL extra matters, not its value; because it is checked
            // second, hotel photos replace theme photos when both extras are sent.
            if (forHotel != null) {
                m_Photos = m_DB.getHotelPhotos();
            }
        }

        // Found before the check, so with no photos the arrows move an empty pager.
        m_Pager = (ViewPager)findViewById(R.id.activityImageBrowser_ViewPager);
        // A null or empty list leaves the pager with no adapter and no page listener, so
        // updateCounter, which indexes m_Photos, is never reached.
        if (m_Photos != null && m_Photos.size() > 0) {
            List<Fragment> pages = new ArrayList<Fragment>(m_Photos.size());

            for (int i=0; i<m_Photos.size(); i++) {
                // Page i corresponds to m_Photos.get(i), and onPageReady uses that number to
                // choose which buffer to decode.
                FragmentBase page = (FragmentBase)Fragment.instantiate(this, ImagePage.class.getName());
                page.setPageNumber(i);
                pages.add(page);
            }

            updateCounter();

            m_PagerAdapter = new ImagePagingAdapter(getSupportFragmentManager(), pages);

            m_Pager.setAdapter(m_PagerAdapter);
            m_Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The index must be stored before updateCounter, which reads it; for example,
                    // swiping to position 2 of 5 shows "3/5".
                    m_PageIndex = position;
                    updateCounter();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        else {
            Log.w(getClass().getSimpleName(), "Image collection not set");
        }

    }

    /**
     * Decoding runs on the calling thread each time a page creates its view; if decode returns
     * null, ImagePage.setImage shows the decoding-error text instead of an image.
     */
    @Override
    public void onPageReady(int pageNumber, ImagePage page) {
        // invoked when ImagePage has created its view (ready to publish) - pageNumber is used to determine which page shall receive bitmap resource

        byte[] buffer = m_Photos.get(pageNumber).getBuffer().get();
        page.setImage(ImageDecoder.decode(buffer));
    }

    @Override
    public void onTopBarButtonClick(int clickedButtonId) {
        // Only the left top-bar button is handled, and it closes the browser; other ids are
        // ignored.
        switch (clickedButtonId) {
            case R.id.topBarBtnLeft:
                finish();
                break;
        }
    }

    private void updateCounter() {
        Copyright copyright = m_DB.getCopyright(m_Photos.get(m_PageIndex).getCopyrightKey());

        if (copyright != null) {
            m_WebCopyright.loadDataWithBaseURL(null, copyright.getText(), "text/html", "utf-8", null);
            m_WebCopyright.setVisibility(View.VISIBLE);
        }
        else {
            m_WebCopyright.setVisibility(View.INVISIBLE);
        }

        m_TxtImageCount.setText(String.format("%d/%d", m_PageIndex+1, m_Photos.size()));
    }


    private List<Image> m_Photos;   // collection of photos to be displayed
    private PagerAdapter m_PagerAdapter;    // adapter for view pager
    private ViewPager m_Pager;  // view container for ImageBrowser
    /**
     * Starts at 0 and is written only by onPageSelected.
     */
    private int m_PageIndex;    // page index for currently displayed image
    private ImageView m_ImgLeft, m_ImgRight;    // bitmaps displayed in NAVIGATION BAR
    private TextView m_TxtImageCount;   // page counter
    private WebView m_WebCopyright;    // copyright information for currently displayed photo
}
