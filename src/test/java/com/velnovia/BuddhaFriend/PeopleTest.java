/*
 * Drives the app's discovery and social screens end to end under Robolectric, against the
 * in-process server from AppDriver.server(). Users are seeded straight into that server's store,
 * and the tests check what the screens render with AppDriver.texts. A test may pin the device
 * location through the buddhafriend.location system property, which noFix clears after each test;
 * the temple, people-nearby and master lists are then checked for order, distance labels and
 * filtering. Helpers chain the screens: open clicks a main tab and then a tile, AppDriver.next
 * returns the activity just started, and waitShows polls until a text appears, since the screens
 * fill in from background requests.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import com.velnovia.BuddhaFriend.Entity.PersonalInfoObj;
import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.activity.MainActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

/** Discover and people: temples, people nearby, a user's page, follow, editing one's profile, my circle. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	/**
	 * Shared password for every account these tests create and log in with.
	 */
	private static final String PASS = "pw123456";

	/**
	 * Runs after each test so that a location pinned by one test never reaches the next; tests
	 * that need no location leave the property unset.
	 */
	@After
	public void noFix() {
		System.clearProperty("buddhafriend.location");
	}

	/**
	 * Creates an account through AppDriver.newUser, then sets its coordinates and type on the
	 * returned User. In these tests, type "1" users show among fellow Buddhists and type "2" users
	 * among masters.
	 */
	private static User user(String phone, String nick, double lat, double lon, String type) throws Exception {
		User u = AppDriver.newUser(phone, PASS, nick);
		// The fields are changed while holding the server store's monitor, the same lock these
		// tests take whenever they touch store objects that server threads also read.
		synchronized (AppDriver.server().store) {
			u.lat = lat;
			u.lon = lon;
			u.type = type;
		}
		return u;
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls AppDriver.texts(a) until it contains exactly the string text.
	 */
	private static void waitShows(final Activity a, final String text) {
		try {
			AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return AppDriver.texts(a).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError(text + " not shown in " + AppDriver.texts(a));
		}
	}

	/** Clicks a tab of the main screen, then a tile in it, and runs the screen it opens. */
	private static Activity open(Activity main, int tab, int tile) {
		main.findViewById(tab).performClick();
		// Draining the main looper between the two clicks lets the work posted by the tab switch
		// run before the tile is looked up inside the newly shown tab.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(tile).performClick();
		return AppDriver.next(main);
	}

	/** Clicks the view with the given id inside the list row whose name view shows text. */
	private static void clickRow(ListView list, int nameId, String text, int id) {
		// Only the rows the ListView currently holds as children are searched. The first row whose
		// name matches exactly is clicked, and no match fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(nameId);
			if (name != null && text.equals(name.getText().toString())) {
				row.findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * The pinned location is five comma-separated fields, the first two being latitude and
	 * longitude. The assertions expect the nearer temple before the farther one, a temple from
	 * another city left out, and the nearest distance label.
	 */
	@Test
	public void findsTemplesNearestFirstAndOpensACard() throws Exception {
		System.setProperty("buddhafriend.location", "30.2330,120.1460,浙江省,杭州市,浙江省杭州市西湖区");
		AppDriver.newUser("13840000001", PASS, "寻寺人");
		Activity sm = open(AppDriver.login("13840000001", PASS), R.id.main_find_lay, R.id.find_simiaolay);
		waitShows(sm, "灵隐寺");
		List<String> t = AppDriver.texts(sm);
		assertTrue(t.indexOf("净慈寺") >= 0 && t.indexOf("净慈寺") < t.indexOf("灵隐寺"));
		assertFalse(t.contains("雍和宫"));
		assertTrue(t.contains("1公里内"));
		((ListView) sm.findViewById(R.id.sm_listivew)).performItemClick(null, 1, 0);
		// Item position 1 is expected to open the card of 净慈寺, and the next screen must show its
		// id and address.
		List<String> card = AppDriver.texts(AppDriver.next(sm));
		assertTrue(card.contains("净慈寺") && card.contains("寺庙ID：2") && card.contains("浙江省杭州市西湖区南山路56号"));
	}

	/**
	 * A search narrows the list to the keyword. Emptying the box restores the full list without
	 * pressing the button again. The title opens a province dialog, and choosing its first entry
	 * switches the list to another city's temples.
	 */
	@Test
	public void templeKeywordAndCityFilters() throws Exception {
		System.setProperty("buddhafriend.location", "30.2330,120.1460,浙江省,杭州市,浙江省杭州市西湖区");
		AppDriver.newUser("13840000002", PASS, "寻寺人二");
		final Activity sm = open(AppDriver.login("13840000002", PASS), R.id.main_find_lay, R.id.find_simiaolay);
		waitShows(sm, "净慈寺");
		((EditText) sm.findViewById(R.id.query)).setText("灵隐");
		sm.findViewById(R.id.query_bnt).performClick();
		// The search result arrives asynchronously, so the test waits for the excluded temple to
		// disappear before checking the one that should remain.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !AppDriver.texts(sm).contains("净慈寺");
			}
		});
		assertTrue(AppDriver.texts(sm).contains("灵隐寺"));
		((EditText) sm.findViewById(R.id.query)).setText("");
		waitShows(sm, "净慈寺");
		sm.findViewById(R.id.simiao_title).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((ListView) d.findViewById(R.id.info_province_list)).performItemClick(null, 0, 0);
		// Confirming the first province replaces the list, and none of the temples near the pinned
		// location may remain in it.
		d.findViewById(R.id.info_ok_bnt).performClick();
		waitShows(sm, "雍和宫");
		List<String> t = AppDriver.texts(sm);
		assertTrue(t.contains("北京市") && t.contains("广济寺"));
		assertFalse(t.contains("灵隐寺") || t.contains("净慈寺"));
	}

	/**
	 * Worked with the usual spherical distance at latitude 45: 0.01° of latitude is about 1.11 km
	 * and 0.01° of longitude about 0.79 km. The neighbour at (45.01, 90.01) is therefore about
	 * 1.36 km away and falls in the 2 km band, while (45.2, 90.2) is about 27 km away and must be
	 * listed after it.
	 */
	@Test
	public void findsFellowBuddhistsAndMastersNearby() throws Exception {
		System.setProperty("buddhafriend.location", "45.0,90.0,新疆维吾尔自治区,阿勒泰地区,阿勒泰");
		user("13840000010", "找友人", 45.0, 90.0, "1");
		user("13840000011", "近邻佛友", 45.01, 90.01, "1");
		user("13840000012", "远方佛友", 45.2, 90.2, "1");
		// A type "2" user about 2.2 km away must stay out of the fellow list and appear in the
		// masters list under its buddhistName. The logged-in user never lists itself.
		User m = user("13840000013", "大师俗名", 45.02, 90.0, "2");
		synchronized (AppDriver.server().store) {
			m.buddhistName = "明觉法师";
		}
		Activity main = AppDriver.login("13840000010", PASS);
		Activity fy = open(main, R.id.main_find_lay, R.id.find_foyoulay);
		waitShows(fy, "远方佛友");
		List<String> t = AppDriver.texts(fy);
		assertTrue(t.indexOf("近邻佛友") < t.indexOf("远方佛友") && t.contains("2公里内"));
		assertFalse(t.contains("明觉法师") || t.contains("找友人"));
		Activity ds = open(main, R.id.main_find_lay, R.id.find_dashilay);
		waitShows(ds, "明觉法师");
		assertFalse(AppDriver.texts(ds).contains("近邻佛友"));
	}

	@Test
	public void userPageShowsProfileFollowsAndOpensChat() throws Exception {
		System.setProperty("buddhafriend.location", "46.0,91.0,新疆维吾尔自治区,阿勒泰地区,阿勒泰");
		user("13840000020", "访客", 46.0, 91.0, "1");
		User b = user("13840000021", "慧明", 46.01, 91.0, "1");
		// The sign is set in the store so the user page can be recognised by it once its profile
		// request returns.
		synchronized (AppDriver.server().store) {
			b.sign = "随缘自在";
			}
		Activity fy = open(AppDriver.login("13840000020", PASS), R.id.main_find_lay, R.id.find_foyoulay);
		waitShows(fy, "慧明");
		// The row's fxfy_lay1 view, not the row itself, opens the user page.
		clickRow((ListView) fy.findViewById(R.id.fh_listivew), R.id.friend_name, "慧明", R.id.fxfy_lay1);
		final Activity uc = AppDriver.next(fy);
		waitShows(uc, "随缘自在");
		assertTrue(AppDriver.texts(uc).contains("慧明"));
		final TextView follow = (TextView) uc.findViewById(R.id.info_center_top1);
		// Each click toggles the follow state on the server. The label reads 已关注 after the first
		// click and returns to 关注 after the second.
		follow.performClick();
		waitShows(uc, "已关注");
		follow.performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "关注".equals(follow.getText().toString());
			}
		});
		// The second header button starts ChatActivity addressed to the other user's imName.
		uc.findViewById(R.id.info_center_top2).performClick();
		Intent chat = shadowOf(uc).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(b.imName, chat.getStringExtra("userId"));
	}

	/**
	 * The follow calls go straight through JsonUtil with the ids of a and b, and the server
	 * answers status "1" on success. The follower's focus count and the followee's fans count,
	 * both strings, rise to "1" and fall back to "0" after cancelling.
	 */
	@Test
	public void followThenUnfollowChangesCountsAndHasFocus() throws Exception {
		User a = AppDriver.newUser("13840000022", PASS, "甲");
		User b = AppDriver.newUser("13840000023", PASS, "乙");
		AppDriver.login("13840000022", PASS);
		assertEquals("1", JsonUtil.addFoucs(1L, a.id, app(), (int) b.id).getResponseParams().getStatus());
		PersonalInfoObj p = JsonUtil.getPersonalInfo(1L, a.id, app(), b.id);
		assertEquals("1", p.getHasFocus());
		assertEquals("1", p.getFansCount());
		assertEquals("1", JsonUtil.getPersonalInfo(1L, a.id, app(), a.id).getFocusCount());
		assertEquals("1", JsonUtil.cencelFoucs(1L, a.id, app(), (int) b.id).getResponseParams().getStatus());
		p = JsonUtil.getPersonalInfo(1L, a.id, app(), b.id);
		assertEquals("0", p.getHasFocus());
		assertEquals("0", p.getFansCount());
		// On a's own page the follow button must be refused with a toast.
		Activity own = AppDriver.launch(new Intent(app(), UserCenterActivity2.class).putExtra("user_id", (int) a.id));
		waitShows(own, "甲");
		own.findViewById(R.id.info_center_top1).performClick();
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The rename and the avatar change are each done on a screen started from the user centre. The
	 * test delivers result code 100 back to the user centre by hand, because Robolectric does not
	 * pass a finished activity's result to its caller, and then checks the refreshed screen.
	 */
	@Test
	public void editsNameAndAvatarAndTheMeTabShowsThem() throws Exception {
		User u = AppDriver.newUser("13840000030", PASS, "旧名");
		Activity main = AppDriver.login("13840000030", PASS);
		Activity uc = open(main, R.id.main_me_lay, R.id.frag_me_toCenRelay);
		waitShows(uc, "旧名");
		uc.findViewById(R.id.user_center_name).performClick();
		final Activity nick = AppDriver.next(uc);
		((EditText) nick.findViewById(R.id.modifi_input)).setText("新法名");
		nick.findViewById(R.id.modifi_btn).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nick.isFinishing();
			}
		});
		// u is the store's own User object, so the saved name can be read from it directly.
		assertEquals("新法名", u.nick);
		shadowOf(uc).receiveResult(nick.getIntent(), 100, null);
		waitShows(uc, "新法名");

		uc.findViewById(R.id.user_center_head).performClick();
		final Activity head = AppDriver.next(uc);
		head.findViewById(R.id.modifi_bg_bnt).performClick();
		Intent pick = shadowOf(head).getNextStartedActivity();
		// An 8×8 red PNG written to the app's cache directory is handed to the screen as the
		// picked picture and then as the cropped one.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(png);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Result code 10 with the picture path answers the pick request. The head screen then
		// starts a crop request, which is answered with RESULT_OK and the same path.
		shadowOf(head).receiveResult(pick, 10, new Intent().putExtra("intent_selected_picture", png.getPath()));
		Intent crop = shadowOf(head).getNextStartedActivity();
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return head.isFinishing();
			}
		});
		final String icon = u.icons;
		// The upload is kept under a key starting with "up/" in the server's images map, and that
		// key becomes the user's icons field.
		assertTrue(icon.startsWith("up/") && AppDriver.server().images.containsKey(icon));
		shadowOf(uc).receiveResult(head.getIntent(), 100, null);
		// Once the result reaches the user centre, the saved login info under "Icons" must come to
		// hold the same key.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon.equals(StringUtils.getLoginInfo(app(), "Icons"));
			}
		});

		// A newly launched MainActivity must also show the new name on its Me tab.
		Activity again = AppDriver.launch(new Intent(app(), MainActivity.class));
		again.findViewById(R.id.main_me_lay).performClick();
		waitShows(again, "新法名");
	}

	/**
	 * The nickname box keeps at most twenty characters. An empty name is refused on save, and a
	 * 21-character entry raises the length toast while leaving 20 characters in the box.
	 */
	@Test
	public void nicknameScreenRefusesAnEmptyNameAndCutsALongOne() throws Exception {
		AppDriver.newUser("13840000031", PASS, "规则");
		Activity uc = open(AppDriver.login("13840000031", PASS), R.id.main_me_lay, R.id.frag_me_toCenRelay);
		waitShows(uc, "规则");
		uc.findViewById(R.id.user_center_name).performClick();
		Activity nick = AppDriver.next(uc);
		EditText input = (EditText) nick.findViewById(R.id.modifi_input);
		input.setText("");
		nick.findViewById(R.id.modifi_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText("一二三四五六七八九十一二三四五六七八九十");
		// Ten characters written twice give exactly 20.
		assertEquals(20, input.length());
		input.setText("一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("昵称长度不能超过20个字符", ShadowToast.getTextOfLatestToast());
		assertEquals(20, input.length());
	}

	/**
	 * The circle screen first lists masters added as IM friends. Its two tabs then list the users
	 * me follows and the users who follow me.
	 */
	@Test
	public void myCircleShowsMastersFollowedAndFollowers() throws Exception {
		User me = AppDriver.newUser("13840000040", PASS, "圈主");
		User m = user("13840000041", "圆通法师", 0, 0, "2");
		User f = AppDriver.newUser("13840000042", PASS, "我关注的");
		User g = AppDriver.newUser("13840000043", PASS, "关注我的");
		synchronized (AppDriver.server().store) {
			m.buddhistName = "圆通法师";
		}
		// g must be logged in when it follows me, and me must be logged in when it follows f and
		// adds the master, since each call is made with that user's id.
		AppDriver.login("13840000043", PASS);
		JsonUtil.addFoucs(1L, g.id, app(), (int) me.id);
		Activity main = AppDriver.login("13840000040", PASS);
		JsonUtil.addFoucs(1L, me.id, app(), (int) f.id);
		JsonUtil.addFriendIm(1L, me.id, app(), (int) m.id);
		Activity fy = open(main, R.id.main_me_lay, R.id.frag_me_myFY);
		waitShows(fy, "圆通法师");
		fy.findViewById(R.id.myfoyou_guanzhu_rela).performClick();
		waitShows(fy, "我关注的");
		fy.findViewById(R.id.myfoyou_fensi_rela).performClick();
		waitShows(fy, "关注我的");
	}
}
