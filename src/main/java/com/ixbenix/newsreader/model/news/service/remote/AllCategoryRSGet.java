/*
 * Describes the remote request for all news categories: it sends no parameters and targets the
 * category action joined to Config's host address.
 */
package com.ixbenix.newsreader.model.news.service.remote;

import com.ixbenix.newsreader.model.Config;
import com.oohla.android.common.service.JSONStringRemoteService;

import java.util.Map;

/**
 * 功能描述：取得全部新闻分类的接口
 */
public class AllCategoryRSGet extends JSONStringRemoteService {

	@Override
	protected Map<String, Object> getParams() {
		return null;
	}

	@Override
	protected String getURL() {
		return Config._LOCAL_HOST + Config._ACTION_ALL_CATEGORY;
	}

}
