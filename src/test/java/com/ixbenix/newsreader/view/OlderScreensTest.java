/*
 * Robolectric tests that run the older screens against the news server that
 * NewsServerSupport.start() brings up before each test. Screens load their data asynchronously, so
 * every check first waits with waitFor until the expected views or intents appear. The tests cover
 * four things: the category list's paging, category switching and opening a news item; one run of
 * NotificationService; the old detail screen's article, picture dots, sharing and zoom intent; and
 * the zoom screen's scale steps.
 */
package com.ixbenix.newsreader.view;

import static com.ixbenix.newsreader.view.NewsServerSupport.row;
import static com.ixbenix.newsreader.view.NewsServerSupport.rows;
import static com.ixbenix.newsreader.view.NewsServerSupport.text;
import static com.ixbenix.newsreader.view.NewsServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixbenix.newsreader.common.ApplicationContext;
import com.ixbenix.xiaoyinewsreader.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/**
	 * The Robolectric application, used for service binding, the notification manager, drawables
	 * and the cache folder.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Runs before each test so that every screen's requests have a server to answer them.
		NewsServerSupport.start();
	}

	/**
	 * Rows show their title in one of two text views, chosen by whether R.id.smsButton is visible,
	 * so the paging row at the end also yields its label 更多 here.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			titles.add(row.findViewById(R.id.smsButton).getVisibility() == View.VISIBLE ? text(row, R.id.newsLinear) : text(row, R.id.contentLinearLayout));
		}
		return titles;
	}

	@Test
	public void categoryListPagesNewsFiveAtATime() throws Exception {
		// Registers the real service's binder for this intent, so that MainActivityOld's
		// bindService connects to it; the assertion after the first wait checks that exactly one
		// connection was made.
		NotificationService service = Robolectric.setupService(NotificationService.class);
		Intent bind = new Intent(app, NotificationService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NotificationService.class), service.onBind(bind));
		MainActivityOld activity = Robolectric.buildActivity(MainActivityOld.class).setup().get();
		// The category strip, one child per category in the server's order.
		LinearLayout categories = (LinearLayout) activity.findViewById(R.id.lastButton);
		ListView list = (ListView) activity.findViewById(R.id.leftLinearLayout);
		// The categories and the first news page arrive separately, so the wait covers both before
		// anything is read.
		waitFor(() -> categories.getChildCount() == 4 && list.getAdapter() != null);
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.getChildCount(); i++) {
			names.add(text(categories.getChildAt(i), R.id.navBackButton));
		}
		assertEquals(Arrays.asList("最新资讯", "校园动态", "文体活动", "学术讲座"), names);
		// A page holds five items, newest first, followed by the 更多 row that loads the next page.
		List<String> firstPage = Arrays.asList("新学年招生计划发布", "露天电影周开幕", "研究生学术论坛征稿", "期末考试安排公布", "篮球联赛决赛预告", "更多");
		assertEquals(firstPage, titles(list));
		// Row 0 is the newest item, and its date is the one the notification test later expects as
		// the stored last date.
		assertEquals("校园动态", text(row(list, 0), R.id.iconLinearLayout));
		assertEquals("2012-07-12 09:45:00", text(row(list, 0), R.id.messageTextView));

		// Clicking the 更多 row at index 5 appends the next five items and moves 更多 to the end: 5 +
		// 5 + 1 = 11 rows.
		row(list, 5).performClick();
		waitFor(() -> titles(list).size() == 11);
		List<String> twoPages = new ArrayList<String>(firstPage.subList(0, 5));
		twoPages.addAll(Arrays.asList("翻译技巧工作坊", "食堂推出夏季新菜品", "人工智能前沿讲座", "毕业音乐会今晚举行", "校运会圆满落幕", "更多"));
		assertEquals(twoPages, titles(list));

		((ViewGroup) activity.findViewById(R.id.rightLinearLayout)).getChildAt(0).performClick();
		// Clicking the first child of R.id.rightLinearLayout reloads the list, which drops back to
		// the first five items plus 更多.
		waitFor(() -> titles(list).equals(firstPage));

		// The fourth category has only three items, fewer than a page, so no 更多 row follows them.
		categories.getChildAt(3).performClick();
		waitFor(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("研究生学术论坛征稿", "翻译技巧工作坊", "人工智能前沿讲座"), titles(list));
		// Clicking the second row opens NewsDetailActivity and passes the item's id as the newsId
		// string extra, 7 here.
		row(list, 1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("newsId"));

		HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.shareButton);
		// After settle(5), clicking R.id.nameTextView moves the category scroller away from 0, and
		// clicking R.id.refreshButton brings it back to the start.
		NewsServerSupport.settle(5);
		activity.findViewById(R.id.nameTextView).performClick();
		assertTrue(strip.getScrollX() > 0);
		activity.findViewById(R.id.refreshButton).performClick();
		assertEquals(0, strip.getScrollX());
	}

	@Test
	public void notificationServicePostsOnlyNewerNews() throws Exception {
		// The service compares news dates against this stored date; the date is set so that only
		// the newest item, dated 2012-07-12 09:45:00, is expected to produce a notification.
		ApplicationContext.getInstance().setLastNewsDate("2012-07-11 00:00:00");
		// The test calls excute directly through the binder, so the check runs once now instead of
		// waiting for any schedule.
		NotificationService service = Robolectric.setupService(NotificationService.class);
		((NotificationService.LastNewsSericeBinder) service.onBind(new Intent())).getService().excute(app);
		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("新学年招生计划发布", notification.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification must open MainActivityOld.
		assertEquals(MainActivityOld.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// After posting, the stored last date moves to the newest item's date, held as the long
		// from getLongTimeByStringDate.
		assertEquals(ApplicationContext.getLongTimeByStringDate("2012-07-12 09:45:00"), ApplicationContext.getInstance().getLastNewsDate());

		// Clears the posted notification and lets 61 seconds pass on the main looper; since the
		// stored date already equals the newest item's date, no notification may appear again.
		manager.cancelAll();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		NewsServerSupport.settle(50);
		assertEquals(0, shadowOf(manager).size());
	}

	/**
	 * Identity comparison works here because drawables loaded from the same resource share one
	 * ConstantState, so == tells the highlighted dot from the others.
	 */
	private static Drawable.ConstantState dot(LinearLayout dots, int i) {
		return ((ImageView) ((ViewGroup) dots.getChildAt(i)).getChildAt(0)).getDrawable().getConstantState();
	}

	@Test
	public void oldDetailShowsArticleGalleryDotsShareAndZoom() throws Exception {
		// The screen takes the id and headline from extras; item 4 has three pictures.
		Intent intent = new Intent().putExtra("newsId", "4").putExtra("title", "毕业音乐会今晚举行");
		NewsDetailActivityOld activity = Robolectric.buildActivity(NewsDetailActivityOld.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.dateTextView);
		// The article HTML arrives through loadDataWithBaseURL once the detail request returns.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>毕业音乐会今晚七点半在大礼堂举行"));
		Gallery gallery = (Gallery) activity.findViewById(R.id.moreTextView);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.tencentWeiboButton);
		// One gallery item and one dot per picture.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());

		// The dot of the selected picture shows the tool_bar_share_button drawable.
		Drawable.ConstantState selected = app.getDrawable(R.drawable.tool_bar_share_button).getConstantState();
		NewsServerSupport.settle(5);
		// Selecting picture 2 must move the highlight to dot 2 and off the other two.
		gallery.setSelection(2);
		waitFor(() -> dot(dots, 2) == selected);
		assertTrue(dot(dots, 0) != selected && dot(dots, 1) != selected);

		// On each pass the share dialog opens and one button is tapped: R.id.viewFlipper1 shares
		// with webid tqq, and R.id.progressBar1 with tsina. The started activity's Uri carries the
		// article's opening text as its title, not the headline passed in.
		String[] webIds = {"tqq", "tsina"};
		int[] buttons = {R.id.viewFlipper1, R.id.progressBar1};
		for (int i = 0; i < buttons.length; i++) {
			((ViewGroup) activity.findViewById(R.id.rightLinearLayout)).getChildAt(0).performClick();
			ShadowAlertDialog.getLatestAlertDialog().findViewById(buttons[i]).performClick();
			Uri shared = shadowOf(activity).getNextStartedActivity().getData();
			assertEquals(webIds[i], shared.getQueryParameter("webid"));
			assertTrue(shared.getQueryParameter("title").startsWith("毕业音乐会今晚七点半在大礼堂举行，欢迎师生&家属前往观看。"));
		}

		row(gallery, 0);
		// Inside waitFor, the click is repeated until an activity starts, since the click may
		// start nothing until the picture is ready. The one-element array carries the intent out
		// of the lambda.
		Intent[] zoom = new Intent[1];
		waitFor(() -> {
			gallery.performItemClick(null, 0, 0);
			return (zoom[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		assertEquals(ImageViewZoomActivity.class.getName(), zoom[0].getComponent().getClassName());
		// The zoom screen gets the picture as a path to a file on disk.
		assertTrue(new File(zoom[0].getStringExtra("path")).isFile());
	}

	@Test
	public void zoomShowsThePictureAndZoomsInAndOut() throws Exception {
		// Copies a sample picture into the cache folder so that the activity reads it from a path,
		// the same way the gallery click hands it over.
		File picture = new File(app.getCacheDir(), "zoom.png");
		Files.copy(new File("stubs/newsserver/pics/sports.png").toPath(), picture.toPath());
		ImageViewZoomActivity activity = Robolectric.buildActivity(ImageViewZoomActivity.class, new Intent().putExtra("path", picture.getPath())).setup().get();
		ImageView view = (ImageView) activity.findViewById(R.id.zoomView);
		assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		View controls = activity.findViewById(R.id.zoomCtrl);
		Resources system = Resources.getSystem();
		// The buttons carry the platform's zoomIn and zoomOut ids inside R.id.zoomCtrl. Each step
		// scales by 1.25: two zoom-ins give 1.25 × 1.25 = 1.5625, and one zoom-out returns to
		// 1.5625 / 1.25 = 1.25 on both axes.
		controls.findViewById(system.getIdentifier("zoomIn", "id", "android")).performClick();
		controls.findViewById(system.getIdentifier("zoomIn", "id", "android")).performClick();
		assertEquals(1.5625f, view.getScaleX(), 0.0001f);
		controls.findViewById(system.getIdentifier("zoomOut", "id", "android")).performClick();
		assertEquals(1.25f, view.getScaleY(), 0.0001f);
	}
}
