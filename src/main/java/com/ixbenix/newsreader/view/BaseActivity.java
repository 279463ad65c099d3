/*
 * onCreate builds the shared screen frame: it sets the base layout, wraps the navigation bar,
 * finds the tool bar and the main container, and then calls onCreateMainView so a subclass can
 * fill the container through setMainView. Every field is set before that hook runs, so subclasses
 * may use navigationBar and toolBar inside it. The progress dialog is created on first use and
 * reused after that.
 */
package com.ixbenix.newsreader.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixbenix.xiaoyinewsreader.R;

/**
 * The frame of every screen: a navigation bar on top, the screen's main view, a tool bar at the
 * bottom. A screen builds its main view in onCreateMainView.
 */
public abstract class BaseActivity extends Activity {

	protected LayoutInflater layoutInflater;
	protected Context mContext;
	protected Activity mActivity;
	protected NavigationBar navigationBar;
	protected ToolBar toolBar;

	private ViewGroup mainView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		layoutInflater = getLayoutInflater();
		setContentView(R.layout.base);
		navigationBar = new NavigationBar(this, findViewById(R.id.navigationBar));
		toolBar = (ToolBar) findViewById(R.id.toolBar);
		mainView = (ViewGroup) findViewById(R.id.mainRelativeLayout);
		// This call comes last, after every field is set; any earlier and subclasses would see
		// null fields.
		onCreateMainView();
	}

	protected abstract void onCreateMainView();

	protected void setMainView(int layoutId) {
		// Clearing first makes repeated calls replace the content instead of stacking layouts.
		mainView.removeAllViews();
		layoutInflater.inflate(layoutId, mainView);
	}

	protected void showProgressDialog(String message) {
		if (progressDialog == null) {
			// A single dialog is kept, so a later call only changes its message and shows it
			// again.
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void hideProgressDialog() {
		// This does nothing when no dialog was ever shown or when it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
