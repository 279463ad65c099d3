/*
 * Robolectric checks that need no news server: the sample rows of the last-publication list, the
 * mode sequence of the newest-publication sample, how TagItem shortens descriptions, the boot
 * broadcast, and ApplicationContext's date parsing and stored values.
 */
package com.ixbenix.newsreader.view;

import static com.ixbenix.newsreader.view.NewsServerSupport.row;
import static com.ixbenix.newsreader.view.NewsServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixbenix.newsreader.common.ApplicationContext;
import com.ixbenix.newsreader.model.news.service.biz.NewestPublicationBSGetById;
import com.ixbenix.xiaoyinewsreader.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void lastPublicationShowsTenSampleRowsAndATapClosesIt() {
		// The list is read right after setup with no waiting, so its sample rows have to be filled
		// synchronously.
		LastPublicationActivity activity = Robolectric.buildActivity(LastPublicationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lastPublicationsListView);
		assertEquals(10, list.getAdapter().getCount());
		View row = row(list, 3);
		// Row 3 is expected to join title, date and time with spaces.
		assertEquals("标题 3 7.3 21:13", text(row, R.id.lastPubTitleTextView) + " " + text(row, R.id.lastPubDateTextView) + " " + text(row, R.id.lastPubTimeTextView));
		row.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newestPublicationSampleHas25Items() throws Exception {
		List<TagItem> items = (List<TagItem>) new NewestPublicationBSGetById().syncExecute();
		StringBuilder modes = new StringBuilder();
		for (TagItem item : items) {
			modes.append(item.getMode());
		}
		// There are 25 modes: a single 1, then four groups that each start with 3, the first
		// followed by five 2s and the others by five 4s. Items 9 and 10 both fall in a 4 group,
		// one with a picture and one without.
		assertEquals("1" + "322222" + "344444" + "344444" + "344444", modes.toString());
		assertEquals("", items.get(10).getImgUrl());
		assertTrue(items.get(9).getImgUrl().startsWith("http://"));
	}

	@Test
	public void descriptionsAreCutAtTheirLength() {
		String desc = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		// The text has 60 characters; a top-news item keeps 42 and a normal item keeps 59, each
		// followed by ..., while one character stays whole.
		assertEquals(desc.substring(0, 42) + "...", TagItem.getATopNews_TagItem("t", desc, "", "1").getDesc());
		assertEquals(desc.substring(0, 59) + "...", TagItem.getANormalDesc_TagItem("t", desc, "", "1").getDesc());
		assertEquals("短", TagItem.getATopNews_TagItem("t", "短", "", "1").getDesc());
	}

	@Test
	public void bootStartsThePushClientWithTheLauncherIcon() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("androidpn");
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).msg.endsWith("icon " + R.drawable.ic_launcher));
	}

	@Test
	public void applicationContextTurnsDateTextIntoTime() throws Exception {
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2012-07-12 09:45:00").getTime();
		assertEquals(time, ApplicationContext.getLongTimeByStringDate("2012-07-12T09:45:00"));
		// null and empty text both give 0, while unparseable text is expected to give a time no
		// earlier than the moment before the call.
		assertEquals(0, ApplicationContext.getLongTimeByStringDate(null));
		assertEquals(0, ApplicationContext.getLongTimeByStringDate(""));
		long before = System.currentTimeMillis();
		assertTrue(ApplicationContext.getLongTimeByStringDate("not a date") >= before);

		// The stored text is read back as the same milliseconds that parsing it directly gives.
		ApplicationContext.getInstance().setLastNewsDate("2012-07-12 09:45:00");
		assertEquals(time, ApplicationContext.getInstance().getLastNewsDate());
		assertNotNull(ApplicationContext.getInstance().getSdPath());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), ApplicationContext.getInstance().getSdPath());
	}
}
