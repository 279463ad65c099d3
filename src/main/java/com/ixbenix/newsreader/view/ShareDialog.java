/*
 * Shows an alert dialog holding the message and the start_activity layout. Its three views share
 * one click listener, which closes the dialog and starts an intent chosen by the clicked view's
 * id: image1 opens an SMS composer filled with the message, and the other two open a web share
 * page with webid tqq or tsina.
 */
package com.ixbenix.newsreader.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixbenix.xiaoyinewsreader.R;

/**
 * Shows a message with three ways to share it: tencent weibo, sina weibo and SMS.
 */
public class ShareDialog {

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void show(final String message) {
		View view = activity.getLayoutInflater().inflate(R.layout.start_activity, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("分享")
				.setMessage(message)
				.setView(view)
				.show();

		View.OnClickListener share = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent;
				if (v.getId() == R.id.image1) {
					// The bare smsto: address leaves the recipient empty for the user to fill in.
					intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
					intent.putExtra("sms_body", message);
				} else {
					String webId = v.getId() == R.id.viewFlipper1 ? "tqq" : "tsina";
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.jiathis.com/send/?webid=" + webId + "&title=" + Uri.encode(message)));
				}
				activity.startActivity(intent);
			}
		};
		// start_activity's buttons: tencent weibo, sina weibo, SMS
		for (int id : new int[] {R.id.viewFlipper1, R.id.progressBar1, R.id.image1}) {
			view.findViewById(id).setOnClickListener(share);
		}
	}
}
