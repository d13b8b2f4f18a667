/*
 * Reads the paymentInfo object from the response JSON into a payment category. The category is
 * added only when parsing succeeds. Any JSONException is logged under the class's simple name and
 * returns false.
 */
package com.jaltavio.itaka.myitaka.category.payment;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryPaymentParser extends MyItakaCategoryParser
{
	@Override
	public String getCategoryName() {return MyItakaCategoryPayment.CATEGORY_NAME_INTERNAL;}

	@Override
	public boolean parse(MyItakaResponse output, String visibleName, JSONObject jObject)
	{
		MyItakaCategoryPayment payment = new MyItakaCategoryPayment();

		try
		{
			JSONObject jPayment = jObject.getJSONObject(getCategoryName());
			// price is required. paid and toPay are optional objects, but when one is present it
			// must have both price and date, or the whole category is rejected.
			payment.setPrice(jPayment.getDouble("price"));

			JSONObject jPaid = jPayment.optJSONObject("paid");
			if (jPaid != null)
					payment.setPaid(jPaid.getDouble("price"), jPaid.getString("date"));

			JSONObject jDebt = jPayment.optJSONObject("toPay");
			if (jDebt != null)
					payment.setDebt(jDebt.getDouble("price"), jDebt.getString("date"));
		} catch (JSONException je)
		{
			Log.e(getClass().getSimpleName(), je.toString());
			return false;
		}

		output.addCategory(payment);

		return true;
	}
}
