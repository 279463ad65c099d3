/*
 * Process-wide singleton, created eagerly, that holds shared state: an IWXAPI handle set by other
 * code and the latest news time in epoch milliseconds.
 */
package com.ixbenix.newsreader.common;

import android.os.Environment;

import com.oohla.android.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicationContext {

	private static ApplicationContext instance = new ApplicationContext();
	private IWXAPI                    wxApi    = null;

	private long                      lastNewsDate = 0;
	
	private ApplicationContext() {
	}

	public static ApplicationContext getInstance() {
		return instance;
	}
	
	public long getLastNewsDate() {
		return lastNewsDate;
	}
	/**
	 * Null or empty input stores 0, because the string is converted by getLongTimeByStringDate.
	 */
	public void setLastNewsDate(String lastNewsDate) {
		this.lastNewsDate = getLongTimeByStringDate(lastNewsDate);
	}
	
	public String getSdPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * 'T' becomes a space so ISO-style values fit the pattern, which is parsed in the device's
	 * default time zone; a parse failure is logged and the current time is used instead.
	 */
	public static long getLongTimeByStringDate(String dataString){
		long date = 0;
		if (dataString != null && !dataString.equals("")) {
			Date d;
			dataString = dataString.replace('T', ' ');
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				d = df.parse(dataString);
			} catch (ParseException e) {
				d = new Date();
				LogUtil.error("Get long time by string date fault", e);
			}
			date = d.getTime();
		}
		return date;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public void setWxApi(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}
}
