/*
 * Describes the news-detail request: getURL points at the news-detail action under
 * Config._LOCAL_HOST, and getParams builds a fresh map holding the id under the key newsId.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailRSGetById extends JSONStringRemoteService {
	
	private int _newsId = 0;
	
	public NewsDetailRSGetById(int newsId) {
		_newsId = newsId;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("newsId", _newsId);
		return map;
	}
	
	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_NEWS_DETAIL;
	}

}
