/*
 * Collects the exchange section of a guide: a rates update URL, currency short names and example
 * prices with images. GuideCategoryExchangeParser fills it, and store writes it to the database.
 * store adds the exchange row first, so its id can key the price rows and be linked to the guide
 * under "Exchange_id". getIntent opens ExchangeActivity for this category.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.LinkedList;
import java.util.List;

public class GuideCategoryExchange extends GuideCategory {

	public static final String CATEGORY_NAME_INTERNAL = "exchange";
	private static final int PRIORITY = 30;
	
	private List<String> m_ShortNames = new LinkedList<String>();
	private List<Price> m_Prices = new LinkedList<Price>();
	private String m_UpdateUrl;
	
	@Override
	public int getSideIconResourceId() {
		return R.drawable.sideicon_guide_exchange;
	}
	
	public GuideCategoryExchange() {
		super(CATEGORY_NAME_INTERNAL, "generic guide category", PRIORITY);
	}
	
	public GuideCategoryExchange(String visibleName) {
		super(CATEGORY_NAME_INTERNAL, visibleName, PRIORITY);
	}
	
	/**
	 * The same ByteBuilder goes to addDownloadable and to the Price, so whatever addDownloadable
	 * writes into it is what the Price later returns.
	 */
	public void addPrice(String name, String price, String imageUrl) {
		ByteBuilder imageBuffer = new ByteBuilder();
		addDownloadable(imageUrl, imageBuffer, 
				R.dimen.widthGridViewIcon, 
				R.dimen.heightGridViewIcon);
		m_Prices.add(new Price(name, price, imageBuffer));
	}
	
	public int getPriceCount() {
		return m_Prices.size();
	}
	
	public Price getPrice(int index) {
		return m_Prices.get(index);
	}
	
	@Override
	public long store(Database db, long guideId) {
		// The exchange row is inserted first because its returned id is needed for every price row
		// and for the guide link.
		long exchangeId = db.addExchange(getName(), getNameInternal(), m_UpdateUrl, getShortNames());
		for (int i=0; i<getPriceCount(); ++i) {
			Price p = getPrice(i);
			db.addPrice(exchangeId, p.getName(), p.getPrice(), p.getImage());
		}
		db.updateGuideIdOf(guideId, "Exchange_id", exchangeId);
		return exchangeId;
	}
	
	@Override
	public Intent getIntent(Context context) {
		return new Intent(context, ExchangeActivity.class);
	}
	
	public void setUpdateUrl(String restUrl) {
		m_UpdateUrl = restUrl;
	}
	
	public void addShortName(String shortName) {
		m_ShortNames.add(shortName);
	}
	
	/**
	 * Each name gets a trailing '#': ["EUR", "PLN"] gives "EUR#PLN#", and an empty list gives "".
	 */
	public String getShortNames() {
		StringBuilder builder = new StringBuilder();
		for (String shortName : m_ShortNames) {
			builder.append(shortName + '#');
		}
		return builder.toString();
	}
}
