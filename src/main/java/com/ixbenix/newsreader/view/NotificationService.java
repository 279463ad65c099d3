/*
 * Once excute is called, a main-thread handler asks the server for the single newest news item
 * once a minute. When that item's create_date is later than the date held by ApplicationContext,
 * it posts a notification. Clients bind, reach the service through LastNewsSericeBinder and pass
 * the context that is used for requests and notifications.
 */
package com.ixbenix.newsreader.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.ixbenix.newsreader.common.ApplicationContext;
import com.ixbenix.newsreader.model.news.service.biz.NewsListBSGetByCategory;
import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.common.service.Service.OnFaultHandler;
import com.oohla.android.common.service.Service.OnSuccessHandler;
import com.oohla.android.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the newest news now and then, and posts a notification when it is newer than the last
 * news shown.
 */
public class NotificationService extends Service {

	private static final long CHECK_INTERVAL = 60 * 1000;
	private static final int NOTIFICATION_ID = 1;

	private final IBinder binder = new LastNewsSericeBinder();
	private final Handler handler = new Handler();
	private Runnable check = null;

	public class LastNewsSericeBinder extends Binder {
		public NotificationService getService() {
			return NotificationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void excute(final Context context) {
		// Any earlier loop is cancelled first, so repeated excute calls leave only one polling
		// chain.
		handler.removeCallbacks(check);
		check = new Runnable() {
			public void run() {
				checkNewestNews(context);
				// The runnable reposts itself, so polling goes on until onDestroy or the next
				// excute removes it.
				handler.postDelayed(this, CHECK_INTERVAL);
			}
		};
		// The first check runs right away rather than after one interval.
		handler.post(check);
	}

	@Override
	public void onDestroy() {
		// Stops the loop so that no check runs after the service is gone.
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	private void checkNewestNews(final Context context) {
		// Start 0 with capacity 1 asks for only the newest item.
		NewsListBSGetByCategory get = new NewsListBSGetByCategory("", 0, 1);
		get.setOnFaultHandler(new OnFaultHandler() {
			public void onFault(Exception e) {
				LogUtil.error("获取最新新闻失败", e);
			}
		});
		get.setOnSuccessHandler(new OnSuccessHandler() {
			public void onSuccess(Object response) {
				try {
					JSONArray body = new JSONObject(response.toString()).getJSONArray("body");
					// An empty body means no news, and the stored date stays as it is.
					if (body.length() == 0) {
						return;
					}
					JSONObject news = body.getJSONObject(0);
					String date = news.getString("create_date");
					// Only a strictly later date notifies. An item created one minute after the
					// stored date is announced and becomes the new stored date, so the next poll
					// that sees the same item stays silent.
					if (ApplicationContext.getLongTimeByStringDate(date) > ApplicationContext.getInstance().getLastNewsDate()) {
						notifyNews(context, news.getString("title"));
						ApplicationContext.getInstance().setLastNewsDate(date);
					}
				} catch (JSONException e) {
					LogUtil.error("解析json出错", e);
				}
			}
		});
		get.asyncExecute();
	}

	private void notifyNews(Context context, String title) {
		PendingIntent openNews = PendingIntent.getActivity(context, 0, new Intent(context, MainActivityOld.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentIntent(openNews)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is fixed, a newer notification replaces the previous one instead of
		// adding another.
		manager.notify(NOTIFICATION_ID, notification);
	}
}
