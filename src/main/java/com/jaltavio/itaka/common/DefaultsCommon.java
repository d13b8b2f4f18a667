/*
 * Default MIME type and text encoding, both stored as plain strings.
 */
package com.jaltavio.itaka.common;

public interface DefaultsCommon {

    public final String MIME_TYPE = "text/html";
    public final String TEXT_ENCODING = "utf-8";
}
