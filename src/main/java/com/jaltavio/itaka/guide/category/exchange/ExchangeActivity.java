/*
 * Shows a two-sided currency converter for one region's exchange data, loaded from the database in
 * onCreate. A focused amount field is read on each key release, converted from its side's currency
 * to the other side's, and written into the opposite field. The left side starts on "PLN" and the
 * right on the region's default currency; the currency buttons open CurrenciesActivity, and the
 * returned index replaces that side's currency. A manual update asks to connect first, then
 * downloads fresh rates and reloads the exchange. Auto-update callbacks switch the update button
 * between that prompt and a notice.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.currencies.CurrenciesRequest;
import com.jaltavio.itaka.currencies.CurrenciesResponse;
import com.jaltavio.itaka.currencies.Currency;
import com.jaltavio.itaka.widgets.buttons.CurrencyButtonView;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonView;
import com.jaltavio.itaka.widgets.buttons.NormalButtonRect;

public class ExchangeActivity extends ActivityBase {	
	private static final String TAG = "ExchangeActivity";
	private static final int BUTTON_LEFT = 1;
	private static final int BUTTON_RIGHT = 2;
	/**
	 * One id is used to start the download, to stop it on cancel and to store its response, so all
	 * three refer to the same operation.
	 */
	private static final int DOWNLOAD_ID = 0;
	
	/**
	 * Records which side was last picked from CurrenciesActivity; updateView shows "1" on that
	 * side's rate label and the converted rate on the other.
	 */
	enum BaseCurrency {
		Left,
		Right
	}
	
	private TextView m_TxtCategoryName;
	private TextView m_TxtUpdatedAt;
	private CurrencyButtonView m_BtnLeft;
	private CurrencyButtonView m_BtnRight;
	private TextView m_TxtLeftCurrencyRate;
	private TextView m_TxtRightCurrencyRate;
	private TextView m_TxtLeftCurrencyShortname;
	private TextView m_TxtRightCurrencyShortname;
	private EditText m_EditLeftValue;
	private EditText m_EditRightValue;
	/**
	 * Source and destination fields for the key listener, swapped by the two focus listeners; they
	 * stay null until one field gains focus.
	 */
	private EditText m_EditSrc;
	private EditText m_EditDst;
	private RelativeLayout m_BtnPrices;
	private ItakaButtonView m_BtnUpdate;
	
	/**
	 * Positions in m_Exchange's currency list, turned into m_LeftCurrency and m_RightCurrency by
	 * updateView.
	 */
	private int m_LeftCurrencyIndex;
	private int m_RightCurrencyIndex;
	private Exchange m_Exchange;
	private int m_ExchangeId;
	private BaseCurrency m_Base = BaseCurrency.Left;
	private String m_DefaultCurrencyShortName;
	/**
	 * Conversion direction read by the key listener; it follows the focused field, not m_Base.
	 */
	private Currency m_FromCurrency;
	private Currency m_ToCurrency;
	private Currency m_LeftCurrency;
	private Currency m_RightCurrency;
	
	private final View.OnClickListener m_ButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent launcher = new Intent(ExchangeActivity.this, CurrenciesActivity.class);
			
			launcher.putExtra("CATEGORY_NAME", m_TxtCategoryName.getText().toString());
			launcher.putExtra("EXCHANGE_ID", m_Exchange.getId());

			// The request code, BUTTON_LEFT or BUTTON_RIGHT, is what onActivityResult checks to
			// know which side to change.
			if (v.getId() == m_BtnLeft.getId()) {
				startActivityForResult(launcher, BUTTON_LEFT);
			}
			if (v.getId() == m_BtnRight.getId()) {
				startActivityForResult(launcher, BUTTON_RIGHT);
			}
		}
	};
	
	/**
	 * Reads m_EditSrc whichever view fired the event, so the focus listeners must have set it
	 * first.
	 */
	private final View.OnKeyListener m_EditorKeyListener = new View.OnKeyListener() {
		@Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    	if (event.getAction() == KeyEvent.ACTION_UP) {
	    		
	    		String valueStr = m_EditSrc.getText().toString();
	    		
	    		// An empty field clears the other field instead of showing a converted zero.
	    		if (valueStr.length() > 0) {
	    			float value;
	    			
	    			try {
	    				value = Float.parseFloat(valueStr);
	    			}
	    			catch (NumberFormatException e) {
	    				m_EditDst.setText("");
	    				return false;
	    			}
	    			
	    			// For example, "12.5" parses to 12.5f, and the converted value is written with
	    			// two decimals by format.
	    			float result = m_Exchange.exchange(m_FromCurrency, m_ToCurrency, value);
	    			
	    			m_EditDst.setText(format(result));
	    			
	    		} else {
	    			m_EditDst.setText("");
	    		}
	    	}
	    	
	        // Returning false leaves the key unconsumed, so the EditText still applies the
	        // keystroke itself.
	        return false;
	    }
	};
	
	/**
	 * Runs onFinish once, about 500 ms after start; onTick has no work to do.
	 */
	private final CountDownTimer m_InitTimer = new CountDownTimer(500, Long.MAX_VALUE) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			;
		}
		
		@Override
		public void onFinish() {
			// Focus is requested before updateView so the left focus listener has already filled
			// m_EditSrc and m_EditDst, which the onKey call inside updateView reads.
			m_EditLeftValue.requestFocus();
			updateView();
		}
	};
	
	/**
	 * Used while no auto-update runs; the positive button of this box leads to onMessageBoxButton,
	 * which starts the download.
	 */
	private final View.OnClickListener m_NormalClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			messageBox(R.string.internet_warning, R.string.connect, R.string.cancel);
		}
	};
	
	/**
	 * Used during auto-update, so a manual download cannot be started alongside it.
	 */
	private final View.OnClickListener m_DisabledClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.autoupdating),
					Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_exchange);
		
		setTopBar(ItakaButtonEnum.Region, ItakaButtonEnum.NULL);
		
		Intent intent = getIntent();
		// A missing region extra gives -1, which is passed on to the database lookups unchanged.
		int regionId = intent.getIntExtra("REGION_ID", -1);
		
		m_DefaultCurrencyShortName = m_DB.getGuide(regionId).getDefaultCurrency();
		
		// The guide row holds the id of its exchange in the "Exchange_id" column, written by
		// GuideCategoryExchange.store.
		m_ExchangeId = m_DB.getGuideIdOf("Exchange_id", regionId);
		Log.i(TAG, "Guide " + regionId + " has exchangeId: " + m_ExchangeId);
		m_Exchange = m_DB.getExchange(m_ExchangeId);
		
		m_TxtUpdatedAt = (TextView) findViewById(R.id.activityExchange_TxtUpdatedAt);
		m_TxtUpdatedAt.setText(m_Exchange.getTimestamp());
		
		String categoryName = intent.getStringExtra("CATEGORY_NAME");
		m_TxtCategoryName = (TextView) findViewById(R.id.activityExchange_TxtCategory);
		m_TxtCategoryName.setText(categoryName);
		
		m_BtnLeft = (CurrencyButtonView) findViewById(R.id.activityExchange_BtnLeftCurrencySwitch);
		m_BtnLeft.setOnClickListener(m_ButtonClickListener);
		
		m_BtnRight = (CurrencyButtonView) findViewById(R.id.activityExchange_BtnRightCurrencySwitch);
		m_BtnRight.setOnClickListener(m_ButtonClickListener);
		
		m_TxtLeftCurrencyRate = (TextView) findViewById(R.id.activityExchange_TxtLeftCurrencyRate);
		m_TxtRightCurrencyRate = (TextView) findViewById(R.id.activityExchange_TxtRightCurrencyRate);
		
		m_TxtLeftCurrencyShortname = (TextView) findViewById(R.id.activityExchange_TxtLeftCurrencyShortname);
		m_TxtRightCurrencyShortname = (TextView) findViewById(R.id.activityExchange_TxtRightCurrencyShortname);
		
		m_EditLeftValue = (EditText) findViewById(R.id.activityExchange_EditLeftCurrencyInput);
		m_EditLeftValue.setOnKeyListener(m_EditorKeyListener);
		m_EditLeftValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					m_EditSrc = m_EditLeftValue;
					m_EditDst = m_EditRightValue;
					m_FromCurrency = m_LeftCurrency;
					m_ToCurrency = m_RightCurrency;
				}
			}
		});
		
		m_EditRightValue = (EditText) findViewById(R.id.activityExchange_EditRightCurrencyInput);
		m_EditRightValue.setOnKeyListener(m_EditorKeyListener);
		m_EditRightValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					m_EditSrc = m_EditRightValue;
					m_EditDst = m_EditLeftValue;
					m_FromCurrency = m_RightCurrency;
					m_ToCurrency = m_LeftCurrency;
				}
			}
		});
		
		m_BtnPrices = (RelativeLayout) findViewById(R.id.activityExchange_BtnPrices);
		// The prices button is hidden when the database has no price rows for this exchange;
		// otherwise it opens PricesActivity for the same exchange.
		if (false == (m_DB.getPricesCount(m_Exchange.getId()) > 0)) {
			m_BtnPrices.setVisibility(View.GONE);
		} else {
			m_BtnPrices.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent launcher = new Intent(getBaseContext(), PricesActivity.class);
					
					launcher.putExtra("CATEGORY_NAME", m_TxtCategoryName.getText().toString());
					launcher.putExtra("EXCHANGE_ID", m_Exchange.getId());
					
					startActivity(launcher);
				}
			});
		}
		
		
		m_BtnUpdate = (ItakaButtonView) findViewById(R.id.activityExchange_BtnUpdate);
		m_BtnUpdate.set(new NormalButtonRect(getString(R.string.update)));
		
		// Also hides the prices button when the loaded exchange reports no prices.
		if (m_Exchange.getPriceCount() < 1) {
			m_BtnPrices.setVisibility(View.GONE);
		}
		
		// A conversion needs two currencies; with fewer, all inputs are disabled and the timer
		// never starts, so updateView is never run.
		if (m_Exchange.getCurrencyCount() < 2) {
			Log.e(TAG, "Not enough currencies found");
			m_BtnUpdate.setEnabled(false);
			m_BtnLeft.setEnabled(false);
			m_BtnRight.setEnabled(false);
			m_EditLeftValue.setEnabled(false);
			m_EditRightValue.setEnabled(false);
			Toast.makeText(this, getString(R.string.error_no_currencies), Toast.LENGTH_LONG).show();
		} else {
			// Missing short names fall back to index 0 in getCurrencyIndex, so both sides can end
			// up on the same currency.
			m_LeftCurrencyIndex = getCurrencyIndex("PLN");
			m_RightCurrencyIndex = getCurrencyIndex(m_DefaultCurrencyShortName);
			
			m_LeftCurrency = m_Exchange.getCurrency(m_LeftCurrencyIndex);
			m_RightCurrency = m_Exchange.getCurrency(m_RightCurrencyIndex);
			
			// The delayed start fills the labels and runs the first conversion through updateView.
			m_InitTimer.start();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resynchronises the update button with auto-update state each time the screen returns to
		// the foreground.
		allowManualUpdate(!getCore().isAutoupdating());
	}
	
	@Override
	public void onAutoupdateBegin() {
		// Closes any open connect prompt so it cannot be confirmed during auto-update.
		messageBoxDismiss();
		allowManualUpdate(false);
	}

	@Override
	public void onAutoupdateEnd() {
		allowManualUpdate(true);
	}
	
	@Override
	public void onDownloadOperationBegin(int id, int maxSteps) {
		progressBarShow(R.string.updating_currencies, maxSteps, true);
	}
	
	@Override
	public void onDownloadOperationProgress(int id, int progress) {
		progressBarSetProgress(progress);
	}
	
	@Override
	public void onDownloadOperationEnd(int id, Handler.HandlerStatus status, ResponseBase response) {
		if (downloadCompleted(status, response)) {
			Log.i(TAG, "Download of currencies completed with success");
			// Only after the response is stored is the exchange reloaded, so the new rates and
			// timestamp come from the database.
			if (response.store(m_DB, DOWNLOAD_ID)) {
				m_Exchange = m_DB.getExchange(m_ExchangeId);
				// Update view
				m_TxtUpdatedAt.setText(m_Exchange.getTimestamp());
				// Both sides reset to "PLN" and the default currency, dropping earlier picks;
				// m_Base is kept.
				m_LeftCurrencyIndex = getCurrencyIndex("PLN");
				m_RightCurrencyIndex = getCurrencyIndex(m_DefaultCurrencyShortName);
				updateView();
			}
		} else {
			Log.e(TAG, "Can't update currencies, status: " + status);
		}
	}

    /**
     * A non-negative result code is taken as the currency index chosen in CurrenciesActivity, and
     * the request code picks the side; a negative result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Get the currency index from CurrenciesActivity
    	if (resultCode >= 0) {
    		if (requestCode == BUTTON_LEFT) {
        		m_Base = BaseCurrency.Left;
        		m_LeftCurrencyIndex = resultCode;
        	}
    		if (requestCode == BUTTON_RIGHT) {
        		m_Base = BaseCurrency.Right;
        		m_RightCurrencyIndex = resultCode;
        	}
    		// Refreshes labels and converts the current input again with the new currency.
    		updateView();
    	}
    }
	
	/**
	 * Rebuilds both Currency objects from the indices, so it must run after any change to the
	 * indices or to m_Exchange.
	 */
	private void updateView() {
		
		m_LeftCurrency = m_Exchange.getCurrency(m_LeftCurrencyIndex);
		m_TxtLeftCurrencyShortname.setText(m_LeftCurrency.getShortName());
		m_BtnLeft.setImage(m_LeftCurrency.getImageBitmap());
		
		m_RightCurrency = m_Exchange.getCurrency(m_RightCurrencyIndex);
		m_TxtRightCurrencyShortname.setText(m_RightCurrency.getShortName());
		m_BtnRight.setImage(m_RightCurrency.getImageBitmap());
		
		// Only the rate labels differ between cases: the picked side shows "1" and the other shows
		// exchange(picked, other, 1), for example "4.20" for a value of 4.2f.
		switch (m_Base) {
		case Left:
			m_TxtLeftCurrencyRate.setText("1");
			float resultR = m_Exchange.exchange(m_LeftCurrency, m_RightCurrency, 1);
			m_TxtRightCurrencyRate.setText(format(resultR));
			// The currencies are set again here because the focus listeners captured the old
			// Currency objects.
			m_FromCurrency = m_EditLeftValue.hasFocus() ? m_LeftCurrency : m_RightCurrency;
			m_ToCurrency = m_EditLeftValue.hasFocus() ? m_RightCurrency : m_LeftCurrency;
			// A synthetic key release recalculates the destination from whatever amount is already
			// typed.
			m_EditorKeyListener.onKey(m_EditLeftValue, 0, new KeyEvent(KeyEvent.ACTION_UP, 0));
			break;
		
		case Right:
			m_TxtRightCurrencyRate.setText("1");
			float resultL = m_Exchange.exchange(m_RightCurrency, m_LeftCurrency, 1);
			m_TxtLeftCurrencyRate.setText(format(resultL));
			m_FromCurrency = m_EditRightValue.hasFocus() ? m_RightCurrency : m_LeftCurrency;
			m_ToCurrency = m_EditRightValue.hasFocus() ? m_LeftCurrency : m_RightCurrency;
			m_EditorKeyListener.onKey(m_EditRightValue, 0, new KeyEvent(KeyEvent.ACTION_UP, 0));
			break;
			
		default:
			Log.e(TAG, "Undefined base currency");
			throw new IllegalStateException("Unhandled state");
		}
	}
	
	/**
	 * "%.2f" follows the default locale, so a result such as "3,14" becomes "3.14"; the format has
	 * no grouping, so only the decimal comma is replaced.
	 */
	private String format(float value) {
		return String.format("%.2f", value).replace(',', '.');
	}

    @Override
    public void onMessageBoxButton(int buttonId) {
    	if (buttonId == DialogInterface.BUTTON_POSITIVE) {
    		// The request is built from the exchange's update URL; progress and the result arrive
    		// in the onDownloadOperation callbacks.
    		m_DC.start(this, DOWNLOAD_ID, new CurrenciesRequest(m_Exchange.getUpdateUrl()), new CurrenciesResponse(), true);
    	}
    }

	@Override
	public void onProgressBarCanceled() {
		// Stops the download started under the same DOWNLOAD_ID.
		m_DC.stop(this, DOWNLOAD_ID);
	}

	private int getCurrencyIndex(String shortName) {
		int index = m_Exchange.findCurrency(shortName);
		// An unknown short name maps to the first currency, so callers always get a valid index
		// whenever the exchange has any currency.
		if (index < 0) {
			index = 0;
		}
		return index;
	}
	
	private void allowManualUpdate(boolean canUpdate) {
		// Swaps the click listener rather than disabling the button, so the button still responds
		// and can tell the user why no update is possible.
		m_BtnUpdate.setOnClickListener(canUpdate ? m_NormalClickListener : m_DisabledClickListener);
	}
}
