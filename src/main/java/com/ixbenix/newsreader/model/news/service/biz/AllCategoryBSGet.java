/*
 * Fetches every news category by running the remote category request synchronously and returning
 * its result.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.AllCategoryRSGet;
import com.oohla.android.common.service.BizService;

/**
 * 功能描述：取得全部新闻分类
 */
public class AllCategoryBSGet extends BizService {

	@Override
	protected Object onExecute() throws Exception {
		return new AllCategoryRSGet().syncExecute();
	}

}
