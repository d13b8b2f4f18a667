/*
 * Shows a region's guide as a list: the first row is an introduction made from the region name and
 * the guide's text and image, and one row follows for each guide category read from the database.
 * onCreate builds the list and collects the protected categories. onResume puts a lock icon on
 * those categories while the user is logged out and removes it once logged in. Tapping a category
 * launches the category's own intent, or the login or trips screen for protected ones, and passes
 * on the region id, region name, REST URLs and category name. The top bar closes the screen or
 * opens shake-and-find for the region.
 */
package com.jaltavio.itaka.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.myitaka.MyItakaLoginActivity;
import com.jaltavio.itaka.myitaka.category.trips.TripsActivity;
import com.jaltavio.itaka.region.Region;
import com.jaltavio.itaka.shakefind.ShakeFindActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.ListViewItemAdapter;

import java.util.LinkedList;
import java.util.List;

public class GuideActivity extends ActivityBase {
    private static final String TAG = "GuideActivity";

    private ListViewItemAdapter m_ListAdapter;
    private ListView m_ListView;
    private List<GuideCategory> m_Categories;
    /**
     * The protected subset of m_Categories, filled in onCreate; it stays empty when no region id
     * was given, so onResume then has nothing to mark.
     */
    private List<GuideCategory> m_CategoriesProtected = new LinkedList<GuideCategory>();
    private int m_RegionId;
    private String m_RegionName;
    private String m_ShakeFindUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTopBar(ItakaButtonEnum.Home, ItakaButtonEnum.ShakeAndFind);

        m_ListView = (ListView) findViewById(R.id.activityGuideListView);
        m_ListView.setEmptyView(findViewById(R.id.activityGuideTextEmpty));

        Intent intent = getIntent();

        final String regionRestUrl = intent.getStringExtra("REGION_REST_URL");

        // -1 means no region was passed: the list then gets no adapter and no click listener, and
        // only the empty view is shown.
        m_RegionId = intent.getIntExtra("REGION_ID", -1);

        if(m_RegionId > -1) {
            Log.d(TAG, "opening Guide for regionId: " + m_RegionId);
            Region r = m_DB.getRegionById(m_RegionId);

            Guide g = m_DB.getGuide(m_RegionId);
            // Kept for both the category launches and the shake-and-find top bar button.
            m_ShakeFindUrl = g.getShakeFindUrl();

            m_RegionName = r.getName();
            GuideIntroListViewItem intro = new GuideIntroListViewItem(m_RegionName, g.getIntroduction(), g.getImage());
            m_ListAdapter = new ListViewItemAdapter(this);
            m_ListAdapter.addItem(intro);

            // The adapter holds the intro at position 0 and category k at position k+1; the click
            // handler depends on this order.
            m_Categories = m_DB.getGuideCategories(m_RegionId);

            for(GuideCategory category : m_Categories) {
                category.setSideIcon(ImageDecoder.decodeDrawable(getResources(), category.getSideIconResourceId()));

                if(category.isProtected()) {
                    m_CategoriesProtected.add(category);
                }
                
                m_ListAdapter.addItem(category);
            }

            m_ListView.setAdapter(m_ListAdapter);
            m_ListView.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int clickedIndex,
                        long arg3) {
                    // Position 0 is the intro row and does nothing; for example, clicking position
                    // 3 opens m_Categories.get(2).
                    if(clickedIndex != 0) {
                        GuideCategory cat = m_Categories.get(clickedIndex - 1);
                        Intent launcher = cat.getIntent(getBaseContext());
                        
                        if (launcher != null) {
                            // A protected category's own target is replaced: a logged-out user
                            // goes to login and a logged-in user goes to trips, and both receive
                            // GOTO_TRIPS set to true.
                            if(launcher.getBooleanExtra("PROTECTION", false)) {
                                if(!getCredentials().isLogged()) {
                                    launcher = new Intent(GuideActivity.this, MyItakaLoginActivity.class);
                                }
                                else {
                                    launcher = new Intent(GuideActivity.this, TripsActivity.class);
                                }

                                launcher.putExtra("GOTO_TRIPS", true);
                            }

                            // These extras are added after any replacement, so the login and trips
                            // screens get the same region context as ordinary categories.
                            launcher.putExtra("REGION_ID", m_RegionId);
                            launcher.putExtra("REGION_NAME", m_RegionName);
                            launcher.putExtra("REGION_REST_URL", regionRestUrl);
                            launcher.putExtra("SHAKEFIND_REST_URL", m_ShakeFindUrl);
                            launcher.putExtra("CATEGORY_NAME", cat.getName());
                            startActivity(launcher);
                        }
                        else {
                            Log.w(TAG, "Can't launch category: " + cat.getNameInternal());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // null clears the extra icon, so a user who has logged in since the last resume no longer
        // sees the locks.
        byte[] lockIcon = null;

        if(!getCredentials().isLogged()) {
            lockIcon = ImageDecoder.decodeDrawable(getResources(), R.drawable.lock);
        }

        for(GuideCategory category : m_CategoriesProtected) {
            category.setExtraIcon(lockIcon);
        }

        // With no region the adapter was never created in onCreate; an empty one is made here so
        // that notifyDataSetChanged can be called.
        if(m_ListAdapter == null) {
            m_ListAdapter = new ListViewItemAdapter(this);
        }

        // Refreshes the rows so that the lock icon changes appear.
        m_ListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopBarButtonClick(int clickedButtonId) {
        switch (clickedButtonId) {
        case R.id.topBarBtnLeft:
            finish();
            break;
        // Opens shake-and-find for this region; without a region this passes -1 and a null URL.
        case R.id.topBarBtnRight:
            Intent launcher = new Intent(this, ShakeFindActivity.class);
            launcher.putExtra("REGION_ID", m_RegionId);
            launcher.putExtra("SHAKEFIND_REST_URL", m_ShakeFindUrl);
            startActivity(launcher);
            break;
        }
    }
}
