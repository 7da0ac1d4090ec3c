/*
 * Drives whole user flows that cross screens, against the backend that AppDriver.server() exposes.
 * Each test sets up users and content through backend calls, logs in through the UI and clicks
 * through activities. It then checks what a list renders or what the backend store holds. Results
 * arrive asynchronously, so checks are polled through FeedTest.await and AppDriver.waitFor, and
 * direct store reads are synchronized on the server's store. One test sets a system property for
 * the device location, and the @After hook removes it so later tests run without it.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Events;
import backend.Messages;
import backend.User;

import com.google.gson.JsonObject;
import com.velnovia.BuddhaFriend.view.RefreshListView;

/** Jobs that join two areas: a user's posts and questions, events in the feed, messages from acts, @ a master found nearby, a question shared privately. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h2000dp")
public class IntegrationTest {
	/**
	 * Shared password for every user these tests create; each login passes it back with that
	 * user's phone number.
	 */
	static final String PASS = "pw123456";

	@After
	public void noFix() {
		// Clearing an absent property is harmless, so this runs after every test, not just the
		// location one.
		System.clearProperty("buddhafriend.location");
	}

	/** Waits until a row of the list's own adapter shows the text. */
	static void listShows(final ListView list, final String text) {
		// Polls until one row contains the text; each row is flattened by FeedTest.collect into
		// strings, and only that one row's strings are searched.
		FeedTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// The cast holds only while the list has header or footer views, since only then
				// does ListView wrap its adapter; a null adapter makes the loop guard return false
				// so the poll retries.
				HeaderViewListAdapter h = (HeaderViewListAdapter) list.getAdapter();
				for (int i = 0; h != null && i < h.getWrappedAdapter().getCount(); i++) {
					List<String> t = new ArrayList<String>();
					// Rows come from the wrapped adapter, so header and footer views are skipped,
					// and a null convertView builds a fresh view whether or not the row is on
					// screen.
					FeedTest.collect(h.getWrappedAdapter().getView(i, null, list), t);
					if (t.toString().contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * A visitor reaches the author's page from the avatar on the author's feed row; the page's two
	 * tabs switch one list between the author's articles and questions.
	 */
	@Test
	public void userPageShowsTheirArticleAndTheirQuestion() throws Exception {
		User a = AppDriver.newUser("13870000001", PASS, "页主");
		User m = ImTest.master("13870000002", "Jue");
		FeedTest.api(a, "feed/PublishArticle", "Content", "页主的文章", "ArticlesPic", "", "Title", "");
		// The question is addressed through MasterUserId to the master created above.
		FeedTest.api(a, "feed/PublishAskzen", "Topic", "页主的提问", "Content", "请师开示", "AskzenPic", "", "MasterUserId", m.id);
		AppDriver.newUser("13870000003", PASS, "访客");
		Activity main = AppDriver.login("13870000003", PASS);
		final RefreshListView feed = FeedTest.feed(main);
		listShows(feed, "页主的文章");
		FeedTest.row(feed, "页主的文章").findViewById(R.id.frag_main_head).performClick();
		// AppDriver.next returns the activity the click started; since both tabs reuse one list,
		// each listShows waits only after its own tab click.
		Activity page = AppDriver.next(main);
		ListView list = (ListView) page.findViewById(R.id.userCen_listview);
		page.findViewById(R.id.user_cen_dt_Lay).performClick();
		listShows(list, "页主的文章");
		page.findViewById(R.id.user_cen_tw_Lay).performClick();
		listShows(list, "页主的提问");
	}

	/**
	 * The user follows one of two masters, so the default feed shows the other master's event
	 * while the second top tab narrows to the followed master's event alone.
	 */
	@Test
	public void aFollowedMastersEventShowsInTheFeedAndIsLikedFromTheList() throws Exception {
		User m = ImTest.master("13870000011", "Ding");
		User o = ImTest.master("13870000012", "Wu");
		for (User u : new User[] { m, o }) {
			// The title depends on the poster, so the followed master's event can be told apart
			// from the other.
			FeedTest.api(u, "feed/AddEvent", "EventTitle", u == m ? "放生法会" : "路人法会", "Content", "共修", "EventAddress", "山门",
					"EventStartTime", "2027年01月01日 08:00", "EventEndTime", "2027年01月01日 12:00", "Cost", "0",
					"Limitednumber", 0, "EventPic", "");
		}
		final User a = AppDriver.newUser("13870000013", PASS, "随喜者");
		FeedTest.api(a, "user/AddFocus", "FocusUserID", m.id);
		Activity main = AppDriver.login("13870000013", PASS);
		final RefreshListView list = FeedTest.feed(main);
		listShows(list, "路人法会");
		main.findViewById(R.id.frag_main_top2).performClick();
		listShows(list, "放生法会");
		// Exactly one row proves the unfollowed master's event is absent from this tab.
		assertEquals(1, FeedTest.rows(list));
		FeedTest.row(list, "放生法会").findViewById(R.id.fragmain_list_send_msg_hd).performClick();
		FeedTest.popupItem(R.id.fragmain_dialog_zan).performClick();
		final Events events = (Events) AppDriver.server().handler("feed/AddEvent");
		FeedTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// Same lock that MessagesTest.unread takes when reading the store.
				synchronized (AppDriver.server().store) {
					for (Events.Event e : events.events.values()) {
						if (e.title.equals("放生法会")) {
							// The poll stops at the first event with this title and succeeds only
							// once the liking user's id is in its praise collection.
							return e.praise.contains(a.id);
						}
					}
				}
				return false;
			}
		});
		// The row label reflecting one like shows the list itself refreshed after the server
		// change.
		listShows(list, "1赞");
	}

	/**
	 * A reader likes and comments on an article; the author sees two unread messages, one per
	 * kind, and opening each list marks its kind read.
	 */
	@Test
	public void aCommentAndALikeAreMessagesForTheAuthorUntilRead() throws Exception {
		final User a = AppDriver.newUser("13870000021", PASS, "文作者");
		FeedTest.api(a, "feed/PublishArticle", "Content", "待评的文章", "ArticlesPic", "", "Title", "");
		AppDriver.newUser("13870000022", PASS, "评者");
		final Activity info = FeedTest.open(AppDriver.login("13870000022", PASS), "待评的文章", R.id.frag_main_itemlay_wz);
		// Waiting for the zero count ensures the detail has loaded before its send menu is used.
		FeedTest.awaitText(info, "0个赞");
		info.findViewById(R.id.frag1_info_send).performClick();
		FeedTest.popupItem(R.id.fragmain_dialog_zan).performClick();
		FeedTest.awaitText(info, "1个赞");
		info.findViewById(R.id.frag1_info_send).performClick();
		FeedTest.popupItem(R.id.fragmain_dialog_pl).performClick();
		FeedTest.type(info, R.id.et_sendmessage, "写得真好");
		info.findViewById(R.id.chatmulti_send).performClick();
		FeedTest.awaitText(info, "1个评论");

		Activity main = AppDriver.login("13870000021", PASS);
		// The badge sums both kinds: one like plus one comment gives 2.
		AppDriver.waitFor(MessagesTest.text(main, R.id.unread_msg_number, "2"));
		main.findViewById(R.id.main_msg_lay).performClick();
		AppDriver.waitFor(MessagesTest.text(main, R.id.comment_unread_count, "1"));
		AppDriver.waitFor(MessagesTest.text(main, R.id.zan_unread_count, "1"));
		main.findViewById(R.id.frag_msg_pl).performClick();
		Activity comments = AppDriver.next(main);
		AppDriver.waitFor(WalletTest.shows(comments, "写得真好"));
		main.findViewById(R.id.frag_msg_zan).performClick();
		Activity zan = AppDriver.next(main);
		AppDriver.waitFor(WalletTest.shows(zan, "评者"));
		FeedTest.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Compares the whole JSON text, so key order or an extra field would fail it;
				// polled so both lists have time to mark their messages read.
				return FeedTest.api(a, "feed/GetNewPushMsgCount").toString().equals("{\"CommentCount\":0,\"NoticeCount\":0,\"PraiseCount\":0}");
			}
		});
	}

	/**
	 * Checks message rules through backend calls alone, with no screens.
	 */
	@Test
	public void messagesGoToTheAuthorAndTheRepliedUserAndAReplyFromTheListJoinsItsThread() throws Exception {
		User a = AppDriver.newUser("13870000051", PASS, "甲");
		User b = AppDriver.newUser("13870000052", PASS, "乙");
		User c = AppDriver.newUser("13870000053", PASS, "丙");
		User m = ImTest.master("13870000054", "Kong");
		FeedTest.api(a, "feed/PublishArticle", "Content", "规则文章", "ArticlesPic", "", "Title", "");
		String id = FeedTest.api(a, "feed/PersonalPageData", "UserId", a.id, "PageIndex", 1, "PageSize", 10)
				.getAsJsonArray().get(0).getAsJsonObject().get("ArticleID").getAsString();
		FeedTest.api(a, "feed/Addpraise", "ArticleID", id);
		FeedTest.api(b, "feed/Addpraise", "ArticleID", id);
		FeedTest.api(b, "feed/Addpraise", "ArticleID", id);
		// Three like calls, one by the author on their own article and two by b, leave exactly one
		// unread like for the author.
		assertEquals(1, MessagesTest.unread(a.id, Messages.PRAISE));
		FeedTest.api(b, "feed/commentarticle", "ArticleID", id, "Content", "一评", "ParentReviewID", 0, "ATUserID", 0);
		JsonObject d = FeedTest.api(a, "feed/getarticledetails11", "ArticleID", id).getAsJsonObject();
		// The first comment's FeedreviewID is the thread id that later replies pass as
		// ParentReviewID.
		long thread = d.get("CommentList").getAsJsonArray().get(0).getAsJsonObject().get("FeedreviewID").getAsLong();
		// c replies in b's thread and @s b; the author gets one per comment, b one for the @, c
		// none for their own, giving "2 1 0".
		FeedTest.api(c, "feed/commentarticle", "ArticleID", id, "Content", "二评", "ParentReviewID", thread, "ATUserID", b.id);
		assertEquals("2 1 0", MessagesTest.unread(a.id, Messages.COMMENT) + " " + MessagesTest.unread(b.id, Messages.COMMENT)
				+ " " + MessagesTest.unread(c.id, Messages.COMMENT));
		// A reply with ArticleType 1 and the thread id lands on the same article, raising its
		// comment count to 3 and giving c, named by AtUserID, one unread.
		FeedTest.api(b, "feed/ReplyToComment", "ArticleID", id, "ArticleType", 1, "AuthorID", 0, "AtUserID", c.id,
				"ParentReviewID", thread, "Content", "三评");
		d = FeedTest.api(a, "feed/getarticledetails11", "ArticleID", id).getAsJsonObject();
		assertEquals("3", d.get("CommentCount").getAsString());
		assertEquals(1, MessagesTest.unread(c.id, Messages.COMMENT));

		FeedTest.api(m, "feed/AddEvent", "EventTitle", "规则法会", "Content", "共修", "EventAddress", "山门", "EventStartTime", "一",
				"EventEndTime", "二", "Cost", "0", "Limitednumber", 0, "EventPic", "");
		// Event listings also carry the event id under the ArticleID key.
		String e = FeedTest.api(m, "personaldata/PersonalEventData", "UserId", m.id, "PageIndex", 1, "PageSize", 10)
				.getAsJsonArray().get(0).getAsJsonObject().get("ArticleID").getAsString();
		FeedTest.api(b, "feed/AddEventPraise", "EventID", e);
		FeedTest.api(b, "feed/CommentEvent", "EventID", e, "Content", "随喜", "ParentReviewID", 0, "ATUserID", 0);
		// One like and one comment by b give the master one unread of each kind.
		assertEquals("1 1", MessagesTest.unread(m.id, Messages.PRAISE) + " " + MessagesTest.unread(m.id, Messages.COMMENT));
		long k = FeedTest.api(m, "feed/ViewEventData11", "EventID", e).getAsJsonObject().get("CommentList").getAsJsonArray()
				.get(0).getAsJsonObject().get("EventreviewID").getAsLong();
		// ArticleType 3 sends the reply to the event with EventreviewID as parent; the count rises
		// to 2 and b, with one unread from c's @ earlier, now has 2.
		FeedTest.api(m, "feed/ReplyToComment", "ArticleID", e, "ArticleType", 3, "AtUserID", b.id, "ParentReviewID", k, "Content", "同喜");
		assertEquals("2", FeedTest.api(m, "feed/ViewEventData11", "EventID", e).getAsJsonObject().get("CommentCount").getAsString());
		assertEquals(2, MessagesTest.unread(b.id, Messages.COMMENT));
		FeedTest.api(b, "feed/ForwardArticle", "ArticleID", e, "ArticleType", 3, "Title", "同去");
		String feed = FeedTest.api(b, "feed/getSelectArticles", "PageIndex", 1, "PageSize", 10, "StartPoint", 0).toString();
		// Matches the exact adjacent JSON fields, so field order matters; the feed text is the
		// failure message.
		assertTrue(feed, feed.contains("\"ArticleType\":\"3\",\"ForwardArticleId\":\"" + e + "\""));
	}

	@Test
	public void aMasterFoundNearbyIsFollowedAndThenAtted() throws Exception {
		// Fixes the device location; the master is then placed 0.01 degrees of latitude away,
		// about 1.1 km, so the master counts as nearby.
		System.setProperty("buddhafriend.location", "47.0,92.0,新疆维吾尔自治区,阿勒泰地区,阿勒泰");
		User m = ImTest.master("13870000031", "Zhao");
		synchronized (AppDriver.server().store) {
			m.lat = 47.01;
			m.lon = 92.0;
		}
		AppDriver.newUser("13870000032", PASS, "新问者");
		Activity main = AppDriver.login("13870000032", PASS);
		main.findViewById(R.id.main_center_img).performClick();
		Activity center = AppDriver.next(main);
		center.findViewById(R.id.frag_center_wc).performClick();
		Activity ask = AppDriver.next(center);
		// Opening the ask screen starts the master picker at once, whose confirm dialog must be
		// accepted before the nearby search opens.
		Activity pick = AppDriver.next(ask);
		FeedTest.await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				return d != null && d.findViewById(R.id.dialog_queren) != null;
			}
		});
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		Activity ds = AppDriver.next(pick);
		ListView near = (ListView) ds.findViewById(R.id.fh_ds_listivew);
		listShows(near, "Zhao");
		FeedTest.row(near, "Zhao").findViewById(R.id.fxfy_lay1).performClick();
		FeedTest.finished(ds);
		// Robolectric does not deliver activity results, so the return to pick is replayed by hand
		// with result code 0 (Activity.RESULT_CANCELED) and no data.
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, 0, null);
		final ListView masters = (ListView) pick.findViewById(R.id.atdashi_listview);
		FeedTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return masters.getAdapter() != null && FeedTest.row(masters, "Zhao") != null;
			}
		});
		FeedTest.row(masters, "Zhao").findViewById(R.id.im_item_lin).performClick();
		// Pick's own result code and intent are forwarded to ask the same way, which fills the
		// input with the @, the name and a trailing space.
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
		assertEquals("@Zhao ", ((EditText) ask.findViewById(R.id.wenchan_input)).getText().toString());
	}

	@Test
	public void aQuestionSharedPrivatelyOpensAsAQuestion() throws Exception {
		User m = ImTest.master("13870000041", "Ming");
		User a = AppDriver.newUser("13870000042", PASS, "Qi");
		// Befriending puts the master among the asker's recent contacts used by the private share.
		ImTest.befriend(m, a);
		FeedTest.api(a, "feed/PublishAskzen", "Topic", "私信的提问", "Content", "Q42", "AskzenPic", "", "MasterUserId", m.id);
		Activity q = FeedTest.open(AppDriver.login("13870000042", PASS), "私信的提问", R.id.frag2_list_wenchan2);
		FeedTest.awaitText(q, "Q42");
		q.findViewById(R.id.title_share).performClick();
		FeedTest.popupItem(R.id.share_sixin_qun).performClick();
		Activity contacts = AppDriver.next(ImTest.clicked(AppDriver.next(q), R.id.lately_friendlist));
		ImTest.waitRow((ListView) contacts.findViewById(R.id.contacts_listview), "Ming").findViewById(R.id.im_item_lin).performClick();
		ImTest.send("分享成功");
		Activity chat = ImTest.chatWith("13870000041", "Qi");
		ListView bubbles = (ListView) chat.findViewById(R.id.list);
		// Clicks the bubble showing the question text at the last position; the started intent
		// must open QuestionActivity.
		bubbles.performItemClick(ImTest.waitRow(bubbles, "Q42"), bubbles.getAdapter().getCount() - 1, 0);
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(com.velnovia.BuddhaFriend.activity.QuestionActivity.class.getName(), open.getComponent().getClassName());
		// The lazy prefix stops at the first ArticleID in the feed JSON and replaceAll keeps only
		// its digits, which must equal the QuestionID extra.
		assertEquals(FeedTest.feedOf(a).replaceAll(".*?\"ArticleID\":\"(\\d+)\".*", "$1"), open.getStringExtra("QuestionID"));
	}
}
