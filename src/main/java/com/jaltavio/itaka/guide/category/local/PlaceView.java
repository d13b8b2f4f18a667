/*
 * Shows one selectable place by inflating the list_view_place layout into itself and setting the
 * name and checkbox. On a click it checks its own box and reports its construction index to a
 * PlaceViewListener. Clearing the other rows is left to the listener, which calls setChosen(false)
 * on them.
 */
package com.jaltavio.itaka.guide.category.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class PlaceView extends RelativeLayout
        {
        private int m_Index;

        private TextView m_TxtName;
        private CheckBox m_CheckBox;

        private PlaceViewListener m_Listener;

        /**
         * Receives the index given at construction, not a position looked up when the click
         * happens.
         */
        public interface PlaceViewListener
            {
                void onPlaceViewClicked(int clickedIndex);
            }

        public PlaceView(Context context, int index, String name, PlaceViewListener listener, boolean chosen)
                {
                super(context);
                inflateSelf(context);

                m_Index = index;

                m_TxtName.setText(name);

                m_Listener = listener;

                m_CheckBox.setChecked(chosen);
                // m_ClickListener is set by a field initializer, which has already run after
                // super(context) returns, so it is non-null here.
                setOnClickListener(m_ClickListener);
                }

        /**
         * Used when the view is inflated from XML. It sets no name, no listener and no click
         * handler, and m_Index stays 0.
         */
        public PlaceView(Context context, AttributeSet attrs)
            {
            super(context, attrs);
            inflateSelf(context);
            }

        private final OnClickListener m_ClickListener = new OnClickListener()
                {
                @Override
                public void onClick(View v)
                        {
                        // Without a listener the click leaves the checkbox unchanged.
                        if(m_Listener != null)
                            {
                                m_CheckBox.setChecked(true);
                                m_Listener.onPlaceViewClicked(m_Index);
                            }
                        }
                };

        public void setChosen(boolean isChosen)
            {
                m_CheckBox.setChecked(isChosen);
            }

        private void inflateSelf(Context context)
            {
            LayoutInflater inflater =
                    (LayoutInflater)context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            // Attaching the layout to this makes its children children of this RelativeLayout, so
            // the findViewById calls below find them.
            inflater.inflate(R.layout.list_view_place, this);

            m_TxtName  = (TextView)findViewById(R.id.placeViewTxtName);
            m_CheckBox = (CheckBox)findViewById(R.id.placeViewChkBox);
            }
        }
