/*
 * Downloads a URL to a file. setUrl, setStoragePath and setHttpMethod must be called before
 * execution. onExecute then fetches the stream through URLResourceBSGetStream, writes it to a
 * sibling .tmp file, moves that over the target and returns true.
 */
package com.ixbenix.newsreader.model;

import com.oohla.android.common.exception.BizServiceException;
import com.oohla.android.common.service.BizService;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class URLResourceBSDownload extends BizService {

	private String url ;
	private String storagePath ;
	private int httpMethod ;
	
	@Override
	protected Object onExecute() throws Exception {
		URLResourceBSGetStream urlResourceBSGetStream = new URLResourceBSGetStream() ;
		urlResourceBSGetStream.setHttpMethod(httpMethod) ;
		urlResourceBSGetStream.setUrl(url) ;
		
		InputStream ins = (InputStream) urlResourceBSGetStream.syncExecute() ;
		
		// An existing file at storagePath is deleted only after the whole stream has been copied
		// into the .tmp file.
		File s = new File(storagePath) ;
		File tmp = new File(storagePath + ".tmp") ;
		
		FileUtils.copyInputStreamToFile(ins, tmp) ;
		
		if(s.exists()) {
			s.delete() ;
		}
		
		try {
			FileUtils.moveFile(tmp, s) ;
		}catch (Exception e) {
			// A failed move is wrapped in BizServiceException, and the finally block closes the
			// stream whether or not the move succeeds.
			throw new BizServiceException("Can't move tmp file to orig file", e) ;
		}finally{
			if(ins != null) {
				ins.close() ;
			}
		}
		
		return true ;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getStoragePath() {
		return storagePath;
	}
	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public int getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}
	
}
