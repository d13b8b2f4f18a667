/*
 * Shows the currencies of one exchange in a list that narrows as the user types in the search box,
 * and returns the chosen currency to the caller. onCreate loads the exchange whose id arrives in
 * the starting intent, numbers each currency by its index, and passes the list to
 * CurrencyListAdapter. The text watcher sends each edit to the adapter's filter. A tap ends the
 * activity with the tapped currency's number as the result code.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.currencies.Currency;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonView;
import com.jaltavio.itaka.widgets.buttons.NormalButtonRect;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

import java.util.List;

public class CurrenciesActivity extends ActivityBase
{
	private EditText m_Edit;
	private ItakaButtonView m_BtnSearch;

	private ListView m_ListView;
	private CurrencyListAdapter m_ListAdapter;

	/**
	 * Filters on every edit. It relies on onCreate having set m_ListAdapter, which happens before
	 * the user can type.
	 */
	private final TextWatcher m_TextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			m_ListAdapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void afterTextChanged(Editable s) { }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Get starting intent
		final Intent intent = getIntent();

		setContentView(R.layout.activity_exchange_currencies);
		setTopBar(new TopBarButtonLeft(intent.getStringExtra("CATEGORY_NAME")), ItakaButtonEnum.NULL);

		// Default result, kept if the activity closes without a currency being tapped.
		setResult(RESULT_OK);

		// Search editbox
		m_Edit = (EditText)findViewById(R.id.activityCurrencies_EditShortname);
		m_Edit.addTextChangedListener(m_TextWatcher);

		// Search button
		m_BtnSearch = (ItakaButtonView)findViewById(R.id.activityCurrencies_BtnSearch);
		m_BtnSearch.set(new NormalButtonRect(getString(R.string.search)));
		m_BtnSearch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			}
		});

		// Get exchange and initialize currencies (an ID is added for later retrieval)
		final Exchange exchange = m_DB.getExchange(intent.getIntExtra("EXCHANGE_ID", -1));
		// Each currency's id becomes its index in the exchange's list, so it still names the right
		// currency after filtering has shifted list positions. For example, the third currency
		// keeps id 2 even when it is shown first.
		List<Currency> currencies = exchange.getCurrencies();
		for(int i = 0; i < exchange.getCurrencyCount(); i++)
			currencies.get(i).setId(i);

		m_ListAdapter = new CurrencyListAdapter(this, currencies);
		m_ListView = (ListView)findViewById(R.id.activityCurrencies_ListView);
		m_ListView.setAdapter(m_ListAdapter);
		m_ListView.setTextFilterEnabled(true);
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int clickedIndex, long id) 
			{
				// Return clicked element by returning its ID
				final Currency c = (Currency)m_ListAdapter.getItem(clickedIndex);
				setResult(c.getId());
				finish();
			}
		});

	}
}
