/*
 * Drives MainActivity and AllPublicationsInfoActivity against the local news server that is
 * started before each test. It covers the rows built from the newest publication, picture loading
 * and caching, refresh, share, switching publications through the list screen, and the toasts for
 * an unreachable server or empty data. Loading runs off the main thread, so the helpers read rows
 * through the adapter and step the main looper while waiting.
 */
package com.ixbenix.newsreader.view;

import static com.ixbenix.newsreader.view.NewsServerSupport.row;
import static com.ixbenix.newsreader.view.NewsServerSupport.rows;
import static com.ixbenix.newsreader.view.NewsServerSupport.text;
import static com.ixbenix.newsreader.view.NewsServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ixbenix.xiaoyinewsreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void startServer() throws Exception {
		NewsServerSupport.start();
	}

	private static MainActivity launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The adapter is set only once the asynchronous load returns, so its presence marks the
		// first data shown.
		waitFor(() -> list(activity).getAdapter() != null);
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.newsListView);
	}

	private static String title(MainActivity activity) {
		return activity.navigationBar.titleTextView.getText().toString();
	}

	/** Each row as the zone it shows and its title. */
	static String describe(View row) {
		// Each pair is a zone container and its title view. Every visible zone adds name:title in
		// this order, so a row that shows one zone gives a string such as news: followed by the
		// title.
		int[][] zones = {{R.id.topnewszoneViewGroup, R.id.topnewstitleTextView}, {R.id.categoryZoneViewGroup, R.id.categoryTitleTextView},
				{R.id.hearZoneViewGroup, R.id.headNewsTitleTextView}, {R.id.normalNewsZoneViewGroup, R.id.normalNewsTitleTextView}};
		String[] names = {"top", "category", "head", "news"};
		String shown = "";
		for (int i = 0; i < zones.length; i++) {
			if (row.findViewById(zones[i][0]).getVisibility() == View.VISIBLE) {
				shown += names[i] + ":" + text(row, zones[i][1]);
			}
		}
		return shown;
	}

	private static Intent openLastPublications(MainActivity activity) {
		activity.toolBar.getChildView().findViewById(R.id.lastButton).performClick();
		// The button starts the list screen for a result, and later results are delivered under
		// request code 1001.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AllPublicationsInfoActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1001, started.requestCode);
		return started.intent;
	}

	@Test
	public void startShowsTheNewestPublicationWithItsPictures() throws Exception {
		MainActivity activity = launch();
		assertEquals("第三期", title(activity));
		List<String> shown = new ArrayList<String>();
		for (View row : rows(list(activity))) {
			shown.add(describe(row));
		}
		// Expected order: the top item first, then each category header followed by its items,
		// with head rows under the first category and news rows under the others.
		assertEquals(Arrays.asList("top:新学年招生计划发布", "category:头条", "head:期末考试安排公布", "head:露天电影周开幕",
				"category:校园动态", "news:期末考试安排公布", "news:新学年招生计划发布", "news:新图书馆正式开放",
				"category:文体活动", "news:露天电影周开幕", "category:学术讲座", "news:研究生学术论坛征稿"), shown);

		// Row 5 is a news without a picture, so its thumbnail is gone; row 6 has a picture.
		View noPicture = row(list(activity), 5);
		assertEquals(View.GONE, noPicture.findViewById(R.id.normalNewsThumbnailWebImageView).getVisibility());
		View withPicture = row(list(activity), 6);
		WebImageView thumbnail = (WebImageView) withPicture.findViewById(R.id.normalNewsThumbnailWebImageView);
		// The thumbnail's viewFlipper1 turning to child 1 is taken as the picture being shown.
		waitFor(() -> ((ViewFlipper) thumbnail.findViewById(R.id.viewFlipper1)).getDisplayedChild() == 1);
		// This is the cms address with st_cms/ swapped for pics/campus.png, and the cached file is
		// named by this string's hashCode.
		String url = NewsServerSupport.cms().replace("st_cms/", "pics/campus.png");
		assertTrue(new File(activity.getCacheDir(), String.valueOf(url.hashCode())).isFile());

		// an error answer is not stored as the picture, and the view loads its next picture
		File missing = new File(activity.getCacheDir(), "missing");
		load(thumbnail, NewsServerSupport.cms() + "pics/missing.png", missing);
		File other = new File(activity.getCacheDir(), "other");
		load(new WebImageView(activity), url, other);
		// The test uses the second download finishing as its cue to check that the failed one
		// wrote nothing.
		waitFor(other::isFile);
		assertFalse(missing.exists());
		// Loading a valid picture into the same view and path afterwards must still write the
		// file.
		load(thumbnail, url, missing);
		waitFor(missing::isFile);
	}

	private static void load(WebImageView view, String url, File storage) throws Exception {
		view.setImageSourceValue(url);
		view.setNeedDownload(true);
		view.setStoragePath(storage.getPath());
		view.loadImage();
	}

	@Test
	public void aRecycledRowHidesTheThumbnailOfANewsWithANullPicture() throws Exception {
		String news = "{\"id\":%d,\"title\":\"t\",\"intro\":\"\",\"image_url\":%s}";
		// Every request gets this publication: a single category c holding news 1 with a picture
		// URL and news 2 whose image_url is JSON null.
		NewsServerSupport.answerAll("{\"result_data\":{\"publication\":{\"id\":1,\"name\":\"p\",\"top_news\":[],\"recommend_news\":[],"
				+ "\"category_news\":[{\"category\":{\"name\":\"c\",\"newses\":[" + String.format(news, 1, "\"" + NewsServerSupport.cms() + "pics/a.png\"")
				+ "," + String.format(news, 2, "null") + "]}}]}}}");
		ListView list = list(launch());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.normalNewsThumbnailWebImageView).getVisibility());
		// Passing row back as convertView reuses the view bound to news 1. The adapter must
		// therefore set the thumbnail to gone for the null picture rather than keep it visible.
		list.getAdapter().getView(3, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.normalNewsThumbnailWebImageView).getVisibility());
	}

	@Test
	public void refreshReloadsTheNewestPublication() throws Exception {
		MainActivity activity = launch();
		// Delivering id 1, as if it were picked in the list screen, switches to the first
		// publication before refresh is tried.
		shadowOf(activity).receiveResult(openLastPublications(activity), Activity.RESULT_OK, new Intent().putExtra("id", 1));
		waitFor(() -> title(activity).equals("第一期"));

		activity.toolBar.getChildView().findViewById(R.id.refreshButton).performClick();
		// Refresh returns to the newest publication, not to the one last shown.
		waitFor(() -> title(activity).equals("第三期"));
	}

	@Test
	public void shareSendsTheRecommendTitles() throws Exception {
		MainActivity activity = launch();
		activity.toolBar.getChildView().findViewById(R.id.shareButton).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message lists the recommend titles numbered 1. and 2.; only its start is fixed, and
		// the text after android: is not checked.
		assertTrue(message, message.startsWith("示例学院新刊发布了!1.期末考试安排公布。2.露天电影周开幕。快来看吧! android:"));
	}

	@Test
	public void lastListsPublicationsAndLoadsTheOnePicked() throws Exception {
		MainActivity activity = launch();
		Intent request = openLastPublications(activity);
		AllPublicationsInfoActivity publications = Robolectric.buildActivity(AllPublicationsInfoActivity.class, request).setup().get();
		ListView list = (ListView) publications.findViewById(R.id.lastPublicationsListView);
		waitFor(() -> list.getAdapter() != null);
		List<String> shown = new ArrayList<String>();
		for (View row : rows(list)) {
			shown.add(text(row, R.id.lastPubDateTextView) + " " + text(row, R.id.lastPubTitleTextView) + " " + text(row, R.id.lastPubTimeTextView));
		}
		// Rows run newest first, each date as month.day without leading zeros and each time as
		// hours:minutes.
		assertEquals(Arrays.asList("7.12 第三期 00:00", "7.7 第二期 21:05", "7.2 第一期 09:03"), shown);

		// Row 2 is the oldest publication, and its id travels back in the result intent.
		row(list, 2).performClick();
		assertTrue(publications.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publications).getResultCode());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(publications).getResultIntent());
		waitFor(() -> title(activity).equals("第一期"));

		AllPublicationsInfoActivity back = Robolectric.buildActivity(AllPublicationsInfoActivity.class, openLastPublications(activity)).setup().get();
		// Leaving with back gives RESULT_CANCELED, and delivering that result must keep the
		// publication already shown.
		back.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		// Twenty rounds give any reload time to run before the title is checked as unchanged.
		NewsServerSupport.settle(20);
		assertEquals("第一期", title(activity));
	}

	@Test
	public void serverDownShowsNetworkErrorAndNoPublicationsShowNoData() throws Exception {
		NewsServerSupport.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		// With the server stopped, the main screen's load fails and shows this toast.
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));

		// The empty data directory makes the server list no publications.
		NewsServerSupport.restart(new File("src/test/resources/empty"));
		Robolectric.buildActivity(AllPublicationsInfoActivity.class).setup();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
