/*
 * Turns a list of Price items into grid cells, one cell per list entry, with the position used as
 * the id. getView inflates a cell only when no recycled view is offered and keeps its three child
 * views in a ViewHolder stored as the view's tag. It then fills those views from the price, or
 * blanks them for padding entries.
 */
package com.jaltavio.itaka.guide.category.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.List;

public class PricesGridAdapter extends BaseAdapter
{

	//--PRIVATE-OBJECTS--

   private Context      m_Context;
   private List<Price>  m_Items;

	//--CONSTRUCTORS--

   public PricesGridAdapter(Context context, List<Price> items)
   {
      m_Context = context;
      // Keeps the given list itself, not a copy, so getCount and getView read its current
      // contents.
      m_Items = items;
   }

	//--OVERRIDES--

   public int getCount()
   {
      return m_Items.size();
   }

   public Object getItem(int position)
   {
      return m_Items.get(position);
   }

   public long getItemId(int position)
   {
      return position;
   }

   // inflate or reuse a grid item view and fill it with the price's data
   public View getView(int position, View convertView, ViewGroup parent)
   {
      Price p = m_Items.get(position);
      ViewHolder holder;
      if (convertView == null)
      {
  	    	LayoutInflater inflater = LayoutInflater.from(m_Context);
  	    	convertView = inflater.inflate(R.layout.grid_view_item, null);
         holder = new ViewHolder();
         holder.m_ImgIcon = (ImageView) convertView.findViewById(R.id.gridViewImgIcon);
         holder.m_TxtLabel = (TextView) convertView.findViewById(R.id.gridViewTxtLabel);
         holder.m_TxtPrice = (TextView) convertView.findViewById(R.id.gridViewTxtPrice);
         convertView.setTag(holder);
      }
      else
      {
         // A recycled view was built by the branch above, so its tag is already a ViewHolder.
         holder = (ViewHolder) convertView.getTag();
      }
      
      //fill data
      if (p.getName() != null)
      {
         // A non-null name marks a real price; any entry whose name is null, such as padding, goes
         // to the blanking branch below.
         holder.m_ImgIcon.setImageBitmap(p.getImageBitmap());
         holder.m_TxtLabel.setText(p.getName());
         holder.m_TxtPrice.setText(p.getPrice());
      }
      //empty filler item, clear any recycled content
      else
      {
         holder.m_ImgIcon.setImageBitmap(null);
         holder.m_TxtLabel.setText("");
         holder.m_TxtPrice.setText("");
      }

      return convertView;
   }

   //--INTERNAL-CLASSES--

   private static class ViewHolder
   {
      public ImageView  m_ImgIcon;
      public TextView   m_TxtLabel;
      public TextView   m_TxtPrice;
   }
}
