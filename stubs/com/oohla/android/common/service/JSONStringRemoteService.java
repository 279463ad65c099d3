/*
 * Stand-in for the com.oohla.android.common framework's JSONStringRemoteService (no registry
 * serves it): a GET of getURL() with getParams() in the query, answering the body as text.
 */
package com.oohla.android.common.service;

import com.oohla.android.common.exception.BizServiceException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public abstract class JSONStringRemoteService extends Service {

	protected abstract String getURL();

	protected abstract Map<String, Object> getParams();

	@Override
	protected Object onExecute() throws Exception {
		StringBuilder url = new StringBuilder(getURL());
		Map<String, Object> params = getParams();
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				url.append(url.indexOf("?") < 0 ? '?' : '&')
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new BizServiceException("HTTP " + status + " from " + url);
			}
			try (InputStream in = connection.getInputStream()) {
				return IOUtils.toString(in, StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
