/*
 * Wraps a single Payment, opens PaymentActivity when the category is chosen, and stores the
 * Payment with one database call. The setters forward to that Payment, so any part never set keeps
 * Payment's defaults of zero and null.
 */
package com.jaltavio.itaka.myitaka.category.payment;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

public class MyItakaCategoryPayment extends MyItakaCategory
{
    public static final String CATEGORY_NAME_INTERNAL = "paymentInfo";
    private static final int PRIORITY = 60;

    /**
     * Created up front so store always has a Payment to write, even if no setter ran.
     */
    private Payment m_Payment = new Payment();

    public MyItakaCategoryPayment()
    {
        super(CATEGORY_NAME_INTERNAL, "P\u0142atno\u015bci", PRIORITY);
    }

    public void setPrice(double price)
    {
        m_Payment.setPrice(price);
    }

    public void setPaid(double price, String date)
    {
        m_Payment.setPaid(price, date);
    }

    public void setDebt(double price, String date)
    {
        m_Payment.setDebt(price, date);
    }

    @Override
    public Intent getIntent(Context context)
    {
        return new Intent(context, PaymentActivity.class);
    }

	@Override
	public int getIconResourceId() {return R.drawable.sideicon_myitaka_payment;}

	@Override
	public boolean store(Database db)
	{
		// Returns whatever addPayment reports; no transaction is opened here.
		return db.addPayment(m_Payment);
	}
}
