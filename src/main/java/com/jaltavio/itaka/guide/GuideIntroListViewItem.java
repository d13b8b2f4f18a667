/*
 * List row for a guide's introduction: it hands the name and the image, as a ByteBuilder or as raw
 * bytes, to ListViewItem with the fixed first argument 1, and keeps the introduction text for
 * getIntroduction.
 */
package com.jaltavio.itaka.guide;

import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.widgets.list.ListViewItem;

public class GuideIntroListViewItem extends ListViewItem {
    private String m_Introduction;

    public GuideIntroListViewItem(String name, String intro, ByteBuilder imageBuffer) {
        super(1, name, imageBuffer);
        m_Introduction = intro; 
    }
    
    public GuideIntroListViewItem(String name, String intro, byte[] imageBuffer) {
        super(1, name, imageBuffer);
        m_Introduction = intro; 
    }

    public String getIntroduction() {
        return m_Introduction;
    }
}
