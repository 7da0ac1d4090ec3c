/*
 * Drives the event features through the app's screens. These cover creating an event as a master,
 * the nearby list with paging, pull-down refresh and likes, and the details screen with comments,
 * sign-up and quitting. They also cover a user's own events and the organiser-only end and close
 * actions. Most events are seeded straight into the server's Events handler under the store lock.
 * The device fix is set through MyLocationListener's static fields, which the @After method
 * clears. Helpers find list rows by their visible texts, click and then idle the main looper, and
 * wait for a screen to show a text. Assertions check both what the screens show and what the
 * server holds.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Events;
import backend.User;

import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.FaQiEventActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.MyLocationListener;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * Sets the static fix back to 0 after each test, so a later test does not start with the
	 * location this one set.
	 */
	@After
	public void noFix() {
		MyLocationListener.getlatitude = 0;
		MyLocationListener.getlongitude = 0;
	}

	/**
	 * The handler registered for feed/AddEvent is cast to Events; its events map is the store the
	 * tests seed and read directly.
	 */
	static Events events() {
		return (Events) AppDriver.server().handler("feed/AddEvent");
	}

	/**
	 * Gives the user type "2" and a Buddhist name built from the phone. For example, 13820000032
	 * gives substring(8) = "032", so the name is 师032, which
	 * myEventsOpenDetailsWhereOrganiserCloses expects on a row. onlyMastersCreate shows that
	 * accounts without this type are refused.
	 */
	static User master(String phone) throws Exception {
		User u = AppDriver.newUser(phone, "pw123456", "n" + phone);
		synchronized (AppDriver.server().store) {
			u.type = "2";
			u.buddhistName = "师" + phone.substring(8);
		}
		return u;
	}

	/** An event held by the server, as feed/AddEvent stores one. */
	static Events.Event event(User owner, String title, int limit, String cost, double lat, double lon) {
		// Every field is set while the store lock is held, so server code reading under the same
		// lock sees the event only once it is complete; nextId supplies the store's next id.
		synchronized (AppDriver.server().store) {
			Events.Event e = new Events.Event();
			e.id = AppDriver.server().store.nextId();
			e.owner = owner.id;
			e.time = System.currentTimeMillis();
			e.title = title;
			e.content = "内容" + title;
			e.address = "寺";
			e.start = "2027年01月01日 09:00";
			e.end = "2027年01月02日 09:00";
			e.cost = cost;
			e.limit = limit;
			e.lat = lat;
			e.lon = lon;
			events().events.put(e.id, e);
			return e;
		}
	}

	/** The list row that shows the text. */
	static View row(ListView list, String text) {
		// Only attached children are searched, so a row scrolled out of the list gives null. A
		// whole text must match, not part of one.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Unlike AppDriver.texts, this keeps empty texts and ignores hints. A hidden view adds
		// nothing, and the loop condition also skips its children.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	static void click(Activity a, int id) {
		// Idling runs whatever the click posted to the main looper before the test takes its next
		// step.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void masterCreatesEventWithPhoto() throws Exception {
		master("13820000001");
		// A real 8×8 PNG in the cache dir gives the picker grid exactly one file and gives the
		// upload bytes to send.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ev1.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		AppDriver.gallery(pic.getAbsolutePath());
		Activity main = AppDriver.login("13820000001", "pw123456");
		click(main, R.id.main_center_img);
		Activity menu = AppDriver.next(main);
		click(menu, R.id.frag_center_fqhd);
		Activity form = AppDriver.next(menu);
		assertTrue(form instanceof FaQiEventActivity);
		type(form, R.id.event_title, "浴佛法会");
		type(form, R.id.event_input, "共修");
		type(form, R.id.event_address, "灵隐寺");
		// Each time field opens a dialog, and its positive button accepts whatever the dialog
		// shows. The check at the end that end sorts after start depends on these two picks.
		click(form, R.id.event_start_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(form, R.id.event_end_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(form, R.id.event_check_sf);
		// A lone "." as price is expected to be refused with the toast below before anything is
		// sent.
		type(form, R.id.event_price, ".");
		click(form, R.id.event_send_bnt);
		assertEquals("活动费用不能为空,且活动费用不能小于1元！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.event_price, "20");
		click(form, R.id.event_check_yx);
		// One plus click is expected to raise the limit to 2, which the server's copy of the event
		// must show at the end.
		click(form, R.id.event_jia);
		click(form, R.id.fb_buttom_tk);
		final Activity picker = AppDriver.next(form);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount() == 1;
			}
		});
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		click(picker, R.id.btn_ok);
		// Robolectric does not hand an activity result back on its own, so the picker's result
		// code and intent are passed to the form here before it sends.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		click(form, R.id.event_send_bnt);
		final Activity f = form;
		// The form finishing is the sign that the send was accepted; only then is the store read.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return f.isFinishing();
			}
		});
		Events.Event e;
		synchronized (AppDriver.server().store) {
			// The event just created is taken as the last value in the map's iteration order. The
			// map is copied under the lock so it is read in one piece.
			List<Events.Event> all = new ArrayList<Events.Event>(events().events.values());
			e = all.get(all.size() - 1);
		}
		assertEquals("浴佛法会", e.title);
		assertEquals("20", e.cost);
		assertEquals(2, e.limit);
		assertEquals(1, e.pics.size());
		// Compares the two time strings character by character; the test expects end to sort after
		// start.
		assertTrue(e.end.compareTo(e.start) > 0);
	}

	@Test
	public void discoverNearbyRefreshPageAndLike() throws Exception {
		User m = master("13820000011");
		AppDriver.newUser("13820000012", "pw123456", "游客");
		// The far event sits at other coordinates. With 12 near events seeded and the list
		// expected to top out at 12 rows, the far one must be left out.
		event(m, "远方", 0, "0", 39.9, 116.4);
		// Each near event sits 0.01° further north than the last, so 近1 is nearest and, created
		// last, also newest.
		for (int i = 12; i >= 1; i--) {
			event(m, "近" + i, 0, "0", 30.25 + i * 0.01, 120.15);
		}
		MyLocationListener.getlatitude = 30.25;
		MyLocationListener.getlongitude = 120.15;
		Activity main = AppDriver.login("13820000012", "pw123456");
		click(main, R.id.main_find_lay);
		click(main, R.id.find_event);
		Activity screen = AppDriver.next(main);
		final ListView list = (ListView) screen.findViewById(R.id.fx_eventlistv);
		waitRows(list, 10);
		List<String> shown = texts(list);
		assertTrue(shown.indexOf("近1") >= 0 && shown.indexOf("近1") < shown.indexOf("近2"));
		// A limit of 0 is expected to show as 不限 on the row.
		assertTrue(texts(row(list, "近1")).contains("不限"));
		// Selecting the last row and then reporting an idle scroll state makes the list fetch its
		// next page. The cast works because the list is its own scroll listener.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitRows(list, 12);
		// This event is added after the list has loaded, so only a refresh can show it.
		final Events.Event near = event(m, "近0", 0, "0", 30.25, 120.15);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag from y=10 to y=900 at the top of the list acts as a pull-down refresh. It is
		// expected to reload the first page of 10 rows.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
		waitRows(list, 10);
		// 近0 lies exactly at the fix, so it is expected above 近1.
		assertTrue(texts(list).indexOf("近0") < texts(list).indexOf("近1"));
		// The row's button opens a popup window, and its like item sends the like.
		row(list, "近0").findViewById(R.id.info_send_msg_hd).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fragmain_dialog_zan).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(list, "近0")).contains("1个赞");
			}
		});
		// The row's count shows that the screen updated; this second wait checks that the like
		// also reached the server's praise set.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (AppDriver.server().store) {
					return near.praise.size() == 1;
				}
			}
		});
	}

	/**
	 * Counts rows in the wrapped adapter, which leaves out the list's header and footer views. The
	 * idle afterwards lets the list lay out the new rows before they are searched as children.
	 */
	static void waitRows(final ListView list, final int n) {
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == n;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailsCommentLikeSignUpAndQuit() throws Exception {
		User m = master("13820000021");
		User u = AppDriver.newUser("13820000022", "pw123456", "游客");
		// The event has a limit of 3 at a cost of 20, and the same coordinates as the fix set
		// below, so it is listed near the visitor.
		final Events.Event e = event(m, "禅修营", 3, "20", 10, 10);
		MyLocationListener.getlatitude = 10;
		MyLocationListener.getlongitude = 10;
		Activity main = AppDriver.login("13820000022", "pw123456");
		click(main, R.id.main_find_lay);
		click(main, R.id.find_event);
		Activity screen = AppDriver.next(main);
		ListView list = (ListView) screen.findViewById(R.id.fx_eventlistv);
		waitFor(screen, "禅修营");
		row(list, "禅修营").findViewById(R.id.info_hdmain).performClick();
		Activity details = AppDriver.next(screen);
		waitFor(details, "(已报名0人)报名活动");
		assertTrue(AppDriver.texts(details).contains("还未有人报名"));
		popupItem(details, R.id.fragmain_dialog_pl);
		click(details, R.id.chatmulti_send);
		// Sending an empty comment must not leave a dialog showing.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		type(details, R.id.et_sendmessage, "随喜");
		click(details, R.id.chatmulti_send);
		waitFor(details, "1个评论");
		waitFor(details, "随喜");
		// Tapping the comment's content makes the next send a reply to it. Both names in the
		// expected reply line are 游客, because the visitor replies to their own comment.
		click(details, R.id.ym_info_content);
		type(details, R.id.et_sendmessage, "同喜");
		click(details, R.id.chatmulti_send);
		waitFor(details, "游客回复游客:同喜");
		popupItem(details, R.id.fragmain_dialog_zan);
		waitFor(details, "1个赞");

		click(details, R.id.frag2_hd_bnt);
		Activity apply = AppDriver.next(details);
		click(apply, R.id.event_jia);
		// One plus click signs up for 2 places, so 20 × 2 gives 40.0.
		assertEquals("40.0", ((TextView) apply.findViewById(R.id.event_all_price)).getText().toString());
		click(apply, R.id.event_bnt);
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(texts(sheet).contains("佛珠余额0.00元"));
		// The zfb option only answers with a toast. The xczf option completes the sign-up and
		// finishes the screen.
		sheet.findViewById(R.id.zffs_zfb).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.zffs_xczf).performClick();
		final Activity a = apply;
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// The apply screen's result is passed back by hand, so the details screen reloads and
		// shows 2 places taken.
		shadowOf(details).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
		waitFor(details, "已报名2人");
		assertTrue(AppDriver.texts(details).contains("退出活动"));
		click(details, R.id.frag2_hd_quxiao_bnt);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		waitFor(details, "(已报名0人)报名活动");
		synchronized (AppDriver.server().store) {
			// Quitting empties the members map, but the like given earlier stays in praise.
			assertTrue(e.members.isEmpty() && e.praise.contains(u.id));
		}
	}

	@Test
	public void myEventsOpenDetailsWhereOrganiserCloses() throws Exception {
		User m = master("13820000031");
		User other = master("13820000032");
		final Events.Event own = event(m, "法会甲", 0, "0", 0, 0);
		Events.Event joined = event(other, "共修乙", 0, "0", 0, 0);
		synchronized (AppDriver.server().store) {
			// Members maps a user id to the places taken. Here m takes 1 place in the other
			// master's event, so m's list shows that event with 已报名1人.
			joined.members.put(m.id, 1);
		}
		Activity main = AppDriver.login("13820000031", "pw123456");
		click(main, R.id.main_me_lay);
		click(main, R.id.frag_me_myHD);
		Activity mine = AppDriver.next(main);
		waitFor(mine, "法会甲");
		ListView list = (ListView) mine.findViewById(R.id.myhuodong_list);
		assertTrue(texts(row(list, "共修乙")).containsAll(java.util.Arrays.asList("已报名1人", "免费", "师032")));
		assertTrue(texts(row(list, "法会甲")).contains("进行中"));
		row(list, "法会甲").findViewById(R.id.myevent_main).performClick();
		Activity details = AppDriver.next(mine);
		// Only the organiser is expected to see the 结束活动 button on the details screen.
		waitFor(details, "结束活动");
		click(details, R.id.frag2_hd_quxiao_bnt);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		waitFor(details, "活动已关闭");
		synchronized (AppDriver.server().store) {
			// Closing from the details screen leaves status "3" in the store.
			assertEquals("3", own.status);
		}
	}

	@Test
	public void onlyMastersCreate() throws Exception {
		AppDriver.newUser("13820000041", "pw123456", "凡夫");
		Activity main = AppDriver.login("13820000041", "pw123456");
		click(main, R.id.main_center_img);
		Activity menu = AppDriver.next(main);
		click(menu, R.id.frag_center_fqhd);
		assertEquals("您没有权限发布活动,先通过大师认证吧~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		// The same user asks the server directly through JsonUtil, so the refusal is checked on
		// the server as well as on screen; status "0" is the refusal.
		ResultObj r = JsonUtil.getFaQiEvent(0, StringUtils.getUserid(main), app(), "c", "t", null, 0, 0, 0, "0", "a", "s", "e");
		assertEquals("0", r.getResponseParams().getStatus());
	}

	@Test
	public void aFullEventShowsFullOnItsDetails() throws Exception {
		User m = master("13820000051");
		User first = AppDriver.newUser("13820000052", "pw123456", "甲");
		AppDriver.newUser("13820000053", "pw123456", "乙");
		Events.Event e = event(m, "小法会", 2, "20", 0, 0);
		synchronized (AppDriver.server().store) {
			// The first user takes both of the 2 places, so the event is already full when the
			// third user opens it.
			e.members.put(first.id, 2);
		}
		Activity main = AppDriver.login("13820000053", "pw123456");
		// EventID is passed as a string built from the numeric id.
		Intent open = new Intent(main, EventDetailsActivity.class).putExtra("EventID", "" + e.id);
		waitFor(AppDriver.launch(open), "报名人数已满");
	}

	@Test
	public void onlyOrganiserEndsOrCancels() throws Exception {
		User m = master("13820000061");
		AppDriver.newUser("13820000062", "pw123456", "游客");
		Events.Event e = event(m, "结缘会", 0, "0", 20, 20);
		MyLocationListener.getlatitude = 20;
		MyLocationListener.getlongitude = 20;
		Activity main = AppDriver.login("13820000062", "pw123456");
		// The visitor's calls are refused with messages. The end/close request uses the same code
		// 3 as the organiser's call further down.
		assertEquals("只有发起人可以结束或关闭活动", JsonUtil.cancelEvent(0, StringUtils.getUserid(main), app(), e.id, 3).getResponseParams().getMsg());
		assertEquals("您未报名该活动", JsonUtil.exitEvent(0, StringUtils.getUserid(main), app(), e.id).getResponseParams().getMsg());
		// Logging in again as the organiser switches the session the screens use.
		main = AppDriver.login("13820000061", "pw123456");
		click(main, R.id.main_find_lay);
		click(main, R.id.find_event);
		Activity screen = AppDriver.next(main);
		waitFor(screen, "结束活动");
		click(screen, R.id.info_hd_bnt);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		waitFor(screen, "活动已结束");
		// Once the event is ended, a further request with code 3 is answered with 活动已结束.
		assertEquals("活动已结束", JsonUtil.cancelEvent(0, m.id, app(), e.id, 3).getResponseParams().getMsg());
		synchronized (AppDriver.server().store) {
			// Ending from the list leaves status "2", unlike closing from the details screen,
			// which leaves "3".
			assertEquals("2", e.status);
		}
	}

	@Test
	public void userPageListsTheirEvents() throws Exception {
		User m = master("13820000071");
		event(m, "讲经会", 0, "0", 0, 0);
		Activity main = AppDriver.login("13820000071", "pw123456");
		// user_id is passed as an int, the type the extra is put as here.
		Activity page = AppDriver.launch(new Intent(main, UserCenterActivity2.class).putExtra("user_id", (int) m.id));
		click(page, R.id.user_cen_hd_Lay);
		final ListView list = (ListView) page.findViewById(R.id.userCen_listview);
		waitRows(list, 1);
		// Row 0 is built straight from the wrapped adapter rather than searched among children, so
		// the check does not depend on the row being on screen.
		assertTrue(texts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)).containsAll(Arrays.asList("讲经会", "不限")));
	}

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the details screen's action popup, then taps one of its items.
	 */
	static void popupItem(Activity a, int item) {
		click(a, R.id.frag2_hd_send);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/**
	 * Matches a whole text from AppDriver.texts, which also lists hints in brackets;
	 * FeedTest.awaitText matches substrings instead.
	 */
	static void waitFor(final Activity a, final String text) {
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(a).contains(text);
			}
		});
	}
}
