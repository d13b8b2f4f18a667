/*
 * Lists the locations of one region's local guide. It finds the region's Local row through the
 * guide's Local_id column, lists that row's locations, and shows a closest place. The closest
 * place is the user's saved default place when this region is the saved one, otherwise the
 * region's default location. The change button asks LocationChangeActivity for a new place and GPS
 * position, a tapped row opens LocationInfoActivity with its HTML content, and the right top-bar
 * button opens MapActivity for the Local row.
 */
package com.jaltavio.itaka.guide.category.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.map.MapActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButton;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonView;
import com.jaltavio.itaka.widgets.buttons.NormalButton;

import java.util.List;

public class LocalActivity extends ActivityBase
{

	//--CONSTANTS--

	private static final String TAG = "LocalActivity"; 

	//--OBJECTS--

	private TextView			m_TxtHeader;
	private TextView			m_TxtClosest;
	private ItakaButtonView		m_BtnChange;
	private	ListView			m_ListView;
	private LocationListAdapter	m_ListAdapter;

	//--OTHER-OBJECTS--

	private String			m_RegionName;
	private int 			m_LocalId;
	private List<Location>	m_Locations;

	//--OVERRIDES--

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//handle-UI
		setContentView(R.layout.activity_local);
		setTopBar(ItakaButtonEnum.Region,ItakaButtonEnum.Map);
		//handle-INTENT
		Intent intent = getIntent();
		m_RegionName = intent.getStringExtra("REGION_NAME");
		int regionId = intent.getIntExtra("REGION_ID",-1);
		final String categoryName = intent.getStringExtra("CATEGORY_NAME");
		// Reads the id that GuideCategoryLocal.store wrote to this guide's Local_id column.
		m_LocalId = m_DB.getGuideIdOf("Local_id",regionId);
		Log.i(TAG,"Guide "+regionId+" has localId: "+m_LocalId);
		//handle-UI
		m_TxtHeader = (TextView) findViewById(R.id.activityLocal_TxtHeader);
		m_TxtClosest = (TextView) findViewById(R.id.activityLocal_TxtClosest);
		m_BtnChange = (ItakaButtonView) findViewById(R.id.activityLocal_BtnChange);
		m_BtnChange.set(new NormalButton(ItakaButton.Side.Flat, ItakaButton.Side.Sharp, 0, getString(R.string.local_change)));
		m_BtnChange.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent launcher = new Intent(LocalActivity.this,LocationChangeActivity.class);
				launcher.putExtra("CATEGORY_NAME",categoryName);
				launcher.putExtra("LOCAL_ID",m_LocalId);
				launcher.putExtra("PLACE_NAME",m_TxtClosest.getText().toString());
				// Request code 0 is not checked in onActivityResult; any RESULT_OK result updates
				// the screen.
				startActivityForResult(launcher,0);
			}
		});
		// Kept as a field because the item click handler indexes it by the clicked row position.
		m_Locations = m_DB.getLocations(m_LocalId,false);
		Location closest = null;
		int defaultPlaceCityId = getPersistency().loadInt("MYITAKA_DEFAULT_PLACE_GUIDE_ID");
		//is this a 'current' location
		if (regionId == defaultPlaceCityId)
		{
			String defaultPlaceName = getPersistency().loadString("MYITAKA_DEFAULT_PLACE_NAME");
			// Matches by exact name against the saved place name. If nothing matches, closest
			// stays null and the closest text is not set.
			List<Location> locations = m_DB.getLocations(m_LocalId,true);
			for (Location loc: locations)
			{
				if (loc.getName().equals(defaultPlaceName))
				{
					closest = loc;
					break;
				}
			}
		}
		//show region's default
		else closest = m_DB.getLocationDefault(m_LocalId);
		if (closest != null)
			m_TxtClosest.setText(closest.getName());
		// closest may come from a separate getLocations query, so it need not be the same object
		// as an entry of m_Locations.
		m_ListAdapter = new LocationListAdapter(this,m_Locations,closest);
		m_ListView = (ListView) findViewById(R.id.activityLocal_LstPlaces);
		m_ListView.setEmptyView(findViewById(R.id.activityLocal_TxtEmpty));
		m_ListView.setAdapter(m_ListAdapter);
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int clickedIndex, long id)
			{
				Intent launcher = new Intent(LocalActivity.this,LocationInfoActivity.class);
				launcher.putExtra("CATEGORY_NAME",categoryName);
				launcher.putExtra("PLACE_NAME",m_Locations.get(clickedIndex).getName());
				launcher.putExtra("HTML",m_Locations.get(clickedIndex).getContent());
				startActivity(launcher);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			String placeName = intent.getStringExtra("PLACE_NAME");
			//user disabled gps/quit selection
			if (placeName == null)
			{
				m_TxtHeader.setText(getString(R.string.local_gps_finished));
				m_TxtClosest.setText("");
			}
			//user selected a place
			else
			{
				m_TxtHeader.setText(getString(R.string.local_closest));
				m_TxtClosest.setText(placeName);
			}
			//set
			m_ListAdapter.setClosest(intent.getDoubleExtra("GPS_LAT",0),intent.getDoubleExtra("GPS_LON",0));
			m_ListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTopBarButtonClick(int clickedButtonId)
	{
		// The left button closes this screen; the right button opens the map of this Local row,
		// titled with the region name.
		if (clickedButtonId == R.id.topBarBtnLeft)
			finish();
		else if (clickedButtonId == R.id.topBarBtnRight)
		{
			Intent launcher = new Intent(this,MapActivity.class);
			launcher.putExtra("LOCAL_ID",m_LocalId);
			launcher.putExtra("MAP_TITLE",m_RegionName);
			launcher.putExtra("MAP_LEFT_BTN","Przewodniki");
			startActivity(launcher);
		}
	}
	
}
