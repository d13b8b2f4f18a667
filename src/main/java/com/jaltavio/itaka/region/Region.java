/*
 * Holds one region's id, version, name, image bytes, REST URL, guide id, local image path and
 * update flag. The five-argument constructor leaves the guide id at INVALID and the update flag
 * false. The seven-argument constructor also sets those two and wraps a raw byte array.
 * getImageBitmap decodes the stored bytes on every call. findById looks a region up by id in a
 * list.
 */
package com.jaltavio.itaka.region;

import android.graphics.Bitmap;

import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * Data container representing single region.
 *
 */
public class Region
{
	public  static final int    INVALID             = -1;
	
	public  static final String KEY_ID              = "id";
	public  static final String KEY_IMAGE           = "image";
	public  static final String KEY_REST_URL        = "dataURL";
	public  static final String KEY_NAME            = "name";
	public  static final String KEY_VERSION         = "versionNo";
	
	private int                 m_Id;
	private int                 m_Version;
	private String              m_Name;
	/**
	 * Both constructors replace this initial builder, so it only matters to code that sets no
	 * image at all.
	 */
	private ByteBuilder         m_ImageBuilder      = new ByteBuilder();
	private String              m_RestUrl;
	private int                 m_GuideId           = INVALID;
	private String              m_LocalImagePath;
	private boolean             m_UpdateAvailable;
	
	
	public Region(int id, int version, String name, ByteBuilder imageBuffer, String restUrl)
	{
		m_Id            = id;
		m_Version       = version;
		m_Name          = name;
		// The caller's builder is stored as is, so later changes through that builder show up in
		// this region.
		m_ImageBuilder  = imageBuffer;
		m_RestUrl       = restUrl;
	}
	
	public Region(int id, int version, boolean update, String name, byte[] image, String restUrl, int guideId)
	{
		m_Id              = id;
		m_Version         = version;
		m_UpdateAvailable = update;
		m_Name            = name;
		m_ImageBuilder    = new ByteBuilder(image);
		m_RestUrl         = restUrl;
		m_GuideId         = guideId;
	}

	public int getId()
	{
		return m_Id;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}
	
	public void setImage(byte[] binaries)
	{
		m_ImageBuilder = new ByteBuilder(binaries);
	}

	public Bitmap getImageBitmap()
	{
		return ImageDecoder.decode(m_ImageBuilder.get());
	}
	
	public byte[] getImage()
	{
		return m_ImageBuilder.get();
	}

	public void setRestUrl(String url)
	{
		m_RestUrl = url;
	}

	public String getRestUrl()
	{
		return m_RestUrl;
	}

	public void setGuideId(int id)
	{
		m_GuideId = id;
	}

	public int getGuideId()
	{
		return m_GuideId;
	}
	
	public boolean hasGuide()
	{
		// INVALID is -1, so a guide id of 0 or more counts as a guide: 0 gives true, -1 gives
		// false.
		return m_GuideId > INVALID;
	}
	
	public int getVersion()
	{
		return m_Version;
	}

	public boolean getUpdateFlag()
	{
		return m_UpdateAvailable;	
	}
	
	public void setImageUrl(String localImagePath)
	{
		m_LocalImagePath = localImagePath;
	}
	
	public String getImageUrl()
	{
		return m_LocalImagePath;
	}

	/**
	 * Linear scan returning the first region whose id matches, or null when no region matches or
	 * the list is empty.
	 */
	public static Region findById(List<Region> regions, int id)
	{
		Iterator<Region> iterator = regions.iterator();
		while (iterator.hasNext())
		{
			Region r = iterator.next();
			if (r.getId() == id) return r;
		}
		return null;
	}
}
