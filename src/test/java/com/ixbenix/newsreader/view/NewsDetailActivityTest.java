/*
 * Checks NewsDetailActivity, NewsImageActivity and ShareDialog against the local news server. It
 * covers the article header and HTML, the 140-character share text, the allImages link that opens
 * the gallery, picture caching, and the intent that each share button starts.
 */
package com.ixbenix.newsreader.view;

import static com.ixbenix.newsreader.view.NewsServerSupport.text;
import static com.ixbenix.newsreader.view.NewsServerSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixbenix.newsreader.util.AsyncImageLoader;
import com.ixbenix.xiaoyinewsreader.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Before
	public void startServer() throws Exception {
		NewsServerSupport.start();
	}

	private static NewsDetailActivity open(String newsId) throws Exception {
		NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("newsId", newsId)).setup().get();
		// The article reaches the WebView through loadDataWithBaseURL, so the first such call
		// marks the page as ready.
		waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.newsDetailWebView)).getLastLoadDataWithBaseURL() != null);
		return activity;
	}

	@Test
	public void detailShowsTheArticleAndSharesAtMost140Characters() throws Exception {
		NewsDetailActivity activity = open("5");
		ViewGroup page = (ViewGroup) activity.findViewById(R.id.newsDetailWebView).getParent();
		assertEquals("人工智能前沿讲座", text(page, R.id.newsTitleTextView));
		assertEquals("2012-07-05 10:00:00", text(page, R.id.newsDateTextView));
		assertEquals("来源：科研处", text(page, R.id.newsOriginTextView));
		String html = shadowOf((WebView) activity.findViewById(R.id.newsDetailWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<p>本周四下午在学术报告厅举行人工智能前沿讲座。</p>"));
		// The HTML begins with the article body and ends with an appended script.
		assertTrue(html.endsWith("</script>"));

		((ViewGroup) activity.findViewById(R.id.rightLinearLayout)).getChildAt(0).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message must be exactly 140 characters and start with the article's first sentence.
		assertEquals(140, message.length());
		assertTrue(message.startsWith("本周四下午在学术报告厅举行人工智能前沿讲座。"));
	}

	@Test
	public void tappingAPictureShowsAllPicturesInTheGallery() throws Exception {
		NewsDetailActivity activity = open("4");
		WebView web = (WebView) activity.findViewById(R.id.newsDetailWebView);
		String first = NewsServerSupport.cms() + "pics/concert.png";
		String second = NewsServerSupport.cms() + "pics/campus.png";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/native!allImages!" + first + "," + second));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] {first, second}, started.getStringArrayExtra("imgUrlArray"));

		NewsImageActivity images = Robolectric.buildActivity(NewsImageActivity.class, started).setup().get();
		Gallery gallery = (Gallery) images.findViewById(R.id.newsImageGallery);
		assertEquals(2, gallery.getAdapter().getCount());
		ImageView picture = (ImageView) NewsServerSupport.row(gallery, 1);
		// The wait ends once the second picture is shown at its expected width of 160.
		waitFor(() -> picture.getDrawable().getIntrinsicWidth() == 160);
		assertTrue(new File(images.getCacheDir(), String.valueOf(second.hashCode())).isFile());

		String missing = NewsServerSupport.cms() + "pics/missing.png";
		// A missing picture yields null and must leave no file under its hashCode name in the
		// cache.
		assertNull(AsyncImageLoader.loadImageFromUrl(images, missing));
		assertFalse(new File(images.getCacheDir(), String.valueOf(missing.hashCode())).exists());
	}

	@Test
	public void shareDialogSharesByWeiboOrSms() throws Exception {
		LastPublicationActivity activity = Robolectric.buildActivity(LastPublicationActivity.class).setup().get();
		String[] sent = new String[3];
		int[] buttons = {R.id.viewFlipper1, R.id.progressBar1, R.id.image1};
		for (int i = 0; i < buttons.length; i++) {
			// Each round opens a new dialog, because a click dismisses the previous one.
			new ShareDialog(activity).show("新刊&发布#1");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			Intent intent = shadowOf(activity).getNextStartedActivity();
			Uri data = intent.getData();
			// Opaque data is the smsto: address, while hierarchical data is summed up by its webid
			// and title query values, which decode back to the original text.
			sent[i] = intent.getAction() + " " + (data.isOpaque() ? data : data.getQueryParameter("webid") + " " + data.getQueryParameter("title"))
					+ " " + intent.getStringExtra("sms_body");
		}
		// & and # come back intact, which shows the encoding kept them inside the title value; the
		// web shares carry no sms_body.
		assertArrayEquals(new String[] {
				Intent.ACTION_VIEW + " tqq 新刊&发布#1 null",
				Intent.ACTION_VIEW + " tsina 新刊&发布#1 null",
				Intent.ACTION_SENDTO + " smsto: 新刊&发布#1"}, sent);
	}
}
