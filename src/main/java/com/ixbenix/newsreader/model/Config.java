package com.ixbenix.newsreader.model;

public class Config {

	/**
	 * Every request URL is this base plus an action, so it must end with "/". The system property
	 * "newsreader.host" points it at another server.
	 */
	public static final String _LOCAL_HOST         = System.getProperty("newsreader.host", "http://203.0.113.5:8999/newsreader/");
	/**
	 * Base of the pictures the older screens show; the system property "newsreader.cms" points it
	 * at another server.
	 */
	public static final String _CMS_HOST           = System.getProperty("newsreader.cms", "http://10.0.2.2:8080/st_cms/");
	public static final String _ACTION_ALL_PUBLICATIONS   = "MainServlet?action=all_info";
	public static final String _ACTION_LAST_PUBLICATION_INFO = "MainServlet?action=publication_lastinfo";
	public static final String _ACTION_NEWS_DETAIL        = "MainServlet?action=news_detail";
	public static final String _ACTION_PUBLICATION_DETAIL = "MainServlet?action=publication_detail";
	public static final String _ACTION_ALL_CATEGORY       = "MainServlet?action=all_category";
	public static final String _ACTION_NEWS_LIST          = "MainServlet?action=news_list";
	
	public static final String _TOAST_ERROR = "网络错误";
}
