/*
 * Feeds word pairs to an Android list view: it inflates a row layout with two text views and puts
 * the first word on the left and the second on the right. Rows are recycled through a holder
 * stored in the view's tag, so findViewById runs only when a new row is inflated.
 */
package com.jaltavio.itaka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class WordPairListAdapter extends BaseAdapter
{
    private Context m_Context;
    private List<WordPair> m_Items = new LinkedList<WordPair>();
    
    public WordPairListAdapter(Context context, List<WordPair> items)
    {
        m_Context = context;
        // A null list keeps the empty linked list. A given list is used as is without copying, so
        // addItem appends to the caller's list.
        if(items != null)
        {
            m_Items = items;
        }
    }
    
    public void addItem(WordPair item)
    {
        m_Items.add(item);
    }
    
    @Override
    public int getCount()
    {
        return m_Items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return m_Items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WordPair item = m_Items.get(position);
        ViewHolder holder;
        if(convertView == null)
        {
            // Inflated with no parent, so this only happens for a fresh row and the holder is
            // attached to it once.
            convertView = LayoutInflater.from(m_Context).inflate(R.layout.list_view_word_pair, null);
            holder = new ViewHolder();
            holder.m_TxtLeft = (TextView)convertView.findViewById(R.id.wordPair_TxtLeft);
            holder.m_TxtRight = (TextView)convertView.findViewById(R.id.wordPair_TxtRight);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.m_TxtLeft.setText(item.getWordFirst());
        holder.m_TxtRight.setText(item.getWordSecond());
        
        return convertView;
    }
    
    private static class ViewHolder
    {
        public TextView m_TxtLeft;
        public TextView m_TxtRight;
    }
}
