package com.jaltavio.itaka.myitaka.category;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.misc.Downloadable;
import com.jaltavio.itaka.widgets.list.RegularListViewItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for list entries; the internal name identifies a category in maps and storage, while the
 * visible name may change.
 */
public abstract class MyItakaCategory extends RegularListViewItem implements Comparable<MyItakaCategory>
{
	private String							m_InternalName;
	// Category name, shown in the list to the user - can vary, so we have to be
	// sure category will know its name to index it in Hashtable
	protected static final String			CATEGORY_NAME_VISIBLE_DEFAULT	= "generic myitaka category";
	private final int						m_Priority;

	private List<Downloadable>	m_Downloadables	= new LinkedList<Downloadable>();

	/**
	 * Joins internal names in the stored category list, so internal names must not contain it.
	 */
	static final public String				SEPARATOR						= "~";



	public MyItakaCategory( String internalName, String visibleName, int priority)
	{
		super( visibleName, null );
		m_InternalName = internalName;
		m_Priority = priority;
	}


	public String getNameInternal( )
	{
		return m_InternalName;
	}
	
	
	public int getPriority( )
	{
		return m_Priority;
	}
	
	public abstract int getIconResourceId( );



	protected void addDownloadable( String urlSource, StringBuilder destination )
	{
		m_Downloadables.add( new Downloadable( urlSource, destination ) );
	}



	protected void addDownloadable( String urlSource, ByteBuilder destination )
	{
		m_Downloadables.add( new Downloadable( urlSource, destination ) );
	}



	protected void addDownloadable( String urlSource, ByteBuilder destination, int scaleWidth, int scaleHeight )
	{
		m_Downloadables.add( new Downloadable( urlSource, destination, scaleWidth, scaleHeight ) );
	}



	public List<Downloadable> getDownloadables( )
	{
		return m_Downloadables;
	}



	/**
	 * Gets category specific intent.
	 * 
	 * @param context
	 * @return null if there's no specified intent, therefore category is not ready to launch.
	 */
	public abstract Intent getIntent( Context context );



	public abstract boolean store( Database db );
	
	
	/**
	 * Lower priority sorts first. Subtraction is correct only while priorities stay far enough
	 * apart to avoid int overflow.
	 */
	@Override
	public int compareTo( MyItakaCategory another )
	{
		return m_Priority - another.getPriority();
	}
}
