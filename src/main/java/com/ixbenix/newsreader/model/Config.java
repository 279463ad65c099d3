package com.ixbenix.newsreader.model;

public class Config {

	/**
	 * Every request URL is this base plus an action, so it must end with "/".
	 */
	public static final String _LOCAL_HOST         = "http://203.0.113.5:8999/newsreader/";
	public static final String _ACTION_ALL_PUBLICATIONS   = "MainServlet?action=all_info";
	public static final String _ACTION_LAST_PUBLICATION_INFO = "MainServlet?action=publication_lastinfo";
	public static final String _ACTION_NEWS_DETAIL        = "MainServlet?action=news_detail";
	public static final String _ACTION_PUBLICATION_DETAIL = "MainServlet?action=publication_detail";
	
	public static final String _TOAST_ERROR = "网络错误";
}
