package com.jaltavio.itaka.guide.category.description;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.copyright.Copyright;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarButtonLeft;

public class DescriptionThemeTextActivity extends ActivityBase {
  
  private ListView m_ListView;
  private WebView  m_WebCopyright;
  private FrameLayout m_LayoutCopyright;
  private WebFragmentListAdapter m_ListAdapter;
  
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    
    Intent launcher = getIntent();
    
    setContentView( R.layout.activity_description_theme_text );
    // The left button carries the category name passed by DescriptionActivity; there is no right
    // button.
    setTopBar( new TopBarButtonLeft( launcher.getStringExtra( "CATEGORY_NAME" ) ), ItakaButtonEnum.NULL );
    
    m_LayoutCopyright = (FrameLayout) findViewById( R.id.activityDescriptionText_LayoutCopyright );
    m_WebCopyright    = (WebView)     findViewById( R.id.activityDescriptionText_WebCopyright );
    m_WebCopyright.getSettings().setDefaultTextEncodingName( "utf-8" );
    m_WebCopyright.getSettings().setDefaultFontSize( 13 );
    // Every non-null link is sent to an ACTION_VIEW Intent. Returning true stops this WebView from
    // loading the link itself.
    m_WebCopyright.setWebViewClient( new WebViewClient() {
      
       @Override
       public boolean shouldOverrideUrlLoading( WebView view, String url ) {
          boolean res = false;
          if( url != null ) {
             view.getContext().startActivity( new Intent( Intent.ACTION_VIEW ).setData( Uri.parse( url ) ) );
             res= true;
          }
          return res;
       }
    });
    
    // The theme id defaults to -1 when the extra is missing.
    DescriptionTheme theme = m_DB.getDescriptionTheme( launcher.getIntExtra( "THEME_ID", -1 ) );
    Copyright copyright = m_DB.getCopyright( theme.getCopyrightKey() );
    if( copyright != null ) {      
      m_LayoutCopyright.setVisibility( View.VISIBLE );
      // The HTML is passed as a string with no base URL and is decoded as UTF-8.
      m_WebCopyright.loadDataWithBaseURL( null, copyright.getText(), "text/html", "utf-8", null );      
    }      
    
    m_ListAdapter = new WebFragmentListAdapter( this, theme.getFragments() );
    
    m_ListView = ( ListView ) findViewById( R.id.activityDescriptionText_ListView );    
    m_ListView.setAdapter( m_ListAdapter );
    
    // The title icon bytes may be null.
    setTitleBar( theme.getTitleIcon(), theme.getName() );
    
  }
  
  @Override
  public void onTopBarButtonClick( int clickedTopBarButtonId ) {
    switch( clickedTopBarButtonId ) {
      case R.id.topBarBtnLeft:
        finish();
        break;
    }
  }
  
}
