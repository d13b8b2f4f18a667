/*
 * Shows one exchange's example prices in a grid. It reads the exchange id and category name from
 * the launching intent, loads that exchange's prices, pads the list to fill whole grid rows and
 * hands it to PricesGridAdapter.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

import java.util.List;

public class PricesActivity extends ActivityBase
{

	//--PRIVATE-OBJECTS--

	private GridView m_GridView;

	//--OVERRIDES--

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.activity_exchange_prices);
		setTopBar(
				new TopBarButtonLeft(intent.getStringExtra("CATEGORY_NAME")),
				ItakaButtonEnum.NULL
		);
		setTitleBar(R.drawable.titlebar_money, getString(R.string.exchange_example_prices));
		//set data, padding the last grid row with empty items
		List<Price> prices = m_DB.getPrices(intent.getIntExtra("EXCHANGE_ID", -1));
		int columnsCount = getResources().getInteger(R.integer.gridColumnsCount);
		if (prices.size()%columnsCount != 0)
		{
			// Pads up to the next multiple of the column count. For example, 7 prices in 3 columns
			// gives 7%3 = 1, so 2 blanks are added for 9 cells. The list returned by getPrices
			// must accept add.
			int missingItems = columnsCount - prices.size()%columnsCount;
			for (int i=0 ; i<missingItems ; ++i)
				prices.add(new Price());
		} 
		m_GridView = (GridView) findViewById(R.id.activityExchangePrices_Grid);
		m_GridView.setAdapter(new PricesGridAdapter(this,prices));
	}
	
}
