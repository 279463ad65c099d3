/*
 * Launches whichever activity the package manager reports as the app's launcher, once the news
 * server is up, and waits for its news list to get an adapter. It then prints the navigation bar
 * title followed by one line per row, as MainActivityTest.describe renders it.
 */
package com.ixbenix.newsreader.view;

import static com.ixbenix.newsreader.view.NewsServerSupport.rows;
import static com.ixbenix.newsreader.view.NewsServerSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixbenix.xiaoyinewsreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, against the news server stand-in, and prints the screen:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		NewsServerSupport.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is loaded by name and must extend BaseActivity, because navigationBar
		// is read from it; asSubclass throws a ClassCastException otherwise.
		BaseActivity activity = (BaseActivity) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(BaseActivity.class), launcher).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.newsListView);
		waitFor(() -> list.getAdapter() != null);
		StringBuilder screen = new StringBuilder("\n===== " + activity.navigationBar.titleTextView.getText() + " =====\n");
		for (View row : rows(list)) {
			screen.append(MainActivityTest.describe(row)).append('\n');
		}
		System.out.println(screen);
	}
}
