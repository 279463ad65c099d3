/*
 * Business wrapper that fetches the latest publication's info: each execute builds a fresh
 * LastPubliacationRSGet and returns its synchronous result unchanged.
 */
package com.ixbenix.newsreader.model.news.service.biz;

import com.ixbenix.newsreader.model.news.service.remote.LastPubliacationRSGet;
import com.oohla.android.common.service.BizService;

/**
 * 
 * 文件名：LastPubliacationBSGet.java
 * 功能描述：得到最新期刊的信息
 *
 *
 */
public class LastPubliacationBSGet extends BizService {

	@Override
	protected Object onExecute() throws Exception {
		LastPubliacationRSGet  mLastPubliacationRSGet = new LastPubliacationRSGet();
		return mLastPubliacationRSGet.syncExecute();
	}

}
