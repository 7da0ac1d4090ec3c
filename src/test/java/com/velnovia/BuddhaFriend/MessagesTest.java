/*
 * Checks the message centre: four messages are planted straight into the backend, then the badge,
 * per-kind counts and three lists are driven and the read flags checked. unread counts one user's
 * unread messages of one kind, and text builds a polling condition on a visible TextView;
 * IntegrationTest uses both.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Messages;
import backend.Server;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	static Messages messages() {
		return (Messages) AppDriver.server().handler("feed/GetNewPushMsgCount");
	}

	/**
	 * Scans every stored map under the store lock; To unboxes as Long, Kind as Integer, Read as
	 * Boolean. A comment to a with Read false counts 1 for unread(a, COMMENT), 0 for others.
	 */
	static int unread(long user, int kind) {
		int n = 0;
		synchronized (AppDriver.server().store) {
			for (Map<String, Object> m : messages().all) {
				if ((Long) m.get("To") == user && (Integer) m.get("Kind") == kind && !(Boolean) m.get("Read")) {
					n++;
				}
			}
		}
		return n;
	}

	static Callable<Boolean> text(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				View v = a.findViewById(id);
				// Missing or hidden views count as not ready, so a badge hidden while empty never
				// matches.
				return v != null && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString());
			}
		};
	}

	@Test
	public void messagesTabShowsUnreadCountsAndEachListMarksItsKindRead() throws Exception {
		final User author = AppDriver.newUser("13860000101", "pass1234", "作者");
		final User fan = AppDriver.newUser("13860000102", "pass1234", "读者");
		synchronized (AppDriver.server().store) {
			Messages m = messages();
			m.notify(author.id, Messages.COMMENT, Server.map("FromUserId", fan.id, "ArticleID", 501, "ArticleType", 1,
					"Topic", "晨课", "Content", "随喜赞叹", "ParentReviewID", 9001));
			m.notify(author.id, Messages.PRAISE, Server.map("FromUserId", fan.id, "ArticleID", 501, "ArticleType", 1, "Topic", "晨课"));
			m.notify(author.id, Messages.NOTICE, Server.map("FromUserId", fan.id, "ArticleID", 502, "ArticleType", 2, "Topic", "请教师父"));
			// The author's like of their own article is planted too; the badge of 3 and like count
			// of 1 show it is left out.
			m.notify(author.id, Messages.PRAISE, Server.map("FromUserId", author.id, "ArticleID", 501, "ArticleType", 1));
		}
		Activity main = AppDriver.login("13860000101", "pass1234");
		AppDriver.waitFor(text(main, R.id.unread_msg_number, "3"));
		main.findViewById(R.id.main_msg_lay).performClick();
		AppDriver.waitFor(text(main, R.id.zan_unread_count, "1"));

		main.findViewById(R.id.frag_msg_pl).performClick();
		final Activity comments = AppDriver.next(main);
		AppDriver.waitFor(WalletTest.shows(comments, "随喜赞叹"));
		assertTrue(AppDriver.texts(comments).contains("@读者"));
		comments.findViewById(R.id.zan_reply).performClick();
		AppDriver.waitFor(WalletTest.ok());
		((EditText) comments.findViewById(R.id.et_sendmessage)).setText("感恩");
		comments.findViewById(R.id.chatmulti_send).performClick();
		AppDriver.waitFor(WalletTest.toast("评论成功"));
		// Replying marks the author's comment read and sends the fan one new comment message.
		assertEquals(0, unread(author.id, Messages.COMMENT));
		assertEquals(1, unread(fan.id, Messages.COMMENT));

		main.findViewById(R.id.frag_msg_zan).performClick();
		Activity zan = AppDriver.next(main);
		AppDriver.waitFor(WalletTest.shows(zan, "读者"));
		main.findViewById(R.id.frag_msg_systemt_notif).performClick();
		Activity notices = AppDriver.next(main);
		AppDriver.waitFor(WalletTest.shows(notices, "请教师父"));
		// Polled because viewing the like and notice lists marks them read only after they load.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unread(author.id, Messages.PRAISE) + unread(author.id, Messages.NOTICE) == 0;
			}
		});
	}
}
