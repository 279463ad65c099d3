/*
 * On any broadcast it receives, this receiver creates a push-notification ServiceManager for the
 * context, sets the app icon for its notifications, and starts it.
 */
package com.ixbenix.newsreader.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixbenix.xiaoyinewsreader.R;
import com.oohla.android.utils.LogUtil;

import org.androidpn.client.ServiceManager;

public class StartPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("Start push service");
		ServiceManager serviceManager = new ServiceManager(context);
		serviceManager.setNotificationIcon(R.drawable.ic_launcher);
		serviceManager.startService();
	}

}
