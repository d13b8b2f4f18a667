/*
 * Drives the shake and find screen: the accelerometer is on only while resumed, and each shake or
 * press of the result button shows the next offer. The offers come from the database when the
 * region has some stamped with today's date; otherwise a download is started, and its response is
 * stored under the region, stamped with today and read back before the first offer shows. Each
 * shown offer then starts a second download for its photo, and onDownloadOperationEnd tells the
 * two apart by download id.
 */
package com.jaltavio.itaka.shakefind;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.image.ImageRequest;
import com.jaltavio.itaka.image.ImageResponse;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Shake and find (extras REGION_ID, SHAKEFIND_REST_URL): each shake of the device shows another
 * offer of the region. The offers are cached per region and downloaded again when none are cached
 * or they are not from today; the photo of an offer is downloaded when the offer is shown.
 */
public class ShakeFindActivity extends ActivityBase
{
	/**
	 * Download ids passed to m_DC.start and handed back to onDownloadOperationBegin and
	 * onDownloadOperationEnd.
	 */
	private static final int   DOWNLOAD_OFFERS = 0;
	private static final int   DOWNLOAD_PHOTO  = 1;
	/**
	 * Star image ids in order; the first rate of them are shown.
	 */
	private static final int[] STARS           = { R.id.viewHotelRating_Img1, R.id.viewHotelRating_Img2,
			R.id.viewHotelRating_Img3, R.id.viewHotelRating_Img4, R.id.viewHotelRating_Img5 };
	
	private int             m_RegionId;
	private String          m_RestUrl;
	private List<ShakeFind> m_Offers;
	/**
	 * Index of the shown offer; -1 until the first offer, which makes showNext pick at random.
	 */
	private int             m_Index = -1;
	
