/*
 * Covers the home feed and posts from the reader's side: browsing, paging, pull-down refresh,
 * likes, comments and replies, forwarding, and publishing articles with photos. It also covers
 * asking and answering questions, viewing and saving a photo, the friends tab and starting
 * offline. Posts are seeded by calling the server's JSON API over HTTP as a user would (api),
 * while the app itself is driven through its screens. Results are checked on screen, and also by
 * reading the feed back through the same API as JSON text. Row lookups search the attached list
 * children by substring. Every wait polls through AppDriver.waitFor, which idles the main looper
 * between checks.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;
import backend.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnovia.BuddhaFriend.AppDriver.Gallery;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

/**
 * The tall screen qualifier lets more rows be laid out at once. This matters because row only
 * searches the list's attached children.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h2000dp")
public class FeedTest {
	/** Posts through the server's API as the user, like the app does; returns ResponseParams. */
	static com.google.gson.JsonElement api(User u, String path, Object... kv) throws Exception {
		// The token makes the request count as u. The remaining arguments are read as name/value
		// pairs, so they must come in an even number.
		JsonObject body = new JsonObject();
		body.addProperty("Token", u.token);
		for (int i = 0; i < kv.length; i += 2) {
			// Server.GSON turns each value into JSON, so numbers, strings and arrays keep their
			// types in the body; for example, a String[] becomes a JSON array.
			body.add((String) kv[i], Server.GSON.toJsonTree(kv[i + 1]));
		}
		// Setting doOutput makes HttpURLConnection send the body as a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().url() + "/appv110/" + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// \A matches only at the start of input, so next() returns the whole response body as one
		// token.
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Only ResponseParams is returned. When the server sends it as JSON null it comes back as
		// JsonNull, which the question-deletion test relies on.
		return JsonParser.parseString(s).getAsJsonObject().get("ResponseParams");
	}

	static String status(com.google.gson.JsonElement e) {
		// Reads Status as a string; for example, the follow in askAFollowedMaster must give "1".
		return e.getAsJsonObject().get("Status").getAsString();
	}

	static RefreshListView feed(Activity main) {
		return (RefreshListView) main.findViewById(R.id.fragmain_listview);
	}

	/** The shown row of the list whose texts include the text, or null. */
	static View row(ListView list, String text) {
		// The row's texts are joined with toString and searched as a substring, so "1赞" would also
		// match "11赞". Null comes back when no attached row holds the text.
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> t = new ArrayList<String>();
			collect(list.getChildAt(i), t);
			if (t.toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Empty texts are kept and hints ignored; a hidden view's whole subtree is skipped.
	 */
	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void await(Callable<Boolean> c) {
		AppDriver.waitFor(c);
	}

	/** Waits until the list shows a row with the text, and returns it. */
	static View awaitRow(final ListView list, final String text) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, text) != null;
			}
		});
		// The row is searched again because the wait only reports a boolean, not the view it
		// found.
		return row(list, text);
	}

	static View popupItem(int id) {
		// The popup is found as the latest one the application showed, so it must be opened just
		// before this is called.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Two photos in the device's gallery, served by a MediaStore stand-in. */
	static void gallery() throws Exception {
		// Two 40×30 PNGs are written to temp files, and adding i to the fill colour makes their
		// pixels differ. The width of 40 is checked again in viewAPhotoFullSizeAndSaveIt.
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			File f = File.createTempFile("photo", ".png");
			Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff336699 + i);
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths[i] = f.getPath();
		}
		AppDriver.gallery(paths);
	}

	/** From a screen's picture button through SelectPictureActivity: picks every photo. */
	static void pickPhotos(Activity screen) {
		screen.findViewById(R.id.fb_buttom_tk).performClick();
		final Activity pick = AppDriver.next(screen);
		final GridView grid = (GridView) pick.findViewById(R.id.gridview);
		// The picker's grid may fill after the screen opens, so its count is awaited before any
		// cell is clicked.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == Gallery.paths.size();
			}
		});
		for (int i = 0; i < Gallery.paths.size(); i++) {
			grid.performItemClick(null, i, i);
		}
		pick.findViewById(R.id.btn_ok).performClick();
		// The result is passed back by hand, along with the intent the screen itself started for a
		// result, so the screen matches it to its own request.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	@Test
	public void browseHomeFeedAndLikeFromTheList() throws Exception {
		final User b = AppDriver.newUser("13810000002", "pass1234", "作者乙");
		// The fix is set before publishing. The post sits at latitude 30.005, and 0.005° of
		// latitude is about 556 m, the distance the row is expected to show.
		MyLocationListener.getlatitude = 30.0;
		MyLocationListener.getlongitude = 120.0;
		api(b, "feed/PublishArticle", "Content", "浏览测试的文章", "ArticlesPic", "", "Latitude", 30.005, "Longitude", 120.0, "Title", "");
		AppDriver.newUser("13810000001", "pass1234", "读者甲");
		Activity main = AppDriver.login("13810000001", "pass1234");
		final RefreshListView list = feed(main);
		awaitRow(list, "浏览测试的文章");
		View r = row(list, "浏览测试的文章");
		List<String> t = new ArrayList<String>();
		collect(r, t);
		assertTrue(t.toString(), t.contains("作者乙") && t.contains("0赞") && t.contains("556m"));
		r.findViewById(R.id.fragmain_list_send_msg).performClick();
		popupItem(R.id.fragmain_dialog_zan).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls the author's first page until the server reports one like, by looking for
				// SupportCount "1" in the JSON text.
				return api(b, "feed/getSelectArticles", "PageIndex", 1, "PageSize", 10).toString().contains("\"SupportCount\":\"1\"");
			}
		});
		assertTrue(t.toString(), row(list, "1赞") != null);
		// A second tap: the popup says 已赞 and sends nothing.
		int likes = AccountsTest.count("feed/Addpraise");
		row(list, "1赞").findViewById(R.id.fragmain_list_send_msg).performClick();
		assertEquals("已赞", ((TextView) popupItem(R.id.zan_dialog_text)).getText().toString());
		popupItem(R.id.fragmain_dialog_zan).performClick();
		// The sleep and idle give any request the second tap might send time to arrive before the
		// count is compared.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(likes, AccountsTest.count("feed/Addpraise"));
		assertTrue(row(list, "1赞") != null);
	}

	static int rows(ListView list) {
		// Counts the rows in the wrapped adapter, which leaves out header and footer views such as
		// the loadFull footer.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls the list to its end and lets it settle, as a fling to the bottom does. */
	static void scrollToEnd(RefreshListView list) {
		list.setSelection(list.getCount() - 1);
		// A wait whose condition is already true idles the main looper once, so the selection is
		// laid out before the idle scroll state is reported.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void homeFeedLoadsNextPagesUntilNoMore() throws Exception {
		User b = AppDriver.newUser("13810000012", "pass1234", "作者丙");
		// 12 posts with a page size of 10 give two pages: 10 rows, then 2.
		for (int i = 1; i <= 12; i++) {
			api(b, "feed/PublishArticle", "Content", "分页文章" + i, "ArticlesPic", "", "Title", "");
		}
		AppDriver.newUser("13810000011", "pass1234", "读者丁");
		final RefreshListView list = feed(AppDriver.login("13810000011", "pass1234"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list) == 10;
			}
		});
		final View full = list.findViewById(R.id.loadFull);
		// At most 20 rounds are tried. Each round waits for more rows or for loadFull to show, so
		// a fetch that adds nothing still ends its round.
		for (int i = 0; i < 20 && full.getVisibility() != View.VISIBLE; i++) {
			final int before = rows(list);
			scrollToEnd(list);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list) > before || full.getVisibility() == View.VISIBLE;
				}
			});
		}
		assertEquals(View.VISIBLE, full.getVisibility());
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			List<String> t = new ArrayList<String>();
			// Each row is rebuilt from the adapter, so rows off screen are read too. contains
			// matches whole texts, so 分页文章1 does not match 分页文章10 to 12.
			collect(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list), t);
			all.add(t.contains("分页文章1") ? "分页文章1" : t.contains("分页文章12") ? "分页文章12" : "");
		}
		// 分页文章12, published last, must come above 分页文章1, and 分页文章1 must appear only once, so no
		// page was added twice.
		assertTrue(all.toString(), all.indexOf("分页文章12") < all.indexOf("分页文章1") && all.indexOf("分页文章1") == all.lastIndexOf("分页文章1"));
	}

	@Test
	public void pullDownRefreshShowsNewPosts() throws Exception {
		User b = AppDriver.newUser("13810000022", "pass1234", "作者戊");
		api(b, "feed/PublishArticle", "Content", "刷新前的文章", "ArticlesPic", "", "Title", "");
		AppDriver.newUser("13810000021", "pass1234", "读者己");
		final RefreshListView list = feed(AppDriver.login("13810000021", "pass1234"));
		awaitRow(list, "刷新前的文章");
		api(b, "feed/PublishArticle", "Content", "刷新后的文章", "ArticlesPic", "", "Title", "");
		long t = SystemClock.uptimeMillis();
		// A drag from y=10 down to y=400 over 100 ms at the top of the list acts as a pull-down,
		// which is expected to reload and show the newer post.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		awaitRow(list, "刷新后的文章");
	}

	static Activity finished(final Activity a) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		return a;
	}

	static void awaitText(final Activity a, final String text) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (String t : AppDriver.texts(a)) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The first page of the feed as the user sees it, as JSON text. */
	static String feedOf(User u) throws Exception {
		return api(u, "feed/getSelectArticles", "PageIndex", 1, "PageSize", 10).toString();
	}

	/** Opens a post of the home feed by tapping its row. */
	static Activity open(Activity main, final String text, int area) {
		awaitRow(feed(main), text).findViewById(area).performClick();
		return AppDriver.next(main);
	}

	@Test
	public void readArticleLikeCommentReplyAndAuthorDeletes() throws Exception {
		final User b = AppDriver.newUser("13810000032", "pass1234", "作者庚");
		api(b, "feed/PublishArticle", "Content", "详情测试的文章", "ArticlesPic", "", "Title", "");
		AppDriver.newUser("13810000031", "pass1234", "读者辛");
		// Tapping the row's article area opens the article's details screen.
		final Activity info = open(AppDriver.login("13810000031", "pass1234"), "详情测试的文章", R.id.frag_main_itemlay_wz);
		awaitText(info, "0个赞");
		assertTrue(AppDriver.texts(info).contains("作者庚"));
		info.findViewById(R.id.frag1_info_send).performClick();
		popupItem(R.id.fragmain_dialog_zan).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(info).contains("1个赞");
			}
		});
		info.findViewById(R.id.frag1_info_send).performClick();
		popupItem(R.id.fragmain_dialog_pl).performClick();
		type(info, R.id.et_sendmessage, "读后有感");
		info.findViewById(R.id.chatmulti_send).performClick();
		awaitText(info, "1个评论");
		assertTrue(AppDriver.texts(info).contains("点赞用户"));
		ListView comments = (ListView) info.findViewById(R.id.frag1_info_listview);
		View first = comments.getAdapter().getView(0, null, comments);
		List<String> t = new ArrayList<String>();
		collect(first, t);
		assertTrue(t.toString(), t.contains("读后有感"));
		first.findViewById(R.id.ym_info_content).performClick();
		type(info, R.id.et_sendmessage, "多谢指教");
		info.findViewById(R.id.chatmulti_send).performClick();
		awaitText(info, "2个评论");
		// The greedy .* lands on the last ArticleID that is followed, with no closing brace
		// between them ([^}]*), by this article's text. That gives this article's id.
		String id = feedOf(b).replaceAll(".*\"ArticleID\":\"(\\d+)\"[^}]*详情测试的文章.*", "$1");
		// One like plus two comments: the comment and its reply.
		assertTrue(feedOf(b).contains("\"SupportCount\":\"1\",\"CommentCount\":\"2\""));

		// Logging in as the author switches the app's session, so the screen launched next is seen
		// by the author.
		AppDriver.login("13810000032", "pass1234");
		Activity mine = AppDriver.launch(new Intent(info, com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity.class)
				.putExtra("articleID", id));
		awaitText(mine, "详情测试的文章");
		mine.findViewById(R.id.title_share).performClick();
		popupItem(R.id.share_delet).performClick();
		// Confirms the delete in the dialog the share popup opens.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		finished(mine);
		assertFalse(feedOf(b).contains("详情测试的文章"));
	}

	@Test
	public void publishArticleWithPhotosShowsInFeed() throws Exception {
		gallery();
		final User a = AppDriver.newUser("13810000041", "pass1234", "作者壬");
		final Activity main = AppDriver.login("13810000041", "pass1234");
		main.findViewById(R.id.main_center_img).performClick();
		Activity center = AppDriver.next(main);
		center.findViewById(R.id.frag_center_fb).performClick();
		Activity write = AppDriver.next(center);
		pickPhotos(write);
		type(write, R.id.fabiao_input, "带图的新文章");
		write.findViewById(R.id.fabiao_send_bnt).performClick();
		finished(write);
		String f = feedOf(a);
		// Both picked photos must come back as uploaded up/<digits>.jpg paths. Topic is empty
		// because no title was typed.
		assertTrue(f, f.matches(".*\"Content\":\"带图的新文章\",\"Topic\":\"\",\"ArticlesPic\":\\[\"up/\\d+\\.jpg\",\"up/\\d+\\.jpg\"\\].*"));
		// Result code 20 is passed back to center, which is then expected to finish. It is then
		// passed to main, which is expected to reload the feed with the new post.
		shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, 20, null);
		finished(center);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 20, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return row(feed(main), "带图的新文章") != null;
			}
		});
	}

	@Test
	public void askAFollowedMaster() throws Exception {
		// The nick is empty, so the name shown and sent is the Buddhist name set below.
		User m = AppDriver.newUser("13810000052", "pass1234", "");
		synchronized (AppDriver.server().store) {
			m.type = "2";
			m.buddhistName = "慧明法师";
		}
		User a = AppDriver.newUser("13810000051", "pass1234", "问者癸");
		assertEquals("1", status(api(a, "user/AddFocus", "UserID", a.id, "FocusUserID", m.id)));
		Activity main = AppDriver.login("13810000051", "pass1234");
		main.findViewById(R.id.main_center_img).performClick();
		Activity center = AppDriver.next(main);
		center.findViewById(R.id.frag_center_wc).performClick();
		Activity ask = AppDriver.next(center);
		// The ask screen opens the master picker by itself, so next(ask) catches it without a
		// click.
		Activity pick = AppDriver.next(ask);
		final ListView masters = (ListView) pick.findViewById(R.id.atdashi_listview);
		awaitRow(masters, "慧明法师");
		row(masters, "慧明法师").findViewById(R.id.im_item_lin).performClick();
		// The picker's result is handed to ask with an intent naming AitDaShiActivity as the
		// request.
		shadowOf(ask).receiveResult(new Intent(ask, com.velnovia.BuddhaFriend.activity.AitDaShiActivity.class),
				shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		type(ask, R.id.wenchan_title, "如何安心");
		EditText body = (EditText) ask.findViewById(R.id.wenchan_input);
		// Appends to whatever the field already holds rather than replacing it.
		body.setText(body.getText() + "请法师开示");
		ask.findViewById(R.id.wenchan_send_bnt).performClick();
		finished(ask);
		String f = feedOf(a);
		// The question must carry the typed body, the title as Topic, and the master's id and
		// Buddhist name.
		assertTrue(f, f.matches(".*\"Content\":\"请法师开示\",\"Topic\":\"如何安心\".*\"ATMasterUserId\":\"" + m.id
				+ "\",\"ATMasterUserName\":\"慧明法师\".*"));
	}

	@Test
	public void masterAnswersAQuestion() throws Exception {
		User m = AppDriver.newUser("13810000062", "pass1234", "");
		synchronized (AppDriver.server().store) {
			m.type = "2";
			m.buddhistName = "净空法师";
		}
		User a = AppDriver.newUser("13810000061", "pass1234", "问者子");
		// m gets two questions: the first is answered from its own screen, the second from its row
		// in the feed.
		api(a, "feed/PublishAskzen", "Topic", "何为放下", "Content", "弟子不解", "AskzenPic", "", "MasterUserId", m.id);
		api(a, "feed/PublishAskzen", "Topic", "何为精进", "Content", "弟子懈怠", "AskzenPic", "", "MasterUserId", m.id);
		Activity main = AppDriver.login("13810000062", "pass1234");
		Activity q = open(main, "何为放下", R.id.frag2_list_wenchan2);
		awaitText(q, "弟子不解");
		q.findViewById(R.id.frag2_wlhd_bnt).performClick();
		Activity answer = AppDriver.next(q);
		type(answer, R.id.answer_input, "放下即是自在");
		answer.findViewById(R.id.answer_send_bnt).performClick();
		finished(answer);
		// The answer screen's result code is passed back to the question screen, which must then
		// show the answer.
		shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent, shadowOf(answer).getResultCode(), null);
		awaitText(q, "放下即是自在");

		// Answered from the feed row, the feed reloads and shows the answer.
		answer = open(main, "何为精进", R.id.frag2_user_jiehuo_bnt);
		type(answer, R.id.answer_input, "精进即不退");
		answer.findViewById(R.id.answer_send_bnt).performClick();
		finished(answer);
		// This time the result goes to main, whose feed must reload and show the answer in a row.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(answer).getResultCode(), null);
		final RefreshListView list = feed(main);
		awaitRow(list, "精进即不退");
	}

	@Test
	public void forwardAnArticleFromTheFeed() throws Exception {
		User b = AppDriver.newUser("13810000072", "pass1234", "作者丑");
		api(b, "feed/PublishArticle", "Content", "值得转发的文章", "ArticlesPic", "", "Title", "");
		User a = AppDriver.newUser("13810000071", "pass1234", "转发者寅");
		Activity main = AppDriver.login("13810000071", "pass1234");
		final RefreshListView list = feed(main);
		awaitRow(list, "值得转发的文章");
		row(list, "值得转发的文章").findViewById(R.id.fragmain_list_send_msg).performClick();
		popupItem(R.id.fragmain_dialog_zf).performClick();
		Activity fwd = AppDriver.next(main);
		assertTrue(AppDriver.texts(fwd).contains("@作者丑"));
		type(fwd, R.id.forward_title_ed, "大家都来看看");
		fwd.findViewById(R.id.forward_send_bnt).performClick();
		finished(fwd);
		String f = feedOf(a);
		assertTrue(f, f.contains("\"Author\":\"转发者寅\"") && f.contains("\"Content\":\"值得转发的文章\",\"Topic\":\"大家都来看看\""));
	}

	@Test
	public void readersNeitherDeleteNorAnswerWhatIsNotTheirs() throws Exception {
		User m = AppDriver.newUser("13810000082", "pass1234", "");
		synchronized (AppDriver.server().store) {
			// This master has no Buddhist name and serves only as the question's target; the
			// reader below is neither author nor master.
			m.type = "2";
		}
		User a = AppDriver.newUser("13810000081", "pass1234", "作者甲");
		api(a, "feed/PublishArticle", "Content", "别人的文章", "ArticlesPic", "", "Title", "");
		api(a, "feed/PublishAskzen", "Topic", "别人的问题", "Content", "别人问的", "AskzenPic", "", "MasterUserId", m.id);
		AppDriver.newUser("13810000083", "pass1234", "读者乙");
		Activity main = AppDriver.login("13810000083", "pass1234");
		Activity info = open(main, "别人的文章", R.id.frag_main_itemlay_wz);
		awaitText(info, "作者甲");
		info.findViewById(R.id.title_share).performClick();
		popupItem(R.id.share_delet).performClick();
		// A reader tapping delete on another user's article gets this toast rather than a confirm
		// dialog.
		assertEquals("您没有删除权限，只能删除自己的文章", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Activity q = open(main, "别人的问题", R.id.frag2_list_wenchan2);
		awaitText(q, "别人问的");
		q.findViewById(R.id.frag2_wlhd_bnt).performClick();
		assertEquals("您不是大师，不能回答此问题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readQuestionLikeCommentReplyAndAuthorDeletes() throws Exception {
		User m = AppDriver.newUser("13810000092", "pass1234", "");
		synchronized (AppDriver.server().store) {
			m.type = "2";
			m.buddhistName = "圆觉法师";
		}
		User a = AppDriver.newUser("13810000091", "pass1234", "问者卯");
		api(a, "feed/PublishAskzen", "Topic", "烦恼何来", "Content", "日日不安", "AskzenPic", "", "MasterUserId", m.id);
		// The lazy .*? takes the first ArticleID in a's feed, which holds only this question.
		api(m, "feed/answerAskzen", "QuestionID", feedOf(a).replaceAll(".*?\"ArticleID\":\"(\\d+)\".*", "$1"), "Content", "心安即是");
		AppDriver.newUser("13810000093", "pass1234", "读者辰");
		final Activity q = open(AppDriver.login("13810000093", "pass1234"), "烦恼何来", R.id.frag2_list_wenchan2);
		awaitText(q, "心安即是");
		assertTrue(AppDriver.texts(q).toString(), AppDriver.texts(q).contains("日日不安"));
		q.findViewById(R.id.frag2_send).performClick();
		popupItem(R.id.fragmain_dialog_zan).performClick();
		awaitText(q, "点赞用户");
		q.findViewById(R.id.frag2_send).performClick();
		popupItem(R.id.fragmain_dialog_pl).performClick();
		type(q, R.id.et_sendmessage, "同问");
		q.findViewById(R.id.chatmulti_send).performClick();
		final ListView comments = (ListView) q.findViewById(R.id.frag2_listview);
		awaitRow(comments, "同问");
		row(comments, "同问").findViewById(R.id.ym_info_content).performClick();
		type(q, R.id.et_sendmessage, "且听法师");
		q.findViewById(R.id.chatmulti_send).performClick();
		awaitRow(comments, "且听法师");
		String id = feedOf(a).replaceAll(".*?\"ArticleID\":\"(\\d+)\".*", "$1");
		// One like and two comments, the comment and its reply, as the question's details report
		// them.
		assertTrue(api(a, "feed/getAskzendetails11", "QuestionID", id).toString().contains("\"SupportCount\":\"1\",\"CommentCount\":\"2\""));

		AppDriver.login("13810000091", "pass1234");
		Activity mine = AppDriver.launch(new Intent(q, com.velnovia.BuddhaFriend.activity.QuestionActivity.class).putExtra("QuestionID", id));
		awaitText(mine, "日日不安");
		mine.findViewById(R.id.title_share).performClick();
		popupItem(R.id.share_delet).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		finished(mine);
		// Once the question is deleted, its details come back with ResponseParams set to JSON
		// null.
		assertTrue(api(a, "feed/getAskzendetails11", "QuestionID", id).isJsonNull());
	}

	@Test
	public void viewAPhotoFullSizeAndSaveIt() throws Exception {
		gallery();
		User b = AppDriver.newUser("13810000102", "pass1234", "摄影者巳");
		// Uploads the first gallery photo to the image handler as form field img1, base64-encoded
		// and then URL-encoded. The first entry of ImagePaths is the server path that the post
		// then uses.
		HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().url() + "/BTImages/ImageHandler.ashx").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("img1=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(
				java.nio.file.Files.readAllBytes(new File(Gallery.paths.get(0)).toPath())), "UTF-8")).getBytes("UTF-8"));
		out.close();
		String path = JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream())).getAsJsonObject()
				.get("ImagePaths").getAsJsonArray().get(0).getAsString();
		// ArticlesPic is given as an array holding that one path.
		api(b, "feed/PublishArticle", "Content", "一张好照片", "ArticlesPic", new String[] { path }, "Title", "");
		AppDriver.newUser("13810000101", "pass1234", "看客午");
		Activity info = open(AppDriver.login("13810000101", "pass1234"), "一张好照片", R.id.frag_main_itemlay_wz);
		awaitText(info, "一张好照片");
		GridView grid = (GridView) info.findViewById(R.id.frag1_gridview_img);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_img).performClick();
		final Activity big = AppDriver.next(info);
		final android.widget.ImageView image = (android.widget.ImageView) big.findViewById(R.id.image);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Loading is over when the image holds a bitmap and the loading indicator is gone.
				return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
						&& big.findViewById(R.id.loading).getVisibility() == View.GONE;
			}
		});
		// 40 is the width gallery() drew, so the screen shows the photo at its stored size.
		assertEquals(40, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		long t = SystemClock.uptimeMillis();
		// A DOWN with no UP, followed by 2 s of looper time, counts as a long press, which is
		// expected to open the save dialog.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_image).performClick();
		String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString();
		// "图片已保存到" is 6 characters long, so substring(6) is the saved file's path, and that file
		// must exist with some bytes.
		assertTrue(toast, toast.startsWith("图片已保存到") && new File(toast.substring(6)).length() > 0);
	}

	@Test
	public void friendsTabShowsFollowedAuthorsAndALikeThereKeepsTheRecommendedTab() throws Exception {
		User b = AppDriver.newUser("13810000112", "pass1234", "好友未");
		User c = AppDriver.newUser("13810000113", "pass1234", "路人申");
		api(b, "feed/PublishArticle", "Content", "好友的文章", "ArticlesPic", "", "Title", "");
		api(c, "feed/PublishArticle", "Content", "路人的文章", "ArticlesPic", "", "Title", "");
		User a = AppDriver.newUser("13810000111", "pass1234", "读者酉");
		// a follows b but not c, so only b's post belongs on the friends tab.
		api(a, "user/AddFocus", "FocusUserID", b.id);
		Activity main = AppDriver.login("13810000111", "pass1234");
		final RefreshListView list = feed(main);
		awaitRow(list, "路人的文章");
		main.findViewById(R.id.frag_main_top1).performClick();
		awaitRow(list, "路人的文章");
		main.findViewById(R.id.frag_main_top2).performClick();
		awaitRow(list, "好友的文章");
		// The friends tab must hold exactly the followed author's one post.
		assertEquals(1, rows(list));
		row(list, "好友的文章").findViewById(R.id.fragmain_list_send_msg).performClick();
		popupItem(R.id.fragmain_dialog_zan).performClick();
		awaitRow(list, "1赞");
		// After a like on the friends tab, switching back to top1 must still show the recommended
		// feed, including the stranger's post.
		main.findViewById(R.id.frag_main_top1).performClick();
		awaitRow(list, "路人的文章");
	}

	@Test
	public void offlineStartShowsTheCachedFirstPage() throws Exception {
		User b = AppDriver.newUser("13810000122", "pass1234", "作者戌");
		api(b, "feed/PublishArticle", "Content", "缓存里的文章", "ArticlesPic", "", "Title", "");
		AppDriver.newUser("13810000121", "pass1234", "读者亥");
		Activity main = AppDriver.login("13810000121", "pass1234");
		// A second MainActivity, using the session from the login above, loads the feed while
		// online. The test expects that page to be what the offline start shows later.
		final org.robolectric.android.controller.ActivityController<com.velnovia.BuddhaFriend.activity.MainActivity> c =
				Robolectric.buildActivity(com.velnovia.BuddhaFriend.activity.MainActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return row(feed(c.get()), "缓存里的文章") != null;
			}
		});
		c.pause().stop().destroy();
		// A null active network makes the device look offline to the next MainActivity.
		shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Started offline, the screen must still show the post and toast 无可用网络.
		final Activity again = Robolectric.buildActivity(com.velnovia.BuddhaFriend.activity.MainActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return row(feed(again), "缓存里的文章") != null;
			}
		});
		assertEquals("无可用网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
