/*
 * Shows the stored payment for the current booking. The total price appears whenever a payment
 * exists, and the paid and owed rows appear only when their data is present. The info text joins a
 * plain string, a space and an HTML string whose links can be tapped. Header bars are set from
 * persistency and the CATEGORY_NAME extra before any data is read.
 */
package com.jaltavio.itaka.myitaka.category.payment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

public class PaymentActivity extends ActivityBase
{
	private TextView m_TxtInfo;
	private ImageView m_ImageViewInfo;
	private RelativeLayout m_LayoutPaid;
	private TextView m_TxtPaid;
	private TextView m_TxtPaidValue;

	private RelativeLayout m_LayoutDebt;
	private TextView m_TxtDebt;
	private TextView m_TxtDebtValue;

	private RelativeLayout m_LayoutInfo;

	private TextView m_TxtPriceValue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myitaka_payment);

		setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
		setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"), getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
		setTitleBar(R.drawable.titlebar_money, getIntent().getStringExtra("CATEGORY_NAME"));

		m_LayoutPaid = (RelativeLayout) findViewById(R.id.activityMyItakaPayment_LayoutPaid);
		m_LayoutDebt = (RelativeLayout) findViewById(R.id.activityMyItakaPayment_LayoutDebt);
		m_LayoutInfo = (RelativeLayout) findViewById(R.id.activityMyItakaPayment_Info);

		m_TxtPaid = (TextView) findViewById(R.id.activityMyItakaPayment_TxtPaid);
		m_TxtDebt = (TextView) findViewById(R.id.activityMyItakaPayment_TxtDebt);
		m_TxtPriceValue = (TextView) findViewById(R.id.activityMyItakaPayment_TxtPriceValue);

		m_TxtPaidValue = (TextView) findViewById(R.id.activityMyItakaPayment_TxtPaidValue);
		m_TxtDebtValue = (TextView) findViewById(R.id.activityMyItakaPayment_TxtDebtValue);

		m_TxtInfo = (TextView) findViewById(R.id.activityMyItakaPayment_TxtInfo);
		m_TxtInfo.setText(getString(R.string.info_payment));
		m_TxtInfo.append(" ");
		// Html.fromHtml turns the markup into styled text, and LinkMovementMethod below is what
		// makes its links respond to taps.
		m_TxtInfo.append(Html.fromHtml(getString(R.string.opis_moja_itaka)));
		m_TxtInfo.setMovementMethod(LinkMovementMethod.getInstance());

		m_ImageViewInfo = (ImageView) findViewById(R.id.activityMyItakaPayment_ImageInfo);

		// A null payment leaves every value field and both optional rows as they were inflated.
		Payment p = m_DB.getPayment();
		if (p != null)
		{
				m_TxtPriceValue.setText(format(p.getPrice()));

				// A Payment whose paid part was never set has amount 0 and a null date, and
				// shows no row.
				if (p.getPaid() >= 0 && p.getPaidDate() != null)
				{
						m_TxtPaidValue.setText(format(p.getPaid()));
						// The date is appended directly to the label.
						m_TxtPaid.setText(getString(R.string.myitaka_payment_label_already_paid) + p.getPaidDate());
						m_LayoutPaid.setVisibility(View.VISIBLE);
				}

				// The owed row follows the same rule as the paid row: it needs a non-negative
				// amount and a non-null date.
				if (p.getDebt() >= 0 && p.getDebtDate() != null)
				{
						m_TxtDebtValue.setText(format(p.getDebt()));
						m_TxtDebt.setText(getString(R.string.myitaka_payment_label_will_pay) + p.getDebtDate());
						m_LayoutDebt.setVisibility(View.VISIBLE);
				}
		}
	}

		/**
		 * Rounds to two decimals using the default locale, so 1999.5f prints as 1999.50, or as
		 * 1999,50 under a locale that uses a comma separator.
		 */
		private String format(float value)
		{
			return String.format("%.2f", value);
		}
}
