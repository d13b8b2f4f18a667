/*
 * Holds one exchange's id, name, update URL, short-name list, timestamp, currencies and prices,
 * and converts amounts between its currencies. Currencies are looked up by short name, and
 * conversion proceeds only when both currencies are found in this exchange.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.util.Log;

import com.jaltavio.itaka.currencies.Currency;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Exchange
{
	public static final char SEPARATOR_TIMESTAMP = ' ';
	private static final String TAG = "Exchange";

	private int m_Id;
	private String m_Name, m_UpdateUrl;
	private List<String> m_ShortNames = new LinkedList<String>();

	private String m_Timestamp;

	private List<Currency> m_Currencies = new ArrayList<Currency>();
	private List<Price> m_Prices = new ArrayList<Price>();

	public Exchange(int id, String name, String updateUrl, String serializedShortNames)
	{
		m_Id = id;
		m_Name = name;
		m_UpdateUrl = updateUrl;
		// The serialized names are split on '#', so "USD#EUR" yields USD and EUR in that order.
		for(String shortName : serializedShortNames.split("\\#"))
			m_ShortNames.add(shortName);
	}

	public String getName()
	{
		return m_Name;
	}

	public List<String> getShortNames()
	{
		return m_ShortNames;
	}

	public String getUpdateUrl()
	{
		return m_UpdateUrl;
	}

	public void setTimestamp(String timestamp)
	{
		m_Timestamp = timestamp;
	}

	public String getTimestamp()
	{
		return m_Timestamp;
	}

	public void addCurrency(String name, String shortName, float rate, byte[] image)
	{
		m_Currencies.add(new Currency(name, shortName, rate, image));
	}

	public void addCurrencies(List<Currency> list)
	{
		// Replaces rather than appends: the old currencies are dropped first. addPrices does the
		// same for prices.
		m_Currencies.clear();
		m_Currencies.addAll(list);
	}

	public int getCurrencyCount()
	{
		return m_Currencies.size();
	}

	public Currency getCurrency(int index)
	{
		return m_Currencies.get(index);
	}

	public List<Currency> getCurrencies()
	{
		return m_Currencies;
	}

	public void addPrices(List<Price> list)
	{
		m_Prices.clear();
		m_Prices.addAll(list);
	}

	public int getPriceCount()
	{
		return m_Prices.size();
	}

	public Price getPrice(int index)
	{
		return m_Prices.get(index);
	}

	public float exchange(Currency from, Currency to, float value)
	{
	    final int fromIndex = findCurrency(from);
	    final int toIndex = findCurrency(to);
		if (fromIndex < 0 || toIndex < 0) 
		{
			// Both currencies must be present by short name; otherwise 0 is returned after
			// logging.
			Log.e(TAG, "Unknown currency shortname(s): " + from.getShortName() + "/" + to.getShortName());
			return 0.0f;
		}

		// Uses the rates carried by the passed currencies, not those stored at the found indexes.
		// A from rate of 2, a to rate of 4 and a value of 10 give 2 / 4 * 10 = 5.
		return from.getRate() / to.getRate() * value;
	}

	public int getId()
	{
		return m_Id;
	}

	public int findCurrency(Currency c)
	{
	    for(int i = 0; i < m_Currencies.size(); i++)
	    {
	    	// Returns the first currency whose short name matches, so a later entry with a
	    	// duplicate short name is never found.
	    	if(m_Currencies.get(i).getShortName().equals(c.getShortName()))
	    		return i;
	    }
	    
	    return -1;
	}
	
	public int findCurrency(String shortName)
	{
	    for(int i = 0; i < m_Currencies.size(); i++)
	    {
	    	if(m_Currencies.get(i).getShortName().equals(shortName))
	    		return i;
	    }
	    
	    return -1;
	}
}
