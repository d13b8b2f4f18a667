/*
 * Represents the hotel category of a MyItaka response: it collects the hotel details and photo
 * images filled in by the parser, says which screen and side icon to use, and persists everything
 * in store. addInfo and addPhoto must run before store, since store writes whatever the fields
 * hold at that moment.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.image.Image;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

import java.util.LinkedList;
import java.util.List;

public class MyItakaCategoryHotel extends MyItakaCategory
{
    public static final String  CATEGORY_NAME_INTERNAL = "hotel";

    private static final int    PRIORITY = 10;

    private HotelInfo           m_HotelInfo;
    private List<Image>         m_HotelPhotos;
    
    public MyItakaCategoryHotel()
    {
        super(CATEGORY_NAME_INTERNAL, "Informacje o hotelu", PRIORITY);
        m_HotelInfo = new HotelInfo();
        m_HotelPhotos = new LinkedList<Image>();
    }

    @Override
    public Intent getIntent(Context context)
    {
        
        return new Intent(context, HotelActivity.class);
    }

    @Override
    public int getIconResourceId()
    {
        
        return R.drawable.sideicon_myitaka_hotel;
    }

    @Override
    public boolean store(Database db)
    {
        
        // Photos and info are written in one transaction. The && skips addHotelInfo when the photo
        // insert fails, and the transaction is marked successful only when both calls return true.
        db.beginTransaction();
        boolean status = db.addHotelPhotos(m_HotelPhotos) &&
                         db.addHotelInfo(m_HotelInfo);

        if(status)
            db.setTransactionSuccessful();

        // Runs on both paths so the transaction opened above is always closed.
        db.endTransaction();

        return status;
    }
    
    public void addInfo(String name,
                        String description,
                        String introduction,
                        String from,
                        String meals,
                        String rooms,
                        int rating,
                        double lat,
                        double lon)
    {
        
        m_HotelInfo.set(name, description, introduction, from, meals, rooms, rating, lat, lon);
    }
    
    public void addPhoto(String url)
    {
        
        // Each photo registers its URL and the image's buffer for download, sized by the
        // fill-parent width and the browser photo height; the image is then kept for store.
        final Image image = new Image(null, url);
        addDownloadable(url,
                        image.getBuffer(),
                        R.dimen.fillParent,
                        R.dimen.heightImageBrowserPhoto);
        
        m_HotelPhotos.add(image);
    }
}
