/*
 * Fetches a publication's news by id: each execute builds a PublicationRSGetById with the
 * constructor's id and returns its synchronous result unchanged.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.PublicationRSGetById;
import com.oohla.android.common.service.BizService;

/**
 * 获得特刊的新闻
 */
public class PublicationBSGetById extends BizService {
	
	private int _id = 0;
	
	public PublicationBSGetById(int id) {
		_id = id;
	}

	protected Object onExecute() throws Exception {
		PublicationRSGetById rsGetPublicationById = new PublicationRSGetById(_id);
		return rsGetPublicationById.syncExecute() ;
	}

}
