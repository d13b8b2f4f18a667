package com.jaltavio.itaka.config;

import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.advertising.Advertising;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.copyright.Copyright;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.push.Push;

import java.util.LinkedList;
import java.util.List;

public class ConfigResponse extends ResponseBase {

    private Advertising m_Adv;
    private List<Copyright> m_Copyrights;
    private Push m_Push;
    private String m_CurrenciesUrl;
    private String m_MyItakaUrl;

    String TAG = "ConfigResponse";

    public ConfigResponse() {
        super(ConfigParser.KEY);
        m_Copyrights = new LinkedList<Copyright>();
    }

    public String getRestUrlCurrencies() {
        return m_CurrenciesUrl;
    }

    public void setRestUrlCurrencies(String url) {
        m_CurrenciesUrl = url;
    }

    public String getRestUrlMyItaka() {
        return m_MyItakaUrl;
    }

    public void setRestUrlMyItaka(String url) {
        m_MyItakaUrl = url;
    }

    public void setAdvertising(String url, String imageUrl, String header, String description) {
        // The buffer is handed to the Advertising even without an image URL, in which case it
        // stays empty. With a URL, the same buffer is queued for download, sized by the widthAdv
        // and heightAdv dimensions.
        ByteBuilder localImageBuffer = new ByteBuilder();
        m_Adv = new Advertising(url, header, description, imageUrl, localImageBuffer);
        if (imageUrl != null && imageUrl.length() > 0) {
            addDownloadable(imageUrl, localImageBuffer, R.dimen.widthAdv, R.dimen.heightAdv);
        }
    }

    public Advertising getAdvertising() {
        return m_Adv;
    }

    public void addCopyright(String name, String htmlText, String url) {
        m_Copyrights.add(new Copyright(name, htmlText, url));
    }

    public int getCopyrightCount() {
        return m_Copyrights.size();
    }

    public Copyright getCopyright(int index) {
        return m_Copyrights.get(index);
    }

    public void setPush(int id, String message) {
        m_Push = new Push(id, message);
    }

    public Push getPush() {
        return m_Push;
    }

    @Override
    public boolean store(Database db, int localId) {
        // Writes the three URLs first. m_RestUrl holds the regions URL that ConfigParser set.
        db.setConfigUrls(m_RestUrl, m_CurrenciesUrl, m_MyItakaUrl);
        if (m_Adv != null) {
            // The stored advertisement is replaced only when one was parsed; without one, the
            // previous row is kept.
            db.delAdvertising();
            long statusAddAdv = db.addAdvertising(m_Adv.getUrl(), m_Adv.getHeader(), m_Adv.getDescription(), m_Adv.getImage());
            if(statusAddAdv==-1) Log.e(TAG,"Can't add advertising");
        }
        for (int i = 0; i < m_Copyrights.size(); i++) {
            Copyright c = m_Copyrights.get(i);
            if (!db.addOrUpdateCopyright(c.getKey(), c)) Log.e(TAG, "Can't add or update Copyright");
        }
        return true;
    }
}
