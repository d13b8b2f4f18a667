/*
 * Base for outgoing requests, built either from a root key and REST URL or from one extra image
 * URL with width and height resource ids. Subclasses supply the request body through serialize.
 */
package com.jaltavio.itaka.base;

import com.jaltavio.itaka.common.DataCommon;

public abstract class RequestBase extends DataCommon {

    private String m_ImageUrl;
    private int m_ImageWidthResourceId;
    private int m_ImageHeightResourceId;

    public RequestBase(String rootKey, String restUrl) {
        super(rootKey, restUrl);
    }

    /**
     * In this image-only form both the root key and the REST URL are null, so getRootKey and
     * getRestUrl return null for such requests.
     */
    public RequestBase(String imageUrl, int imageWidthResourceId, int imageHeightResourceId) {
        super(null, null);
        m_ImageUrl = imageUrl;
        m_ImageWidthResourceId = imageWidthResourceId;
        m_ImageHeightResourceId = imageHeightResourceId;
    }

    /**
     * Defaults to GET unless a subclass overrides it.
     */
    public String getMethod() {
        return "GET";
    }

    public String getExtraImageUrl() {
        return m_ImageUrl;
    }

    public int getExtraImageWidth() {
        return m_ImageWidthResourceId;
    }

    public int getExtraImageHeight() {
        return m_ImageHeightResourceId;
    }


    public abstract String serialize();
}
