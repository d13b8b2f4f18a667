/*
 * Holds the three service URLs returned by getConfigUrls. It has no setters, and each getter
 * returns its value exactly as it was passed in, which may be null or empty.
 */
package com.jaltavio.itaka.config;

public class ConfigUrls {
	
	private String m_UrlRegions;
	private String m_UrlCurrencies;
	private String m_UrlMyItaka;
	
	public ConfigUrls(String regionsUrl, String currenciesUrl, String myItakaUrl) {
		m_UrlRegions = regionsUrl;
		m_UrlCurrencies = currenciesUrl;
		m_UrlMyItaka = myItakaUrl;
	}
	
	public String getUrlRegions() {
		return m_UrlRegions;
	}
	
	public String getUrlMyItaka() {
		return m_UrlMyItaka;
	}
	
	public String getUrlCurrencies() {
		return m_UrlCurrencies;
	}
}
