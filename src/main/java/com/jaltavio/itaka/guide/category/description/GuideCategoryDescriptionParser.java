package com.jaltavio.itaka.guide.category.description;

import android.util.Log;

import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;
import com.jaltavio.itaka.image.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideCategoryDescriptionParser extends GuideCategoryParser {
  
  private static final String TAG = "GuideCategoryDescriptionParser";
  
  @Override
  public String getCategoryName() {
    return GuideCategoryDescription.CATEGORY_NAME_INTERNAL;
  }
  
  @Override
  public boolean parse( GuideResponse gr, String categoryVisible, String dataUrl, JSONObject jObject ) {
    GuideCategoryDescription category = new GuideCategoryDescription( categoryVisible );
    JSONObject jTheme;
    JSONArray jThemes;
    String copyright;
    String iconSideUrl;
    String iconTitleUrl;
    String name;
    int type;
    try {
      jThemes = jObject.getJSONArray( "themes" );
      for( int idTheme = 0; idTheme < jThemes.length(); ++idTheme ) {
        jTheme = jThemes.getJSONObject( idTheme );
        // optString yields an empty string rather than throwing when the key is absent.
        copyright = jTheme.optString( "copyright" );
        iconSideUrl  = jTheme.optString( "image" );
        iconTitleUrl = jTheme.optString( "imageSecond" );
        // A missing name or type throws JSONException, which aborts the whole parse.
        name = jTheme.getString( "name" );
        type = jTheme.getInt( "type" );
        switch( type ) {
          
          case DescriptionTheme.Image:
            // An image theme needs an "images" array, and each entry needs an "image" URL; an
            // empty array skips the theme without error.
            JSONArray jPhotos = jTheme.getJSONArray( "images" );            
            int numPhotos = jPhotos.length();            
            if( numPhotos > 0 ) {
              List<Image> photos = new ArrayList<Image>( numPhotos );              
              for( int i = 0; i < numPhotos; ++i ) {
                JSONObject jPhoto = jPhotos.getJSONObject( i );
                photos.add( new Image( jPhoto.optString( "copyright" ), jPhoto.getString( "image" ) ) );
              }
              
              category.addThemeWithPhotos( iconSideUrl, iconTitleUrl, name, copyright, photos );
            }
            
            break;
            
          case DescriptionTheme.Text:
            // A text theme needs a "body" array, and each fragment needs "content" while its title
            // is optional; an empty body skips the theme.
            JSONArray jFragments = jTheme.getJSONArray( "body" );
            int numFragments = jFragments.length();
            if( numFragments > 0 ) {
              List<WebFragment> fragments = new ArrayList<WebFragment>( numFragments );
              for( int i = 0; i < numFragments; ++i ) {
                JSONObject jFragment = jFragments.getJSONObject( i );
                fragments.add( new WebFragment( jFragment.optString( "title" ), jFragment.getString( "content" ) ) );
              }              
              category.addThemeWithTexts( iconSideUrl, iconTitleUrl, name, copyright, fragments );
            }
            
            break;
            
          default:
            // An unknown type is logged and skipped, and parsing goes on with the next theme.
            Log.w( TAG, "Unknown theme type" );
                        
        }
      }
      
    } catch( JSONException e ) {
      // Whatever themes were collected before the error are discarded with the local category.
      e.printStackTrace();
      return false;
    }
    
    // Reached even when no theme survived, for example with an empty "themes" array, so an empty
    // category is still added.
    gr.addCategory( category );
    
    return true;
  }
  
}
