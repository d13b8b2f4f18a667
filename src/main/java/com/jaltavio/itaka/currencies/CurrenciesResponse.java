/*
 * Collects parsed currencies, queues each distinct image URL for download once, and then stores
 * the list through the database. addCurrency gives every currency that uses the same image URL one
 * shared ByteBuilder, so a single download fills the image for all of them. store picks an
 * update-only path or a full add, depending on whether any currency arrived without an image URL.
 */
package com.jaltavio.itaka.currencies;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CurrenciesResponse extends ResponseBase {
	private List<Currency> m_Currencies;
	private String m_Timestamp;
	private boolean m_Simple;
	/**
	 * Maps an image URL to the buffer already queued for it, so a URL is never queued for download
	 * twice.
	 */
	private Map<String, ByteBuilder> m_CurrencyImageMap; 

    public CurrenciesResponse() {
        super(CurrenciesParser.KEY);
        
        m_Currencies = new LinkedList<Currency>();
        m_CurrencyImageMap = new HashMap<String, ByteBuilder>();
    }
    
    public void setTimestamp(String timestamp) {
    	m_Timestamp = timestamp;
    }
    
    public String getTimestamp() {
    	return m_Timestamp;
    }
    
    public List<Currency> getCurrencies() {
    	return m_Currencies;
    }

    /**
     * imageUrl must not be null, because its length is read; the parser passes an empty string
     * when the image is absent.
     */
    public void addCurrency(String name, String shortName, String imageUrl, double rate) {
    	ByteBuilder imageBuffer = new ByteBuilder(); 
    	boolean download = true;
    	if(m_CurrencyImageMap.containsKey(imageUrl)) {
    		imageBuffer = m_CurrencyImageMap.get(imageUrl);
    		download = false;
    	}
    	
    	Currency c = new Currency(name, shortName, (float)rate, imageUrl, imageBuffer);
    	m_Currencies.add(c);
    	
    	// Example: two currencies with image URL X share one buffer and X is queued once, while a
    	// third with an empty URL sets m_Simple, which makes store use updateCurrencies for the
    	// whole list.
    	if(imageUrl.length() < 1) {
    		m_Simple = true;
    	}
    	else if(download) {
            addDownloadable(imageUrl, imageBuffer, R.dimen.widthListViewIcon, R.dimen.heightListViewItem);
            m_CurrencyImageMap.put(imageUrl, imageBuffer);
    	}
    }

    @Override
    public boolean store(Database db, int extraParam) {
    	if(m_Simple) {
    		// Simple update
    		return db.updateCurrencies(m_Currencies, m_Timestamp);
    	}
    	else {
    		// Complex update (with images)
    		return db.addCurrencies(m_Currencies, m_Timestamp);
    	}
    }

}
