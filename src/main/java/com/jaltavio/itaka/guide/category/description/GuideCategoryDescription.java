/*
 * Description category. The parser calls addThemeWithTexts and addThemeWithPhotos for each theme;
 * every call queues downloads into ByteBuilders that the new DescriptionTheme also holds, so the
 * theme and the downloads share those buffers. store then writes one Description row and its
 * themes, reading icon bytes from the same builders, and records the new id in the guide's
 * "Description_id" column.
 */
package com.jaltavio.itaka.guide.category.description;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.image.Image;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.LinkedList;
import java.util.List;

public class GuideCategoryDescription extends GuideCategory {

  public static final String CATEGORY_NAME_INTERNAL = "description";  
  /**
   * Orders this category among the others through compareTo.
   */
  private static final int PRIORITY = 10;

  private static final String TAG = "GuideCategoryDescription";  
  
  /**
   * Themes in the order they were added; store writes them in this order.
   */
  private List<DescriptionTheme> m_Themes = new LinkedList<DescriptionTheme>();  
  
  public GuideCategoryDescription() {
    super( CATEGORY_NAME_INTERNAL, CATEGORY_NAME_VISIBLE_DEFAULT, PRIORITY );    
  }
  
  public GuideCategoryDescription( String categoryVisible ) {
    super( CATEGORY_NAME_INTERNAL, categoryVisible, PRIORITY );    
  }

  /**
   * Queues two downloads, the side icon and the title icon, each with its own dimension resources.
   * The fragments list is kept by reference.
   */
  public void addThemeWithTexts( String iconSideUrl, String iconTitleUrl, String name, String copyrightKey, List<WebFragment> fragments ) {
    ByteBuilder bldrIconSide = new ByteBuilder();
    addDownloadable( iconSideUrl, bldrIconSide, R.dimen.widthSideIcon, R.dimen.heightSideIcon );
    
    ByteBuilder bldrIconTitle = new ByteBuilder();
    addDownloadable( iconTitleUrl, bldrIconTitle, R.dimen.widthTitleBarIcon, R.dimen.heightTitleBarIcon );
    
    m_Themes.add( new DescriptionTheme( bldrIconSide, bldrIconTitle, DescriptionTheme.Text, name, copyrightKey,
        fragments ) );    
  }

  /**
   * Adds a theme only when at least one photo is given; a null or empty photos list adds nothing
   * to m_Themes.
   */
  public void addThemeWithPhotos( String iconSideUrl, String iconTitleUrl, String name, String copyrightKey, List<Image> photos ) {
    ByteBuilder bldrIconSide = new ByteBuilder();
    addDownloadable( iconSideUrl, bldrIconSide, R.dimen.widthSideIcon, R.dimen.heightSideIcon );
    
    if( photos != null && photos.size() > 0 ) {
      DescriptionTheme descriptionTheme = 
          new DescriptionTheme( bldrIconSide, null, DescriptionTheme.Image, name, copyrightKey );
      
      for( Image photo : photos ) {
        // Each photo is downloaded into its own buffer, using the fill-parent width and the
        // image-browser photo height.
        addDownloadable( photo.getUrl(), photo.getBuffer(), R.dimen.fillParent, R.dimen.heightImageBrowserPhoto );
        descriptionTheme.addPhoto( photo );
      }
      
      m_Themes.add( descriptionTheme );
    }
  }
  
  @Override
  public Intent getIntent( Context c ) {    
    return new Intent( c, DescriptionActivity.class );
  }

  @Override
  public int getSideIconResourceId() {
    return R.drawable.sideicon_guide_description;
  }
  
  @Override
  public long store( Database db, long guideId ) {
    // Stores the visible name and the internal key, and returns the new description id that the
    // themes below refer to.
    long descriptionId = db.addDescription( getName(), getNameInternal() );
    
    for( DescriptionTheme t : m_Themes ) {
      // Each type goes to its own insert; any other type is logged and skipped.
      switch( t.getType() ) {
        case DescriptionTheme.Text:
          db.addDescriptionThemeWithTexts( descriptionId, t.getName(), t.getCopyrightKey(), t.getFragments(), 
              t.getSideIcon(), t.getTitleIcon() );
          break;
        case DescriptionTheme.Image:        
          db.addDescriptionThemeWithPhotos( descriptionId, t.getName(), t.getCopyrightKey(), t.getPhotos(), 
              t.getSideIcon(), t.getTitleIcon() );
          break;
        default:
          Log.w( TAG, "Unknown description theme type: " + t.getType() );
          break;
      }
    }        
    
    // Links the guide to this description through the same column that DescriptionActivity reads
    // back with getGuideIdOf.
    db.updateGuideIdOf( guideId, "Description_id", descriptionId );  
    
    return descriptionId;
  }

  
}
