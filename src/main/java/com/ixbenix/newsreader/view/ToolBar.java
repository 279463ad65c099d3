/*
 * Holds one inflated content layout. setContentView replaces whatever was there and keeps the new
 * root for getChildView, which returns null until the first call.
 */
package com.ixbenix.newsreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame's bottom bar; a screen gives it its content with setContentView.
 */
public class ToolBar extends FrameLayout {

	private View childView;

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentView(int layoutId) {
		removeAllViews();
		// With attachToRoot false, inflate returns the layout's own root, so it can be kept and
		// then added once.
		childView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(childView);
	}

	public View getChildView() {
		return childView;
	}
}
