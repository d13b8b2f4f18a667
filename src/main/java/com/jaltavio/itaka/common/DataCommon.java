/*
 * Holds the root key and REST URL shared by requests and responses. m_RestUrl is protected, so
 * subclasses such as ConfigResponse read it directly.
 */
package com.jaltavio.itaka.common;

public abstract class DataCommon {
	
	private String m_RootKey;
	protected String m_RestUrl;
	
	public DataCommon(String rootKey, String restUrl) {
		m_RootKey = rootKey;
		m_RestUrl = restUrl;
	}
	
	public String getRootKey() {
		return m_RootKey;
	}
	
	public final String getRestUrl() {
		return m_RestUrl;
	}
	
	public final void setRestUrl(String restUrl) {
		m_RestUrl = restUrl;
	}
}
