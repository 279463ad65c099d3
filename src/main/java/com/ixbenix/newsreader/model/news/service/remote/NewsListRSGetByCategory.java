/*
 * Describes the remote news-list request: the constructor stores category, start and capacity in a
 * map that getParams hands back, and getURL joins Config's host and the news-list action.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.HashMap;
import java.util.Map;

public class NewsListRSGetByCategory extends JSONStringRemoteService {

	private Map<String, Object> _map = new HashMap<String, Object>();

	/**
	 * start and capacity are boxed to Integer; NotificationService passes an empty category, 0 and
	 * 1 to ask for only the newest item.
	 */
	public NewsListRSGetByCategory(String categoryId, int start, int capacity) {
		_map.put("categoryId", categoryId);
		_map.put("start", start);
		_map.put("capacity", capacity);
	}

	@Override
	protected Map<String, Object> getParams() {
		return _map;
	}

	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_NEWS_LIST;
	}

}
