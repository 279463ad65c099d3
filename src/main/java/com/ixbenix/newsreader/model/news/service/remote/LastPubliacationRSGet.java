/*
 * Describes the latest-publication request for JSONStringRemoteService: the URL is
 * Config._LOCAL_HOST plus the last-publication action, and getParams returns null, so no
 * parameters are supplied.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.Map;

/**
 * 
 * 文件名：LastPubliacationRSGet.java
 * 功能描述：取得最新期刊信息的Service
 *
 *
 */
public class LastPubliacationRSGet extends JSONStringRemoteService {

	@Override
	protected Map<String, Object> getParams() {
		return null;
	}

	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_LAST_PUBLICATION_INFO;
	}

}
