/*
 * Wraps the views of the frame's top bar, found inside the given bar view, and makes the back
 * button finish the owning activity. Screens then set the title, add views on the right or remove
 * the left-side views.
 */
package com.ixbenix.newsreader.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenix.xiaoyinewsreader.R;

/**
 * The frame's top bar: back button on the left, title in the middle, extra views on the right.
 */
public class NavigationBar {

	public final TextView titleTextView;
	public final TextView backButton;

	private final ViewGroup leftViews;
	private final ViewGroup rightViews;

	public NavigationBar(final Activity activity, View bar) {
		titleTextView = (TextView) bar.findViewById(R.id.titleTextView);
		backButton = (TextView) bar.findViewById(R.id.navBackButton);
		// The left group is the back button's parent, so clearLeftViews removes the back button as
		// well.
		leftViews = (ViewGroup) backButton.getParent();
		rightViews = (ViewGroup) bar.findViewById(R.id.rightLinearLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.finish();
			}
		});
	}

	public void clearLeftViews() {
		leftViews.removeAllViews();
	}

	public void addRightView(View view) {
		rightViews.addView(view);
	}
}
