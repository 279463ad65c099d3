/*
 * Plain stand-in for the androidpn push client's ServiceManager (no registry serves it): it keeps
 * the notification icon and logs that the push service started; it connects to no server.
 */
package org.androidpn.client;

import android.content.Context;
import android.util.Log;

public class ServiceManager {

	private final Context context;
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int iconId) {
		this.notificationIcon = iconId;
	}

	public void startService() {
		Log.i("androidpn", "push service started for " + context.getPackageName() + " with icon " + notificationIcon);
	}
}
