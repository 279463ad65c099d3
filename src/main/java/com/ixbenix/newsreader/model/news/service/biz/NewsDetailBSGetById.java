/*
 * Business wrapper that fetches one news item's details: on each execute, the id given to the
 * constructor is passed to a new NewsDetailRSGetById.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.NewsDetailRSGetById;
import com.oohla.android.common.service.BizService;

public class NewsDetailBSGetById extends BizService {
	
	private int _newsId = 0;
	
	public NewsDetailBSGetById(int newsId) {
		_newsId = newsId;
	}

	protected Object onExecute() throws Exception {
		
		NewsDetailRSGetById rsGetNewsDetailById = new NewsDetailRSGetById(_newsId);
		return rsGetNewsDetailById.syncExecute() ;
	}

}
