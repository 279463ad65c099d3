/*
 * Defines the URL and parameters of the all-publications request for JSONStringRemoteService.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 文件名：AllPublicationsInfoRSGet.java
 * 功能描述：取得各期刊名列表的接口
 *
 *
 */
public class AllPublicationsInfoRSGet extends JSONStringRemoteService {

	/**
	 * Stays null with the no-argument constructor, so getParams returns null; the range
	 * constructor fills it with begin and end.
	 */
	private Map<String, Object> _map = null;
	private int _begin=0;
	private int _end = 0;
	
	public AllPublicationsInfoRSGet() {	}
	
	public AllPublicationsInfoRSGet(int _begin, int _end) {
		this._begin = _begin;
		this._end = _end;
		_map = new HashMap<String, Object>();
		_map.put("begin", _begin);
		_map.put("end", _end);
	}

	@Override
	protected Map<String, Object> getParams() {
		return _map;
	}

	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_ALL_PUBLICATIONS;
	}

}
