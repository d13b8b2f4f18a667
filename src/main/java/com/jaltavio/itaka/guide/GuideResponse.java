/*
 * Collects a parsed guide: the scalar fields set by GuideParser, the intro image buffer queued for
 * download, and categories keyed by internal name. mergeDownloadables moves every category's
 * pending downloads into this response's list, so it must run after all categories have been
 * added. store writes everything inside one database transaction: with more than one category it
 * creates the whole guide, with exactly one it updates only that category for the region, and with
 * none it fails.
 */
package com.jaltavio.itaka.guide;

import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.Enumeration;
import java.util.Hashtable;

public class GuideResponse extends ResponseBase {
    private static final String TAG = "GuideResponse";
    private String m_Name;
    private String m_Introduction;
    private String m_DefaultCurrency;
    private int m_RegionId;
    private int m_Version;
    private String m_ShakeFindUrl;
    private Hashtable<String, GuideCategory> m_Categories;
    private ByteBuilder m_ImageBuffer;
    /**
     * Set only by the second constructor; when true, store deletes the region's guide before
     * adding the new one.
     */
    private boolean m_UpdatingFlag;
    private boolean m_Visible;

    public GuideResponse() {
        super(GuideParser.KEY);

        m_Categories = new Hashtable<String, GuideCategory>();
        m_ImageBuffer = new ByteBuilder();
    }

    public GuideResponse(boolean updatingFlag) {
        super(GuideParser.KEY);

        m_Categories = new Hashtable<String, GuideCategory>();
        m_ImageBuffer = new ByteBuilder();
        m_UpdatingFlag = updatingFlag;
    }

    /**
     * Returns false when a category with the same internal name was already present; the new
     * category replaces it.
     */
    public boolean addCategory(GuideCategory category) {
        return m_Categories.put(category.getNameInternal(), category) == null;
    }

    @Override
    public void mergeDownloadables() {
        for(Enumeration<String> e = m_Categories.keys(); e.hasMoreElements();) {
            String categoryName = e.nextElement();
            GuideCategory category = m_Categories.get(categoryName);
            m_Downloadables.addAll(category.getDownloadables());
        }
    }

    @Override
    public boolean store(Database db, int extraParam) {
        db.beginTransaction();
        boolean success = true;

        // Example: a response with three categories takes the full add path, and a response with
        // one category takes the update path below.
        if(m_Categories.size() > 1) {
            if(m_UpdatingFlag) {
                // If the delete fails, the add is skipped and success stays false, so the
                // transaction is never marked successful.
                if(!db.delGuide(m_RegionId)) {
                    success = false;
                }
            }

            if(success) {
                // The returned guide row id is the value each category's store receives.
                long guideId = db.addGuide(m_RegionId, m_Name, m_Introduction, m_DefaultCurrency, m_ShakeFindUrl, m_Version, m_ImageBuffer.get(), m_Visible);

                if(guideId > -1) {
                    for(Enumeration<String> e = m_Categories.keys(); e.hasMoreElements();) {
                        GuideCategory category = m_Categories.get(e.nextElement());
                        Log.i(TAG, "Storing category " + category.getNameInternal() + " (" + category.getName() + ")");

                        // The first category that fails to store ends the loop and leaves the
                        // transaction unmarked.
                        if(category.store(db, guideId) == -1) {
                            Log.e(TAG, "Storing failed");
                            success = false;
                            break;
                        }
                    }
                }
                else {
                    // A failed insert counts as success only when nothing was deleted above; when
                    // updating, the transaction rolls back and keeps the old guide.
                    Log.w(TAG, "Can't add Guide " + m_RegionId + ", probably already exist");
                    success = !m_UpdatingFlag;
                }
            }
        }
        else if(m_Categories.size() == 1) {
            // Updates by region id only; no guide row is added or deleted on this path.
            for(Enumeration<String> e = m_Categories.keys(); e.hasMoreElements();) {
                GuideCategory category = m_Categories.get(e.nextElement());

                Log.i(TAG, "Updating category " + category.getName() + " in regionId: " + m_RegionId);

                if(category.update(db, m_RegionId) == -1) {
                    Log.e(TAG, "Update failed");
                    success = false;
                }
            }
        }
        else {
            Log.e(TAG, "Got Guide without Categories. Ignored.");
            success = false;
        }

        // Only a path with no failure marks the transaction successful before endTransaction.
        if(success) {
            db.setTransactionSuccessful();
        }

        db.endTransaction();

        return success;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public void setAssociatedRegionId(int id) {
        m_RegionId = id;
    }

    public void setIntroImage(String imageUrl) {
        // A null or empty URL queues nothing, so m_ImageBuffer is left unfilled.
        if(imageUrl != null && imageUrl.length() > 0) {
            addDownloadable(imageUrl, m_ImageBuffer, R.dimen.fillParent, R.dimen.heightGuideIntro);
        }
    }

    public void setIntroduction(String text) {
        m_Introduction = text;
    }

    public void setDefaultCurrency(String shortName) {
        m_DefaultCurrency = shortName;
    }

    public void setVersion(int version) {
        m_Version = version;
    }

    public void setRestUrlShake(String url) {
        m_ShakeFindUrl = url;
    }

    public void setVisibleFlag(boolean isVisible) {
        m_Visible = isVisible;
    }
}
