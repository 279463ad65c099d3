package com.ixbenix.newsreader.model;

import com.oohla.android.common.exception.BizServiceException;
import com.oohla.android.common.service.BizService;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests url and returns the response body as an InputStream, which the caller closes.
 */
public class URLResourceBSGetStream extends BizService {

	/**
	 * The httpMethod value that means GET, the one every caller gives.
	 */
	public static final int HTTP_METHOD_GET = 2;

	private String url ;
	private int httpMethod = HTTP_METHOD_GET ;

	@Override
	protected Object onExecute() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection() ;
		connection.setRequestMethod(httpMethod == HTTP_METHOD_GET ? "GET" : "POST") ;
		connection.setConnectTimeout(30000) ;
		connection.setReadTimeout(30000) ;
		int status = connection.getResponseCode() ;
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect() ;
			throw new BizServiceException("HTTP " + status + " from " + url) ;
		}
		return connection.getInputStream() ;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}

}
