package com.jaltavio.itaka.guide.category.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.guide.GuideRequest;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonView;
import com.jaltavio.itaka.widgets.buttons.NormalButtonRect;

import java.util.List;

///<summary>This is the weather activity.</summary>
public class WeatherActivity extends ActivityBase {

    /**
     * The same id is passed to start and stop, so cancelling the progress bar stops this download.
     */
    private static final int DOWNLOAD_ID = 0;//different downloads are marked with distinct id

    //----------------------------------------------------------------------
    //   Views
    //----------------------------------------------------------------------

    private TextView m_TxtCategoryName; ///<summary>Floating field with category name.</summary>
    private TextView m_TxtUpdatedAt;    ///<summary>Floating text with the date of the first weather day.</summary>
    private ListView m_ListView;        ///<summary>A list of days.</summary>
    private ItakaButtonView m_BtnUpdate;       ///<summary>Button for updating weather information.</summary>

    //----------------------------------------------------------------------
    //   Table variables
    //----------------------------------------------------------------------
    private WeatherDayListAdapter m_ListAdapter; ///<summary>Connects data with listView.</summary>
    private List<WeatherDay>      m_Days;        ///<summary>Days read from DB.</summary>

    //----------------------------------------------------------------------
    //   Private variables
    //----------------------------------------------------------------------
    private int m_RegionId; ///<summary>ID from DB of selected region.</summary>
    private int m_WeatherId; ///<summary>ID from DB of weather to display.</summary>

    //----------------------------------------------------------------------
    //   Events
    //----------------------------------------------------------------------

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.activity_weather);
        setTopBar(ItakaButtonEnum.Region, ItakaButtonEnum.NULL);

        // find views
        final Intent intent = getIntent();
        // -1 marks a missing extra; refreshView then loads nothing and only logs.
        m_RegionId = intent.getIntExtra("REGION_ID", -1);
        m_TxtUpdatedAt = (TextView)findViewById(R.id.activityWeather_TxtUpdatedAt);
        m_ListView = (ListView)findViewById(R.id.activityWeather_LstDays);
        // The empty view shows when the region has no stored days.
        m_ListView.setEmptyView(findViewById(R.id.activityWeather_TxtEmpty));

        final String categoryName = intent.getStringExtra("CATEGORY_NAME");
        m_TxtCategoryName = (TextView)findViewById(R.id.activityWeather_TxtCategory);
        m_TxtCategoryName.setText(categoryName);

        // configure buttons
        m_BtnUpdate = (ItakaButtonView)findViewById(R.id.activityWeather_BtnUpdate);
        m_BtnUpdate.set(new NormalButtonRect(getString(R.string.update)));

        // loading data
        refreshView();
    }//end method

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume because an automatic update may have started or finished
        // while the screen was hidden.
        allowManualUpdate(!getCore().isAutoupdating());
    }//end method

    @Override
    public void onAutoupdateBegin()
    {
        // Closes any pending update prompt so a manual download cannot start during an automatic
        // update.
        messageBoxDismiss();
        allowManualUpdate(false);
    }//end method

    @Override
    public void onAutoupdateEnd()
    {
        allowManualUpdate(true);
    }//end method

    @Override
    public void onDownloadOperationBegin(final int operationId, final int maxSteps)
    {
        progressBarShow(R.string.updating, maxSteps, true);
    }//end method

    @Override
    public void onDownloadOperationEnd(final int operationId, final Handler.HandlerStatus status, final ResponseBase response)
    {
        if (downloadCompleted(status, response)) {
        	Log.i(getClass().getSimpleName(), "Download of weather completed with success");
	        // The response is stored with parameter 0 and the view reloads only if storing
	        // succeeds; a failed store keeps the old list.
	        if (response.store(m_DB, 0)) {
	            refreshView();
	        }
        } else {
        	Log.e(getClass().getSimpleName(), "Can't update weather, status: " + status);
        }
    }//end method

    //----------------------------------------------------------------------
    //   Other private functions
    //----------------------------------------------------------------------

    ///<summary>Gets weather auxiliary identificator then, handles info about updated date on label,
    /// and fills list view.</summary>
    private void refreshView() {
        // find weather for given region
        if (m_RegionId > -1) {
            // Reads the weather id again each time, since an update stores the weather under a new
            // id.
            m_WeatherId = m_DB.getGuideIdOf("Weather_id", m_RegionId);
            Log.i(getClass().getSimpleName(), "Guide " + m_RegionId + " has weatherId: " + m_WeatherId);

            // handle label
            final String timestamp = m_DB.getWeatherDaysFirstDate(m_WeatherId);
            m_TxtUpdatedAt.setText(timestamp);

            // then, fill list view
            m_Days = m_DB.getWeatherDays(m_WeatherId, this);
            m_ListAdapter = new WeatherDayListAdapter(this, m_Days);
            m_ListView.setAdapter(m_ListAdapter);
        } else {
        	Log.e(getClass().getSimpleName(), "Got invalid regionId");
        }
    }//end method

    @Override
    public void onMessageBoxButton(final int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            // m_WeatherId comes from refreshView; with an invalid region it keeps its default of
            // 0.
            final String originalUrl = m_DB.getWeatherUpdateUrl(m_WeatherId);
            m_DC.start(this, DOWNLOAD_ID, new GuideRequest(originalUrl, GuideCategoryWeather.CATEGORY_NAME_INTERNAL), new GuideResponse(false), true);
        }
    }

    @Override
    public void onProgressBarCanceled() {
        m_DC.stop(this, DOWNLOAD_ID);
    }

    /**
     * The button stays clickable; only its listener changes, so a disabled click shows a toast
     * instead of doing nothing.
     */
    private void allowManualUpdate(final boolean enabled)
    {
        m_BtnUpdate.setOnClickListener(enabled ? m_NormalClickListener : m_DisabledClickListener);
    }//end method

    private final View.OnClickListener m_NormalClickListener   = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the positive button of this prompt starts the download, in onMessageBoxButton.
            messageBox(R.string.internet_warning
                      , R.string.connect, R.string.cancel);
        }//end method
    };

    private final View.OnClickListener m_DisabledClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Toast.makeText(getBaseContext(),
                    getResources().getString(R.string.autoupdating), Toast.LENGTH_LONG).show();
        }//end method
    };

}//end class
