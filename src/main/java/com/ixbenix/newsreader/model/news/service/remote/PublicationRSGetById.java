/*
 * Describes the publication-detail request: the id from the constructor is sent under the key
 * specialId, not id, to the publication-detail action under Config._LOCAL_HOST.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.HashMap;
import java.util.Map;

public class PublicationRSGetById extends JSONStringRemoteService {
	
	private int _id = 0;
	
	public PublicationRSGetById(int id) {
		_id = id;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("specialId", _id);
		return map;
	}
	
	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_PUBLICATION_DETAIL;
	}

}
