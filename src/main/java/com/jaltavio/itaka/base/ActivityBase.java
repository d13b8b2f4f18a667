/*
 * Base activity that hooks each screen into the application-wide Core. onCreate registers the
 * activity with Core and the download center and opens the database; onDestroy undoes these steps.
 * Static fields cache objects shared by every instance (database, download center, accelerometer,
 * assets, divider params, screen info, progress dialog), and the first onCreate fills them.
 * Subclasses put optional top, title and booking bars into layout placeholders, show message boxes
 * and a single progress dialog, and get download results through downloadCompleted, which turns a
 * handler status into toasts or dialogs. Most listener callbacks here only log, and subclasses can
 * override them.
 */
package com.jaltavio.itaka.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.common.ErrorCommon;
import com.jaltavio.itaka.core.AccelerometerManager;
import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.core.CredentialsManager;
import com.jaltavio.itaka.core.DownloadCenter;
import com.jaltavio.itaka.core.DownloadCenterClient;
import com.jaltavio.itaka.core.PersistencyManager;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ScreenInfo;
import com.jaltavio.itaka.widgets.TitleBarView;
import com.jaltavio.itaka.widgets.bookingbar.BookingBarView;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButton;
import com.jaltavio.itaka.widgets.topbar.TopBarView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class ActivityBase extends FragmentActivity implements
	TopBarView.TopBarListener, TitleBarView.TitleBarListener, DownloadCenterClient, MessageBoxListener, ProgressBarListener,
	AccelerometerManager.AccelerometerManagerListener {
	private static final String TAG = "ActivityBase";

    /**
     * One progress dialog shared by all instances. progressBarShow replaces it, and any activity's
     * progressBarHide dismisses it.
     */
    private static ProgressDialog m_Progress;
    private static AccelerometerManager m_Accelerometer;
    private static AssetManager m_AssetManager;
    private static FrameLayout.LayoutParams m_DividerHorzParams;

    protected static DownloadCenter m_DC;
    protected static Database m_DB;
    protected static int m_DisplayDPI = -1;
    protected static ScreenInfo m_ScreenInfo;

	/**
	 * Only the most recently shown box is kept. A box it replaces is not dismissed by
	 * messageBoxDismiss.
	 */
	private AlertDialog m_MessageBox;
    private BookingBarView m_BookingBar;
    private TitleBarView m_TitleBar;
    private TopBarView m_TopBar;
    /**
     * Identifier that the download center can set and read back through the two accessors below.
     */
    private int m_Id;
	
	/**
	 * Created once per activity and reused by every message box, so all buttons report through
	 * onMessageBoxButton.
	 */
	private final DialogInterface.OnClickListener m_MessageBoxButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			ActivityBase.this.onMessageBoxButton(which);
		}
	};
	
	private final DialogInterface.OnCancelListener m_MessageBoxCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			ActivityBase.this.onMessageBoxCanceled();
		}
	};

    private final DialogInterface.OnCancelListener m_ProgressBarCancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            ActivityBase.this.onProgressBarCanceled();
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so subclasses have to
        // call setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getCore().register(this);

        // The Core objects are fetched only once and then reused by every later activity through
        // the static fields.
        if (m_DB == null) {
            m_DB = getCore().getDatabase();
        }
        // Open is called on every create and paired with close in onDestroy, so each live activity
        // holds one open/close pair.
        m_DB.open();

        if (m_DC == null) {
            m_DC = getCore().getDownloadCenter();
        }
        m_DC.register(this);

        if (m_Accelerometer == null) {
            m_Accelerometer = getCore().getAccelerometer();
        }


        // Built once from the first activity's resources. The divider height in pixels is rounded
        // to an int, so a 1.5 px dimension becomes 2.
        if (m_DividerHorzParams == null) {
            // init divider params
            m_DividerHorzParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(getResources().getDimension(R.dimen.heightListViewDivider)));
        }

        if (m_AssetManager == null) {
            m_AssetManager = getAssets();
        }

        // Screen info is handed to the download center only on this first creation; later
        // activities reuse the same object.
        if (m_ScreenInfo == null) {
            m_ScreenInfo = new ScreenInfo(getResources());
            m_DC.setScreenInfo(m_ScreenInfo);
        }
	}

    @Override
	protected void onDestroy() {
		// Undoes onCreate in reverse order before the framework's own teardown. This activity's
		// dialogs go with its window; the shared progress reference stays for later calls.
		if (m_Progress != null && m_Progress.getOwnerActivity() == this) {
			// m_Progress is not nulled here, so a later progressBarHide still calls dismiss on it.
			m_Progress.dismiss();
		}
		messageBoxDismiss();
		// Balances the open in onCreate; the unregister calls then reverse the register calls.
		m_DB.close();
        m_DC.unregister(this);
		getCore().unregister(this);
		super.onDestroy();
	}

    @Override
    public void onTopBarButtonClick(int clickedButtonId) {
        if (clickedButtonId == R.id.topBarBtnLeft) {
            finish();
        }
    }

    public void setDownloadCenterClientIdentifier(int id) { m_Id = id; }
    public int getDownloadCenterClientIdentifier() { return m_Id; }

    public void onAutoupdateBegin() {
        Log.i(TAG, "onAutoupdateBegin: " + new Date());
    }
	public void onAutoupdateEnd() {
        Log.i(TAG, "onAutoupdateEnd" + new Date());
    }
    public void onUpdateBegin(int maxSteps) {
        // Cancelable, and horizontal whenever maxSteps is not 0; cancelling ends in
        // onProgressBarCanceled.
        progressBarShow(R.string.updating, maxSteps, true);
    }
    public void onUpdateProgress(int progress) {
        progressBarSetProgress(progress);
    }
    public void onUpdateEnd() {
        progressBarHide();
    }

	protected CredentialsManager getCredentials() {
        return getCore().getCredentials();
    }

    protected PersistencyManager getPersistency() {
        return getCore().getPersistency();
    }

    protected boolean sharedPrefsStoreString(String key, String value) {
        return getCore().getPersistency().storeString(key, value);
    }

    protected String sharedPrefsLoadString(String key) {
        return getCore().getPersistency().loadString(key);
    }

    protected boolean sharedPrefsStoreInt(String key, int value) {
        return getCore().getPersistency().storeInt(key, value);
    }

    protected int sharedPrefsLoadInt(String key) {
        return getCore().getPersistency().loadInt(key);
    }

    /**
     * Each call makes a new view, but all dividers share the single m_DividerHorzParams object.
     */
    protected View constructDividerHorizontal() {
        FrameLayout frm = new FrameLayout(this);
        frm.setBackgroundColor(getResources().getColor(R.color.listViewDivider));
        frm.setLayoutParams(m_DividerHorzParams);
        return frm;
    }

    /**
     * The four overloads differ only in button types. Each builds the bar on first use and does
     * nothing if the layout has no top-bar placeholder.
     */
    protected void setTopBar(ItakaButtonEnum left, ItakaButtonEnum right) {
        constructTopBar();
        if (m_TopBar != null) {
            m_TopBar.setButtons(left, right);
        }
    }

    protected void setTopBar(ItakaButtonEnum left, TopBarButton right) {
        constructTopBar();
        if (m_TopBar != null) {
            m_TopBar.setButtons(left, right);
        }
    }

    protected void setTopBar(TopBarButton left, ItakaButtonEnum right) {
        constructTopBar();
        if (m_TopBar != null) {
            m_TopBar.setButtons(left, right);
        }
    }

    protected void setTopBar(TopBarButton left, TopBarButton right) {
        constructTopBar();
        if (m_TopBar != null) {
            m_TopBar.setButtons(left, right);
        }
    }

    /**
     * If this is called before setContentView, the placeholder lookup returns null and nothing is
     * built; a later call tries again. Once built, the bar is never added a second time.
     */
    private void constructTopBar() {
        FrameLayout topBarPlaceholder = (FrameLayout)findViewById(R.id.topBarPlaceholder);
        if (topBarPlaceholder != null && m_TopBar == null) {
            m_TopBar = new TopBarView(this, this);
            topBarPlaceholder.setVisibility(View.VISIBLE);
            topBarPlaceholder.addView(m_TopBar);
        }
    }

    protected void setTitleBar(byte[] iconBinaries, String text) {
        constructTitleBar();
        if (m_TitleBar != null) {
            m_TitleBar.setIcon(iconBinaries);
            m_TitleBar.setLabel(text);
        }
    }

    protected void setTitleBar(int iconResourceId, String text) {
        // The cast picks the String overload, which passes a null button text.
        setTitleBar(iconResourceId, text, (String) null);
    }

    protected void setTitleBar(int iconResourceId, String text, int buttonResourceId) {
        setTitleBar(iconResourceId, text, id2str(buttonResourceId));
    }

    protected void setTitleBar(int iconResourceId, String text, String buttonText) {
        constructTitleBar();
        if (m_TitleBar != null) {
            m_TitleBar.setIcon(iconResourceId);
            m_TitleBar.setLabel(text);
            m_TitleBar.setButton(buttonText);
        }
    }

    private void constructTitleBar() {
        FrameLayout titleBarPlaceholder = (FrameLayout)findViewById(R.id.titleBarPlaceholder);
        if (titleBarPlaceholder != null && m_TitleBar == null) {
            m_TitleBar = new TitleBarView(this, this);
            titleBarPlaceholder.setVisibility(View.VISIBLE);
            titleBarPlaceholder.addView(m_TitleBar);
        }
    }

    protected void setBookingBar(String number, String status) {
        constructBookingBar();
        if (m_BookingBar != null) {
            m_BookingBar.setInfo(number, status);
        }
    }

    private void constructBookingBar() {
        FrameLayout bookingBarPlaceholder = (FrameLayout)findViewById(R.id.bookingBarPlaceholder);
        if (bookingBarPlaceholder != null && m_BookingBar == null) {
            m_BookingBar = new BookingBarView(this);
            bookingBarPlaceholder.setVisibility(View.VISIBLE);
            bookingBarPlaceholder.addView(m_BookingBar);
        }
    }


    /**
     * Ids of 0 or below mean "no string" and give null. For example, setTitleBar(icon, "x", 0)
     * passes a null button text.
     */
    private String id2str(int stringId) {
        return (stringId <= 0) ? null : getResources().getString(stringId);
    }

    protected enum DisplayClass {
        Unknown,
        Small,
        Medium,
        Large,
        VeryLarge;
    }

    /**
     * Returns true only when status is Done and the response is valid. The listed failure statuses
     * hide the progress dialog, give the user feedback and return false.
     */
    public boolean downloadCompleted(Handler.HandlerStatus status, ResponseBase response) {
        switch (status) {
            case Done:
                progressBarHide();
                if (response.isValid()) {
                    return true;
                }
                Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
                break;
            case ParsingFailed:
                progressBarHide();
                int errCode = response.getStatusCode();
                // A status code of 0 means the server reported no error, so the failure is put
                // down to parsing and shown as a toast; a non-zero code opens a message box
                // instead.
                if (errCode == 0) {
                    Toast.makeText(this, getString(R.string.parse_error), Toast.LENGTH_LONG).show();
                } else {
                    switch (errCode) {
                        case ErrorCommon.MY_ITAKA_BAD_CREDENTIALS:
                            messageBox(getString(R.string.myitaka_login_bad_credentials), getString(R.string.ok));
                            break;
                        case ErrorCommon.MY_ITAKA_OFFER_NOT_SUPPORTED:
                            messageBoxWithHtml(getString(R.string.myitaka_login_offer_not_supported), getString(R.string.ok));
                            break;
                        default:
                            // For example, code 500 with message "x" fills the server_error format
                            // with 500 and "x".
                            messageBox(String.format(getString(R.string.server_error), errCode, response.getMessage()), R.string.ok);
                            break;
                    }
                }
                break;
            case PostprocessingFailed:
                progressBarHide();
                Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_LONG).show();
                break;
            case NetworkingFailed:
                progressBarHide();
                Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                break;
            case Cancelled:
                progressBarHide();
                break;
            // Any status not listed leaves the progress dialog up and returns false with no
            // feedback.
            default:
        }
        return false;
    }

    protected Core getCore() {
        // The application object must be a Core, or this cast throws.
        return (Core)getApplication();
    }

    protected void notificationCancel(int id) {
        getCore().notificationCancel(id);
    }

    protected void notificationShow(int id, int titleStringId, int bodyStringId, Intent intent) {
        getCore().notificationShow(id, titleStringId, bodyStringId, intent);
    }

    protected void notificationShow(int id, int titleStringId, int bodyStringId) {
        getCore().notificationShow(id, titleStringId, bodyStringId);
    }

    protected void progressBarShow(int messageId) {
        progressBarShow(messageId, 0);
    }

    protected void progressBarShow(int messageId, int maxSteps) {
        progressBarShow(messageId, maxSteps, false);
    }

    /**
     * Any earlier dialog is hidden first, so only one is ever tracked. A maxSteps of 0 gives a
     * spinner; for example, onUpdateBegin(5) gives a cancelable horizontal bar from 0 to 5.
     */
    protected void progressBarShow(int messageId, int maxSteps, boolean cancelable) {
        progressBarHide();
        m_Progress = new ProgressDialog(this);
        // Recording the owner lets onDestroy dismiss only the dialog this activity created.
        m_Progress.setOwnerActivity(this);
        m_Progress.setCancelable(cancelable);
        m_Progress.setMessage(getString(messageId));
        m_Progress.setOnCancelListener(m_ProgressBarCancelListener);
        if (maxSteps == 0) {
            m_Progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else {
            m_Progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            m_Progress.setMax(maxSteps);
        }
        m_Progress.show();
    }

    protected void progressBarHide() {
        if (m_Progress != null) {
            m_Progress.dismiss();
            // Clearing the reference makes repeated calls do nothing.
            m_Progress = null;
        }
    }

    protected void progressBarSetProgress(int progress) {
        // There is no null check, so this may only be called between progressBarShow and
        // progressBarHide.
        m_Progress.setProgress(progress);
    }

    protected void messageBox(String message, int buttonResId) {
        messageBox(message, getString(buttonResId));
    }

    protected void messageBox(int messageResourceId, int buttonResId) {
        messageBox(getString(messageResourceId), getString(buttonResId));
    }

    protected void messageBox(int messageResourceId, int positiveButtonResId, int negativeButtonResId) {
        messageBox(getString(messageResourceId), getString(positiveButtonResId), getString(negativeButtonResId));
    }

    /**
     * Both buttons report to onMessageBoxButton with which set to BUTTON_POSITIVE or
     * BUTTON_NEGATIVE, and the back key reports to onMessageBoxCanceled.
     */
    protected void messageBox(String message, String positiveButtonText, String negativeButtonText) {
        m_MessageBox = new AlertDialog.Builder(this).create();
        m_MessageBox.setTitle(getText(R.string.app_name));
        m_MessageBox.setMessage(message);
        m_MessageBox.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, m_MessageBoxButtonListener);
        m_MessageBox.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, m_MessageBoxButtonListener);
        m_MessageBox.setOnCancelListener(m_MessageBoxCancelListener);
        m_MessageBox.show();
    }

    protected void messageBox(String message, String neutralButtonText) {
        m_MessageBox = new AlertDialog.Builder(this).create();
        m_MessageBox.setTitle(getText(R.string.app_name));
        m_MessageBox.setMessage(message);
        m_MessageBox.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, m_MessageBoxButtonListener);
        m_MessageBox.setOnCancelListener(m_MessageBoxCancelListener);
        m_MessageBox.show();
    }

    /**
     * The text goes in a custom TextView instead of setMessage, so web URLs in it become clickable
     * links. LinkMovementMethod is what lets taps on those links be handled.
     */
    protected void messageBoxWithHtml(String message, String neutralButtonText) {
        TextView tv_message = new TextView(this);
        SpannableString spannable = new SpannableString(message);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        tv_message.setText(spannable);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        m_MessageBox = new AlertDialog.Builder(this).create();
        m_MessageBox.setTitle(getText(R.string.app_name));
        m_MessageBox.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, m_MessageBoxButtonListener);
        m_MessageBox.setOnCancelListener(m_MessageBoxCancelListener);
        m_MessageBox.setView(tv_message);
        m_MessageBox.show();
    }

    protected void messageBoxDismiss() {
        if (m_MessageBox != null) {
            m_MessageBox.dismiss();
            m_MessageBox = null;
        }
    }

    protected void accelerometerEnable() {
        // Registers this activity as the listener, so events arrive at onAccelerometerEvent.
        m_Accelerometer.enable(this);
    }

    protected void accelerometerDisable() {
        m_Accelerometer.disable();
    }

    /**
     * Reads the whole asset as UTF-8. On an IOException it logs and returns an empty string, so
     * callers can't tell a missing asset from an empty one. closeQuietly runs even when open
     * failed and input is still null.
     */
    protected String loadStringFromAssets(String path) {
        InputStream input = null;
        try {
            input = m_AssetManager.open(path);
            return IOUtils.toString(input, "utf-8");
        } catch (IOException ioe) {
            Log.e(TAG, "Can't read " + path + ", reason: " + ioe.toString());
        } finally {
            IOUtils.closeQuietly(input);
        }
        return "";
    }

    @Override
    public void onDownloadOperationBegin(int downloadId, int maxSteps) {
        Log.i(TAG, "onDownloadOperationBegin, id: " + downloadId + ", maxSteps: " + maxSteps);
    }

    @Override
    public void onDownloadOperationEnd(int downloadId, Handler.HandlerStatus status, ResponseBase response) {
        Log.i(TAG, "onDownloadOperationEnd, id: " + downloadId + ", status: " + status);
    }

    @Override
    public void onDownloadOperationProgress(int downloadId, int progress) {
        Log.i(TAG, "onDownloadOperationProgress, id: " + downloadId + ", progress: " + progress);
    }

    @Override
    public void onDownloadCenterIdle() {
        Log.i(TAG, "onDownloadCenterIdle");
    }

    @Override
    public void onMessageBoxButton(int buttonId) {
        Log.i(TAG, "Clicked MessageBox button: " + buttonId);
    }

    @Override
    public void onMessageBoxCanceled() {
        Log.i(TAG, "Canceled MessageBox");
    }

    @Override
    public void onTitleBarButtonClick(int clickedButtonId) {
        Log.i(TAG, "onTitleBarButtonClick: " + clickedButtonId);
    }

    @Override
    public void onProgressBarCanceled() {
        Log.i(TAG, "Canceled ProgressBar");
    }

    @Override
    public void onAccelerometerEvent() {
        Log.i(TAG, "onAccelerometerEvent");
    }

    /**
     * Delegates to the shared download center set up in onCreate.
     */
    protected int getDownloadCount() { return m_DC.getDownloadCount(); }
}
