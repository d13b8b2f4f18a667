/*
 * Lists the themes of one region's description, read from the database, and opens either a text
 * screen or an image browser for the theme that is tapped. REGION_ID, SHAKEFIND_REST_URL and
 * CATEGORY_NAME come from the launching Intent and are passed on to the screens opened from here.
 * Loading happens only when a region id was supplied.
 */
package com.jaltavio.itaka.guide.category.description;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.image.browser.ImageBrowserActivity;
import com.jaltavio.itaka.shakefind.ShakeFindActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.ListViewItemAdapter;

import java.util.List;

public class DescriptionActivity extends ActivityBase {
  
  private static final String TAG = "DescriptionActivity";
  /** Region id of current region for which description
   * was requested */  
  private int m_RegionId;
  
  private String m_ShakeFindUrl;
  
  private ListViewItemAdapter m_ListAdapter;
  private ListView m_ListView;
  
  /**
   * Keeps the same order as the adapter's items, so a click position indexes straight into this
   * list.
   */
  private List<DescriptionTheme> m_Themes;
  
  private String m_CategoryName;
  
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    
    setContentView( R.layout.activity_description );
    setTopBar( ItakaButtonEnum.Region, ItakaButtonEnum.ShakeAndFind );
    
    Intent launcher = getIntent();
    // Defaults to -1 when the extra is missing. The load below is then skipped, the list gets no
    // adapter, and the empty view is shown.
    m_RegionId = launcher.getIntExtra( "REGION_ID", -1 );
    m_ShakeFindUrl = launcher.getStringExtra( "SHAKEFIND_REST_URL" );
    m_ListView = (ListView) findViewById( R.id.activityDescription_LstTheme );
    
    m_ListView.setEmptyView( findViewById( R.id.activityDescription_TxtEmpty ) );
    
    m_CategoryName = launcher.getStringExtra( "CATEGORY_NAME" );
    setTitleBar( R.drawable.titlebar_description, m_CategoryName );  
    
    if( m_RegionId > -1 ) {
      // Reads the "Description_id" column that GuideCategoryDescription.store fills with
      // updateGuideIdOf.
      int descriptionId = m_DB.getGuideIdOf( "Description_id", m_RegionId );
      
      Log.i( TAG, "Guide " + m_RegionId + " has descriptionId: " + descriptionId );
      
      m_ListAdapter = new ListViewItemAdapter( this );
      m_Themes = m_DB.getDescriptionThemes( descriptionId ); 
      
      // Items are added in list order so that clickedIndex in the listener matches the index in
      // m_Themes.
      for( DescriptionTheme theme : m_Themes ) {
        m_ListAdapter.addItem( theme );
      }      
      m_ListView.setAdapter( m_ListAdapter );      
      m_ListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view, int clickedIndex, long id ) {
          
          Intent launcher = null; 
          
          DescriptionTheme theme = m_Themes.get( clickedIndex );
          // A type other than Text or Image leaves launcher null, and the tap does nothing.
          switch( theme.getType() ) {
            case DescriptionTheme.Text:
              launcher = new Intent( getBaseContext(), DescriptionThemeTextActivity.class );
              launcher.putExtra( "THEME_ID", theme.getId() );
              break;
            case DescriptionTheme.Image:
              launcher = new Intent( getBaseContext(), ImageBrowserActivity.class );              
              // The image browser receives the category name as its button label.
              launcher.putExtra( "BUTTON_LABEL", m_CategoryName );
              launcher.putExtra( "THEME_ID", theme.getId() );
              break;
          } 
          
          if( launcher != null ) {
            // Both targets receive the category name; DescriptionThemeTextActivity shows it on its
            // left top-bar button.
            launcher.putExtra( "CATEGORY_NAME", m_CategoryName );
            startActivity( launcher );      
          }
          
        }
      });
    }
  }

  @Override
  public void onTopBarButtonClick( int clickedButtonId ) {
    switch( clickedButtonId ) {
      case R.id.topBarBtnLeft:
        // Closes this screen and then asks the runtime to run garbage collection.
        finish(); System.gc();
        break;
      case R.id.topBarBtnRight:
        Intent launcherShakeAndFind = new Intent( this, ShakeFindActivity.class );
        // Forwards the values this screen was launched with; a missing region is forwarded as -1.
        launcherShakeAndFind.putExtra( "REGION_ID", m_RegionId );
        launcherShakeAndFind.putExtra( "SHAKEFIND_REST_URL", m_ShakeFindUrl );
        startActivity( launcherShakeAndFind );
        break;
    }
  }
  
}