	private ImageView       m_ImgHotel;
	private View            m_Progress;
	private View            m_TxtError;
	private TextView        m_TxtName;
	private TextView        m_TxtIntro;
	private TextView        m_TxtExtra;
	private TextView        m_TxtPrice;
	private ViewGroup       m_Stars;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakefind);
		setTopBar(ItakaButtonEnum.Region, ItakaButtonEnum.NULL);
		setTitleBar(R.drawable.titlebar_shake, getString(R.string.topbar_shake_find));
		
		// -1 when the extra is missing.
		m_RegionId = getIntent().getIntExtra("REGION_ID", -1);
		m_RestUrl  = getIntent().getStringExtra("SHAKEFIND_REST_URL");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		accelerometerEnable();
	}
	
	@Override
	protected void onPause()
	{
		accelerometerDisable();
		super.onPause();
	}
	
	
	@Override
	public void onAccelerometerEvent()
	{
		// Shakes during a download are ignored.
		if (m_DC.getDownloadCountFor(this) > 0)
			return;
		
		if (m_Offers == null)
		{
			// Cached offers are used only when there is at least one and their stamp equals
			// today's yyyy-MM-dd text; a stamp from yesterday starts a fresh download.
			if (m_DB.getShakesCount(m_RegionId) > 0 && today().equals(m_DB.getShakesTimestamp(m_RegionId)))
			{
				m_Offers = m_DB.getShakes(m_RegionId);
			}
			else
			{
				m_DC.start(this, DOWNLOAD_OFFERS, new ShakeFindRequest(m_RestUrl), new ShakeFindResponse());
				// The offers appear when the download ends, not on this shake.
				return;
			}
		}
		
		showNext();
	}
	
	
	@Override
	public void onDownloadOperationBegin(int downloadId, int maxSteps)
	{
		if (downloadId == DOWNLOAD_OFFERS)
			progressBarShow(R.string.shakefind_please_wait);
	}
	
	
	@Override
	public void onDownloadOperationEnd(int downloadId, Handler.HandlerStatus status, ResponseBase response)
	{
		if (downloadId == DOWNLOAD_OFFERS)
		{
			// A failed download or store leaves m_Offers null, so the next shake checks the cache
			// and downloads again.
			if (downloadCompleted(status, response) && response.store(m_DB, m_RegionId))
			{
				// The stamp is set only after the store succeeded, so an unstored list is never
				// marked as today's.
				m_DB.setShakesTimestamp(m_RegionId, today());
				m_Offers = m_DB.getShakes(m_RegionId);
				showNext();
			}
		}
		else
		{
			// A photo that can't be had is only noted on the offer.
			boolean done = (status == Handler.HandlerStatus.Done);
			m_Progress.setVisibility(View.GONE);
			m_TxtError.setVisibility(done ? View.GONE : View.VISIBLE);
			if (done)
				m_ImgHotel.setImageBitmap(ImageDecoder.decode(response.getExtraImage()));
		}
	}
	
	
	/** The first offer is drawn at random; later ones follow it in the list. */
	private void showNext()
	{
		if (m_Offers.isEmpty())
		{
			Toast.makeText(this, R.string.shakefind_unavailable_offer, Toast.LENGTH_LONG).show();
			return;
		}
		
		if (m_ImgHotel == null)
			inflateResult();
		
		// E.g. with 4 offers the first pick is one of 0 to 3, say 2; later shakes give 3, then (3
		// + 1) % 4 = 0, wrapping round.
		m_Index = (m_Index < 0 ? new Random().nextInt(m_Offers.size()) : m_Index + 1) % m_Offers.size();
		ShakeFind offer = m_Offers.get(m_Index);
		
		m_TxtName.setText(offer.getName());
		m_TxtIntro.setText(offer.getIntroduction());
		m_TxtExtra.setText(offer.getExtra());
		// Two decimals in the default locale, e.g. 1299.5 becomes 1299.50 PLN.
		m_TxtPrice.setText(String.format("%.2f PLN", offer.getPrice()));
		for (int i = 0; i < STARS.length; i++)
			m_Stars.findViewById(STARS[i]).setVisibility(i < offer.getRate() ? View.VISIBLE : View.GONE);
		
		// An offer without photo URL shows the error text at once instead of starting a download.
		boolean hasPhoto = offer.getPhotoUrl().length() > 0;
		// Clears the previous offer's photo so it is not shown beside the new texts while loading.
		m_ImgHotel.setImageBitmap(null);
		m_Progress.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
		m_TxtError.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
		if (hasPhoto)
			m_DC.start(this, DOWNLOAD_PHOTO, new ImageRequest(offer.getPhotoUrl(), R.dimen.fillParent, R.dimen.heightHotelImage), new ImageResponse());
	}
	
	
	/** Replaces the invitation in the bottom layout with the offer views. */
	private void inflateResult()
	{
		// Runs once, on the first offer; afterwards m_ImgHotel is set and the result views are
		// reused.
		ViewGroup bottom = (ViewGroup) findViewById(R.id.activityShakefind_BottomLayout);
		bottom.removeAllViews();
		getLayoutInflater().inflate(R.layout.activity_shakefind_result, bottom);
		
		m_ImgHotel = (ImageView) findViewById(R.id.activityShakefindResult_ImgHotel);
		m_Progress = findViewById(R.id.activityShakefindResult_Progress);
		m_TxtError = findViewById(R.id.activityShakefindResult_TxtError);
		m_TxtName  = (TextView) findViewById(R.id.activityShakefindResult_TxtName);
		m_TxtIntro = (TextView) findViewById(R.id.activityShakefindResult_TxtIntro);
		m_TxtExtra = (TextView) findViewById(R.id.activityShakefindResult_TxtExtra);
		m_TxtPrice = (TextView) findViewById(R.id.activityShakefindResult_TxtPrice);
		m_Stars    = (ViewGroup) findViewById(R.id.activityShakefindResult_Rating);
		getLayoutInflater().inflate(R.layout.view_hotel_stars, m_Stars);
		
		findViewById(R.id.activityShakefindResult_BtnGo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads the offer shown at click time, not when the listener was made.
				Uri url = Uri.parse(m_Offers.get(m_Index).getUrl());
				startActivity(new Intent(Intent.ACTION_VIEW).setData(url));
			}
		});
		
		// The button does what a shake does.
		findViewById(R.id.activityShakefindResult_Btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onAccelerometerEvent();
			}
		});
	}
	
	
	/** The day the cached offers were downloaded is stored in this form. */
	private static String today()
	{
		return DateFormat.format("yyyy-MM-dd", new Date()).toString();
	}
}
