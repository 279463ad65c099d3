/*
 * Business wrapper that fetches the publication list by running AllPublicationsInfoRSGet
 * synchronously. The no-argument constructor sends no begin/end range; the other constructor
 * passes both values through.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.AllPublicationsInfoRSGet;
import com.oohla.android.common.service.BizService;

/**
 * 
 * 文件名：AllPublicationsInfoBSGet.java
 * 功能描述：取得各期刊名列表
 *
 *
 */
public class AllPublicationsInfoBSGet extends BizService {

	private AllPublicationsInfoRSGet _get = null;
	
	public AllPublicationsInfoBSGet() {
		_get = new AllPublicationsInfoRSGet();
	}
	
	public AllPublicationsInfoBSGet(int _begin, int _end) {
		_get = new AllPublicationsInfoRSGet(_begin, _end);
	}
	
	@Override
	protected Object onExecute() throws Exception {
		return _get.syncExecute();
	}

}
