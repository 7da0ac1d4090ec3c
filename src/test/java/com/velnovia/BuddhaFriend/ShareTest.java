package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Call;
import backend.Server;
import backend.User;

import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** Shares an article to WeChat from its detail screen; the article detail comes from a test double where the branch lacks the feed. */
	@Test
	public void articleIsSharedWithTheServersLink() throws Exception {
		final User u = AppDriver.newUser("13860000301", "pass1234", "分享者");
		AppDriver.login("13860000301", "pass1234");
		Server s = AppDriver.server();
		Server.Handler feed = s.handler("feed/getarticledetails11");
		if (feed == null) {
			s.on("feed/getarticledetails11", new Server.Handler() {
				public Object handle(Call c) {
					return Server.map("ArticleID", c.str("ArticleID"), "Author", u.nick, "AuthorIcons", "", "AuthorId", "" + u.id,
							"CityName", "", "Content", "今日早课", "Title", "早课", "Releasetime", "" + System.currentTimeMillis(),
							"Latitude", "", "Longitude", "", "SupportCount", "0", "CommentCount", "0", "CurrentUserPraise", "0",
							"UserType", "1", "ForwardArticleId", "0", "ReadCount", "0", "FavoritesCount", "0", "FocusCount", "0",
							"ArticlesPic", new ArrayList<Object>(), "FavoritesUser", new ArrayList<Object>(), "FocusUser",
							new ArrayList<Object>(), "CommentList", new ArrayList<Object>(), "PraiseUser", new ArrayList<Object>());
				}
			});
		}
		try {
			Activity info = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), Frag1_Info_Activity.class)
					.putExtra("articleID", "601"));
			AppDriver.waitFor(WalletTest.shows(info, "今日早课"));
			info.findViewById(R.id.title_share).performClick();
			PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			sheet.getContentView().findViewById(R.id.share_wx).performClick();
			AppDriver.waitFor(WalletTest.toast("WEIXIN 分享成功啦"));
			assertTrue(s.log.contains("feed/ShareArticle user " + u.id + " -> 0"));
		} finally {
			s.on("feed/getarticledetails11", feed);
		}
	}
}
