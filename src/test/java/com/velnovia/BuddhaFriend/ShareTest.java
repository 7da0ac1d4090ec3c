/*
 * Publishes an article through the server API as a logged-in user, opens its detail screen and
 * shares it through the share sheet. Three records of the share are then checked: the server's
 * request log, the last line logged under the ShareAction tag, and the page at the link in that
 * line.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.Feed;
import backend.Server;
import backend.User;

import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** Shares an article to WeChat from its detail screen: the server gives the link, the share service reports. */
	@Test
	public void articleIsSharedWithTheServersLink() throws Exception {
		final User u = AppDriver.newUser("13860000301", "pass1234", "分享者");
		AppDriver.login("13860000301", "pass1234");
		Server s = AppDriver.server();
		FeedTest.api(u, "feed/PublishArticle", "Content", "今日早课", "ArticlesPic", "", "Title", "");
		Feed feed = (Feed) s.handler("feed/getarticledetails11");
		// The last post in the feed handler's list is the one just published.
		long id = feed.posts.get(feed.posts.size() - 1).id;
		Activity info = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), Frag1_Info_Activity.class)
				.putExtra("articleID", "" + id));
		AppDriver.waitFor(WalletTest.shows(info, "今日早课"));
		info.findViewById(R.id.title_share).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.share_wx).performClick();
		AppDriver.waitFor(WalletTest.toast("WEIXIN 分享成功啦"));
		assertTrue(s.log.contains("feed/ShareArticle user " + u.id + " -> 0"));
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
		String line = shared.get(shared.size() - 1).msg;
		assertTrue(line, line.startsWith("WEIXIN") && line.contains("今日早课"));
		// Everything after the five characters of "link=" is the URL. It is fetched to check that
		// the page holds the article text as a paragraph.
		InputStream page = new URL(line.substring(line.indexOf("link=") + 5)).openStream();
		assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<p>今日早课</p>"));
	}
}
