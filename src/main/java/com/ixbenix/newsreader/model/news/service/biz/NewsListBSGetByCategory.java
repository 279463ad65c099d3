/*
 * Fetches one page of news for a category: the constructor builds the remote request from the
 * paging values, and onExecute runs it synchronously and returns its result.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.NewsListRSGetByCategory;
import com.oohla.android.common.service.BizService;

/**
 * 功能描述：按分类取得新闻列表，最新的在前；分类为空时取全部分类
 */
public class NewsListBSGetByCategory extends BizService {

	private NewsListRSGetByCategory _get = null;

	public NewsListBSGetByCategory(String categoryId, int start, int capacity) {
		_get = new NewsListRSGetByCategory(categoryId, start, capacity);
	}

	@Override
	protected Object onExecute() throws Exception {
		return _get.syncExecute();
	}

}
