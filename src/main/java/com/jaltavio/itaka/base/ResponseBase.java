/*
 * Base for parsed server responses. It holds validity and status fields that are set during
 * parsing, plus a list of Downloadable entries. Each entry pairs a URL with the StringBuilder or
 * ByteBuilder that will receive its content. Subclasses queue downloads with addDownloadable while
 * parsing, and store writes the parsed result to the Database.
 */
package com.jaltavio.itaka.base;

import com.jaltavio.itaka.common.DataCommon;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.misc.Downloadable;

import java.util.LinkedList;
import java.util.List;

public abstract class ResponseBase extends DataCommon {

	/**
	 * The live list is returned as-is by getDownloadables, so callers see later additions and can
	 * change it directly.
	 */
	protected List<Downloadable> m_Downloadables;
	/**
	 * Starts false and becomes true only through setValid. No method sets it back to false.
	 */
	private boolean m_IsValid;
	private int m_StatusCode;
	private String m_StatusCodeEnum;
	private String m_Message;
	private ByteBuilder m_ExtraImageBuffer;

	public ResponseBase(String rootKey) {
		super(rootKey, null);
		m_Downloadables = new LinkedList<Downloadable>();
	}

	public void mergeDownloadables() {
	}

	public boolean isValid() {
		return m_IsValid;
	}

	public void setValid() {
		m_IsValid = true;
	}

	public void setStatusCode(int code) {
		m_StatusCode = code;
	}

	public int getStatusCode() {
		return m_StatusCode;
	}

	public void setStatusCodeEnum(String statusCodeEnum) {
		m_StatusCodeEnum = statusCodeEnum;
	}

	public String getStatusCodeEnum() {
		return m_StatusCodeEnum;
	}

	public void setMessage(String message) {
		m_Message = message;
	}

	public String getMessage() {
		return m_Message;
	}

	public final int getDownloadablesCount() {
		return m_Downloadables.size();
	}

	public final List<Downloadable> getDownloadables() {
		return m_Downloadables;
	}

	/**
	 * A null or empty URL queues nothing and leaves any earlier buffer in place. Otherwise a new
	 * buffer replaces the previous one, but the earlier Downloadable stays queued.
	 */
	public void addDownloadableExtraImage(String imageUrl, int imageWidthResourceId, int imageHeightResourceId) {
		if (imageUrl != null && imageUrl.length() > 0) {
			m_ExtraImageBuffer = new ByteBuilder();
			addDownloadable(imageUrl, m_ExtraImageBuffer, imageWidthResourceId, imageHeightResourceId);
		}
	}

	/**
	 * Returns null when no extra image was ever queued.
	 */
	public byte[] getExtraImage() {
		return (m_ExtraImageBuffer != null ? m_ExtraImageBuffer.get() : null);
	}

	/**
	 * Throws IllegalStateException rather than queueing a download that has nowhere to write.
	 */
	protected void addDownloadable(String url, StringBuilder result) {
		if (result == null) {
			throw new IllegalStateException("Output string must exist");
		}
		m_Downloadables.add(new Downloadable(url, result));
	}

	protected void addDownloadable(String url, ByteBuilder result) {
		if (result == null) {
			throw new IllegalStateException("Output buffer must exist");
		}
		m_Downloadables.add(new Downloadable(url, result));
	}

	protected void addDownloadable(String url, ByteBuilder result, int imageWidthResourceId, int imageHeightResourceId) {
		if (result == null) {
			throw new IllegalStateException("Output buffer must exist");
		}
		m_Downloadables.add(new Downloadable(url, result, imageWidthResourceId, imageHeightResourceId));
	}

	protected void addDownloadables(List<Downloadable> downloadables) {
		m_Downloadables.addAll(downloadables);
	}

	protected void clearDownloadables() {
		m_Downloadables.clear();
	}

	public abstract boolean store(Database db, int localId);
}
