/*
 * Robolectric end-to-end tests of the account flows: registration with and without certification,
 * login by phone or id, lockout after wrong passwords, password reset and change, certification,
 * logout and the main-screen tabs. Each test drives real activities by typing into views and
 * clicking with the main looper idled. It follows started screens with AppDriver.next and hands
 * finished results back with ended. The assertions read the user store, image map, SMS codes and
 * request log of the object returned by AppDriver.server(), and every read of that store holds the
 * store's monitor.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.velnovia.BuddhaFriend.activity.InfoActivity;
import com.velnovia.BuddhaFriend.activity.LoginActivity;
import com.velnovia.BuddhaFriend.activity.MainActivity;
import com.velnovia.BuddhaFriend.activity.Me_SettingActivity;
import com.velnovia.BuddhaFriend.activity.RenZhengActivity;
import com.velnovia.BuddhaFriend.activity.RegistActivity;
import com.velnovia.BuddhaFriend.activity.UserAgreementActivity;
import com.velnovia.BuddhaFriend.activity.MainCenterActivty;
import com.velnovia.BuddhaFriend.fragment.FindFragment;
import com.velnovia.BuddhaFriend.fragment.MainFragment;
import com.velnovia.BuddhaFriend.fragment.MeFragment;
import com.velnovia.BuddhaFriend.util.SaveHomeData;
import com.velnovia.BuddhaFriend.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Writes a blank 80×60 PNG into the app's files directory and registers its path with
	 * AppDriver.gallery; pickPicture later waits for the picker grid to hold exactly one item.
	 */
	static void putPicture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		AppDriver.gallery(f.getPath());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// Idling the main looper afterward runs whatever the click posted, such as an activity
		// start or a popup, before the test inspects anything.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result of a finished screen back to the activity that started it. */
	static Activity ended(Activity caller, Activity done) {
		// Only a finishing screen may hand back a result. receiveResult then gives the caller the
		// screen's starting intent, result code and result data, as onActivityResult would.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return caller;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(final String text) {
		// Polls until the latest toast equals text. A leftover toast with the same text also
		// matches, so loops call ShadowToast.reset() before each click.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Picks the library's picture through the popup, SetbgActivity and CropImageActivity. */
	static void pickPicture(Activity a, int button) {
		click(a, button);
		// The latest popup is the photo-source sheet; tapping its album item starts the picker
		// screen.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.userinfo_xiangce_text).performClick();
		final Activity pick = AppDriver.next(a);
		final GridView grid = (GridView) pick.findViewById(R.id.gridview);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		// Tapping position 0 only after the wait means the click lands on the single picture that
		// putPicture registered.
		grid.performItemClick(null, 0, 0);
		// The picker's result goes back to a, which then starts the crop screen. Saving there
		// finishes it, and its result also returns to a.
		Activity crop = AppDriver.next(ended(a, pick));
		click(crop, R.id.gl_modify_avatar_save);
		ended(a, crop);
	}

	static Activity loginScreen() {
		// The server is obtained before the login screen launches.
		AppDriver.server();
		return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** LoginActivity → RegistActivity with a fresh SMS code → InfoActivity. */
	static Activity registForm(String phone, boolean look, String code) {
		// look adds checks of the agreement page and the resend countdown. A null code uses the
		// server's real SMS code, while a given code lets a test submit a wrong one.
		Activity login = loginScreen();
		click(login, R.id.login_toRegist);
		Activity reg = AppDriver.next(login);
		assertTrue(reg instanceof RegistActivity);
		if (look) {
			click(reg, R.id.register_xieyi);
			Activity agreement = AppDriver.next(reg);
			assertTrue(agreement instanceof UserAgreementActivity);
			assertEquals("file:///android_asset/protocol.html",
					shadowOf((WebView) agreement.findViewById(R.id.agreement_center)).getLastLoadedUrl());
		}
		type(reg, R.id.regist_phoneEdit, phone);
		click(reg, R.id.regist_getCode);
		waitToast("发送成功，请留意您的短信信息！");
		if (look) {
			assertEquals("60秒", text(reg, R.id.regist_getCode));
			assertTrue(!reg.findViewById(R.id.regist_getCode).isEnabled());
			// Advancing the main looper by 61 seconds lets the 60-second countdown run out, so the
			// button shows its initial label and is enabled again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			assertEquals("立即获取", text(reg, R.id.regist_getCode));
			assertTrue(reg.findViewById(R.id.regist_getCode).isEnabled());
		}
		type(reg, R.id.regist_codeEdit, code != null ? code : AppDriver.server().smsCode(phone));
		type(reg, R.id.regist_phonePwd, "pass1234");
		type(reg, R.id.reregist_phonePwd, "pass1234");
		click(reg, R.id.regist_registBtn);
		Activity info = AppDriver.next(reg);
		assertTrue(info instanceof InfoActivity);
		// Returns the InfoActivity with a nickname typed but not submitted; callers click
		// info_complete themselves.
		type(info, R.id.user_info_NickName, "Lotus");
		return info;
	}

	static void waitFinish(final Activity a) {
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Returns null for a phone with no account, as registerRefusesWrongCodeAndTakenPhone relies
	 * on.
	 */
	static User user(String phone) {
		synchronized (AppDriver.server().store) {
			return AppDriver.server().store.byPhone(phone);
		}
	}

	static String imLogin(String name, String pass) {
		// The result is read right after login returns, so it holds "ok" or the error message only
		// if the callback ran before that; otherwise it is null.
		final String[] im = new String[1];
		EMChatManager.getInstance().login(name, pass, new EMCallBack() {
			public void onSuccess() {
				im[0] = "ok";
			}

			public void onError(int code, String message) {
				im[0] = message;
			}

			public void onProgress(int progress, String status) {
			}
		});
		return im[0];
	}

	/** MainActivity → Me tab → settings. */
	static Activity settings(Activity main) {
		// Switches to the Me tab first, then clicks its frag_me_right view, which starts the
		// settings screen.
		click(main, R.id.main_me_lay);
		click(main, R.id.frag_me_right);
		Activity set = AppDriver.next(main);
		assertTrue(set instanceof Me_SettingActivity);
		return set;
	}

	@Test
	public void register() throws Exception {
		putPicture();
		String phone = "13800000010";
		Activity info = registForm(phone, true, null);
		click(info, R.id.info_address_lin);
		// Items 11 and 1 are picked in the address dialog's province and city lists; the store
		// assertions below expect the names found at those positions.
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ListView) dialog.findViewById(R.id.info_province_list)).performItemClick(null, 11, 11);
		((ListView) dialog.findViewById(R.id.info_city_list)).performItemClick(null, 1, 1);
		dialog.findViewById(R.id.info_ok_bnt).performClick();
		pickPicture(info, R.id.user_info_head);
		click(info, R.id.info_complete);
		waitFinish(info);
		// The completed info screen finishes with result code 100; registerMaster expects the same
		// code after certification.
		assertEquals(100, shadowOf(info).getResultCode());
		User u = user(phone);
		synchronized (AppDriver.server().store) {
			assertEquals("Lotus", u.nick);
			assertEquals(1, u.sex);
			assertEquals("浙江省", u.province);
			assertEquals("宁波市", u.city);
			assertEquals("1", u.type);
			assertTrue(u.checks("pass1234"));
			// The token saved on the device must equal the one the server stored for the new user.
			assertEquals(u.token, StringUtils.getLoginInfo(info, "token"));
		}
		// The cropped avatar must have been uploaded under the user's icons key.
		assertNotNull(AppDriver.server().images.get(u.icons));
		assertEquals("ok", imLogin(u.imName, u.imPass));
		// Password login must succeed for the newly registered account.
		assertTrue(AppDriver.login(phone, "pass1234") instanceof MainActivity);
	}

	@Test
	public void registerRefusesWrongCodeAndTakenPhone() throws Exception {
		AppDriver.server();
		// The fixed code "12345" is meant not to match the server's code, so completion shows the
		// code error and no user is stored.
		Activity info = registForm("13800000012", false, "12345");
		click(info, R.id.info_complete);
		waitToast("验证码错误");
		assertEquals(null, user("13800000012"));
		// Registering an existing account's phone must be refused at completion.
		AppDriver.newUser("13800000013", "abc12345", "Ann");
		click(registForm("13800000013", false, null), R.id.info_complete);
		waitToast("该手机号已注册");
	}

	@Test
	public void registerMaster() throws Exception {
		putPicture();
		String phone = "13800000011";
		Activity info = registForm(phone, false, null);
		click(info, R.id.info_renzheng);
		Activity rz = AppDriver.next(info);
		assertTrue(rz instanceof RenZhengActivity);
		// On this route the nickname row is hidden; certifyLoggedInUser expects it visible when
		// certification starts from settings.
		assertEquals(View.GONE, rz.findViewById(R.id.rz_nick_lin).getVisibility());
		pickPicture(rz, R.id.renzheng_upload);
		waitToast("证件上传成功！");
		type(rz, R.id.renzheng_shimiao, "Lingyin");
		click(rz, R.id.renzheng_loginBtn);
		waitFinish(rz);
		// The certification result goes back to the info screen, which then finishes with result
		// code 100 just as plain registration does.
		ended(info, rz);
		assertTrue(info.isFinishing());
		assertEquals(100, shadowOf(info).getResultCode());
		User u = user(phone);
		synchronized (AppDriver.server().store) {
			assertEquals("2", u.type);
			// The nickname typed on the info screen is stored as buddhistName.
			assertEquals("Lotus", u.buddhistName);
			assertEquals("Lingyin", u.templeName);
			assertNotNull(AppDriver.server().images.get(u.cerNo));
		}
		assertEquals("ok", imLogin(u.imName, u.imPass));
	}

	@Test
	public void loginByPhoneAndId() throws Exception {
		AppDriver.server();
		User u = AppDriver.newUser("13800000020", "abc12345", "Ann");
		Activity main = AppDriver.login("13800000020", "abc12345");
		assertTrue(main instanceof MainActivity);
		assertEquals(u.imName, EMChatManager.getInstance().getCurrentUser());
		Activity login = loginScreen();
		// Switching to id login changes the field's hint, and the numeric user id is typed in
		// place of a phone.
		click(login, R.id.login_idType);
		assertEquals("请输入佛友号", ((EditText) login.findViewById(R.id.login_phone)).getHint().toString());
		type(login, R.id.login_phone, "" + u.id);
		type(login, R.id.login_pwd, "abc12345");
		click(login, R.id.login_loginBtn);
		assertTrue(AppDriver.next(login) instanceof MainActivity);
		assertEquals(u.id, StringUtils.getUserid(login));
	}

	static int logins() {
		return count("user/login");
	}

	static int feedCalls() {
		return count("feed/getSelectArticles");
	}

	static int count(String path) {
		int n = 0;
		// Counts request-log lines containing path, scanning an array copy of the log.
		for (String line : AppDriver.server().log.toArray(new String[0])) {
			if (line.contains(path)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void wrongPasswordsLockOut() throws Exception {
		User u = AppDriver.newUser("13800000021", "abc12345", "Ann");
		Activity login = loginScreen();
		type(login, R.id.login_phone, "13800000021");
		type(login, R.id.login_pwd, "wrong999");
		for (int i = 0; i < 3; i++) {
			// Clearing toasts makes waitToast wait for this click's toast rather than match the
			// previous one.
			ShadowToast.reset();
			click(login, R.id.login_loginBtn);
			waitToast("账号或密码错误");
		}
		// n is taken after the three failures, so the unchanged count below shows the locked
		// attempt sent no login request.
		int n = logins();
		type(login, R.id.login_pwd, "abc12345");
		click(login, R.id.login_loginBtn);
		assertEquals("请5分后再登录", ShadowToast.getTextOfLatestToast());
		assertEquals(n, logins());
		// Moving the saved error time back 300001 ms, one millisecond past five minutes, lifts the
		// lock, and the correct password then logs in.
		StringUtils.saveError_info(login, "13800000021", System.currentTimeMillis() - 300001);
		click(login, R.id.login_loginBtn);
		assertTrue(AppDriver.next(login) instanceof MainActivity);

		// The same lockout applies when logging in by user id.
		login = loginScreen();
		click(login, R.id.login_idType);
		type(login, R.id.login_phone, "" + u.id);
		type(login, R.id.login_pwd, "wrong999");
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			click(login, R.id.login_loginBtn);
			waitToast("账号或密码错误");
		}
		n = logins();
		type(login, R.id.login_pwd, "abc12345");
		click(login, R.id.login_loginBtn);
		assertEquals("请5分后再登录", ShadowToast.getTextOfLatestToast());
		assertEquals(n, logins());
		type(login, R.id.login_pwd, "wrong999");
		// Destroying the screen while a wrong password is typed must leave no password stored in
		// save_info.
		new Instrumentation().callActivityOnDestroy(login);
		assertEquals("", login.getSharedPreferences("save_info", 0).getString("password", ""));
	}

	@Test
	public void forgottenPassword() throws Exception {
		User u = AppDriver.newUser("13800000030", "abc12345", "Ann");
		Activity login = loginScreen();
		click(login, R.id.login_toChangePwd);
		Activity cp = AppDriver.next(login);
		type(cp, R.id.input_moble, "13800000030");
		click(cp, R.id.changepwd_getCode);
		waitToast("发送成功，请留意您的短信信息！");
		// A wrong code must be refused first; the server's real code then resets the password.
		type(cp, R.id.changepwd_codeEdit, "12345");
		type(cp, R.id.input_pw, "new12345");
		click(cp, R.id.changepwd_btn);
		waitToast("验证码错误");
		type(cp, R.id.changepwd_codeEdit, AppDriver.server().smsCode("13800000030"));
		click(cp, R.id.changepwd_btn);
		waitToast("重置密码成功,请重新登录！");
		assertTrue(cp.isFinishing());
		synchronized (AppDriver.server().store) {
			assertTrue(u.checks("new12345"));
		}
		// Even after the reset, an unregistered phone gets the not-registered toast when a code is
		// requested.
		type(cp, R.id.input_moble, "13800000039");
		click(cp, R.id.changepwd_getCode);
		waitToast("该手机号未注册");
	}

	@Test
	public void changePasswordInSettings() throws Exception {
		AppDriver.server();
		User u = AppDriver.newUser("13800000031", "abc12345", "Ann");
		Activity main = AppDriver.login("13800000031", "abc12345");
		Activity set = settings(main);
		click(set, R.id.me_setting_resetpw);
		Activity rp = AppDriver.next(set);
		// The phone is shown masked, with the first four and last three digits kept and four
		// asterisks in between.
		assertEquals("1380****031", text(rp, R.id.reset_input_moble));
		click(rp, R.id.reset_getCode);
		waitToast("发送成功，请留意您的短信信息！");
		type(rp, R.id.reset_codeEdit, AppDriver.server().smsCode("13800000031"));
		click(rp, R.id.reset_btn);
		// The first reset_btn press with a valid code reveals the new-password step; the second
		// press submits the new password.
		assertEquals(View.VISIBLE, rp.findViewById(R.id.reset_next).getVisibility());
		type(rp, R.id.reset_input_pw, "new12345");
		type(rp, R.id.reset_re_input_pw, "new12345");
		click(rp, R.id.reset_btn);
		waitFinish(rp);
		ended(set, rp);
		// A successful change finishes the main screen, opens login and clears the saved login
		// state.
		assertTrue(main.isFinishing());
		assertTrue(AppDriver.next(set) instanceof LoginActivity);
		assertTrue(!StringUtils.isLogin(set));
		synchronized (AppDriver.server().store) {
			assertTrue(u.checks("new12345"));
		}
	}

	@Test
	public void certifyLoggedInUser() throws Exception {
		putPicture();
		AppDriver.server();
		User u = AppDriver.newUser("13800000040", "abc12345", "Ann");
		Activity set = settings(AppDriver.login("13800000040", "abc12345"));
		click(set, R.id.me_setting_renzheng);
		Activity rz = AppDriver.next(set);
		// Started from settings, certification also asks for a nickname, which becomes
		// buddhistName.
		assertEquals(View.VISIBLE, rz.findViewById(R.id.rz_nick_lin).getVisibility());
		type(rz, R.id.renzheng_nick, "Miaoyin");
		pickPicture(rz, R.id.renzheng_upload);
		waitToast("证件上传成功！");
		type(rz, R.id.renzheng_shimiao, "Lingyin");
		click(rz, R.id.renzheng_loginBtn);
		waitFinish(rz);
		ended(set, rz);
		// A successful certification requires logging in again; the Me tab then shows the new
		// name.
		assertEquals("认证成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.next(set) instanceof LoginActivity);
		synchronized (AppDriver.server().store) {
			assertEquals("2", u.type);
			assertEquals("Miaoyin", u.buddhistName);
		}
		meShows(AppDriver.login("13800000040", "abc12345"), "Miaoyin");
	}

	static void meShows(final Activity main, final String name) {
		click(main, R.id.main_me_lay);
		// The name is filled in later, so the check polls until it matches.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(text(main, R.id.frag_me_name));
			}
		});
	}

	@Test
	public void logOut() throws Exception {
		AppDriver.server();
		AppDriver.newUser("13800000050", "abc12345", "Ann");
		AppDriver.newUser("13800000051", "abc12345", "Bob");
		Activity main = AppDriver.login("13800000050", "abc12345");
		meShows(main, "Ann");
		Activity set = settings(main);
		click(set, R.id.exit_bnt);
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
		assertTrue(main.isFinishing());
		assertEquals(null, EMChatManager.getInstance().getCurrentUser());
		assertTrue(AppDriver.next(set) instanceof LoginActivity);
		// Runs the old main screen through pause, stop and destroy, then checks that its cached
		// user_info is gone.
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		in.callActivityOnDestroy(main);
		assertEquals(null, SaveHomeData.load(main.getCacheDir() + "/user_info"));
		// The next account must see its own name, not a cached one.
		meShows(AppDriver.login("13800000051", "abc12345"), "Bob");
	}

	@Test
	public void mainScreenTabs() throws Exception {
		AppDriver.server();
		AppDriver.newUser("13800000060", "abc12345", "Ann");
		Activity main = AppDriver.login("13800000060", "abc12345");
		assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("首页", "消息", "发现", "我的")));
		// Each tab click shows its own fragment and hides the one shown before.
		assertTrue(visible(main, MainFragment.class));
		click(main, R.id.main_find_lay);
		assertTrue(visible(main, FindFragment.class) && !visible(main, MainFragment.class));
		click(main, R.id.main_me_lay);
		assertTrue(visible(main, MeFragment.class) && !visible(main, FindFragment.class));
		click(main, R.id.main_main_lay);
		assertTrue(visible(main, MainFragment.class) && !visible(main, MeFragment.class));
		click(main, R.id.main_center_img);
		Activity center = AppDriver.next(main);
		assertTrue(center instanceof MainCenterActivty);
		// n is taken before the center screen returns result 20, so any later feed request proves
		// the main screen fetched the feed again.
		final int n = feedCalls();
		center.setResult(20);
		center.finish();
		ended(main, center);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feedCalls() > n;
			}
		});
	}

	static boolean visible(Activity a, Class<?> type) {
		// The first fragment of the given type decides the result; false if none of that type is
		// added.
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.isVisible();
			}
		}
		return false;
	}
}
