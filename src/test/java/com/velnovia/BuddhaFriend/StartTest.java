/*
 * Starts the app through its launcher intent and checks where each kind of user lands: the routing
 * TransparencyActivity finishes and opens the next screen. update relaunches the app and waits for
 * the update dialog, which the server offers once its version field is set; the test then cancels
 * the dialog once and confirms it once. The version is cleared in finally so it cannot outlast the
 * test.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Server;

import com.velnovia.BuddhaFriend.activity.AboutUsActivity;
import com.velnovia.BuddhaFriend.activity.LoginActivity;
import com.velnovia.BuddhaFriend.activity.LoginHomeActivity;
import com.velnovia.BuddhaFriend.activity.MainActivity;
import com.velnovia.BuddhaFriend.activity.TransparencyActivity;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Explicit launcher intent naming the routing activity, like the one the system would send.
	 */
	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.velnovia.BuddhaFriend", TransparencyActivity.class.getName());
	}

	@Test
	public void newUserStartsAtLoginHome() throws Exception {
		AppDriver.server();
		Activity router = AppDriver.launch(launcher());
		assertTrue(router.isFinishing());
		Activity home = AppDriver.next(router);
		assertTrue(home instanceof LoginHomeActivity);
		assertTrue(AppDriver.texts(home).contains("登录"));

		// Leaving for the login screen asks for the IM friends as a guest; the refusal is parsed, not thrown.
		final List<Throwable> died = new ArrayList<Throwable>();
		// A default handler collects exceptions thrown on background threads, which would
		// otherwise not fail the test. The previous handler is restored in finally.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				died.add(e);
			}
		});
		// The log count is taken before the click, so the wait below sees a new guest request and
		// not an earlier one.
		final int asked = AccountsTest.count("user/QueryMyFriends user guest -> 1 请先登录");
		try {
			home.findViewById(R.id.login_home_btn).performClick();
			assertTrue(AppDriver.next(home) instanceof LoginActivity);
			// Destroying the home screen while its request is in flight checks that the refusal is
			// handled after the screen is gone.
			new Instrumentation().callActivityOnDestroy(home);
			AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return AccountsTest.count("user/QueryMyFriends user guest -> 1 请先登录") > asked;
				}
			});
			// The short sleep gives the reply's handling time to run, and to throw if it would,
			// before the collected exceptions are checked.
			Thread.sleep(500);
			assertTrue(died.toString(), died.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	/** Starts the app and waits for the update prompt. */
	static Activity update() {
		Activity router = AppDriver.launch(launcher());
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The prompt is recognised by its download_jindu view, and the router stays open
				// while it shows.
				return d != null && d.isShowing() && d.findViewById(R.id.download_jindu) != null;
			}
		});
		assertTrue(!router.isFinishing());
		return router;
	}

	@Test
	public void loggedInUserStartsAtMainAfterVersionCheck() throws Exception {
		AppDriver.server();
		AppDriver.newUser("13800000070", "abc12345", "Ann");
		AppDriver.login("13800000070", "abc12345");
		// A logged-in user still passes through LoginHomeActivity, which then moves on to
		// MainActivity.
		Activity home = AppDriver.next(AppDriver.launch(launcher()));
		assertTrue(home instanceof LoginHomeActivity);
		assertTrue(AppDriver.next(home) instanceof MainActivity);

		Server s = AppDriver.server();
		s.images.put("up/folv2.apk", "not an apk".getBytes("UTF-8"));
		s.version = Server.map("VersionCode", 2, "VersionName", "2.0", "VersionDetails", "修复若干问题", "AppPath",
				s.url() + "/flimage/up/folv2.apk");
		try {
			Activity router = update();
			assertEquals("修复若干问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center)).getText().toString());
			// Cancelling lets the router carry on as it does with no update offered.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quxiao).performClick();
			home = AppDriver.next(router);
			assertTrue(home instanceof LoginHomeActivity);
			assertTrue(AppDriver.next(home) instanceof MainActivity);

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			router = update();
			// Confirming opens AboutUsActivity to run the download. The 10-byte payload fails as a
			// package, and the router still goes on to LoginHomeActivity.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
			Activity about = AppDriver.next(router);
			assertTrue(about instanceof AboutUsActivity);
			AppDriver.waitFor(WalletTest.toast("下载错误"));
			assertEquals(10, new File(FileUtils.getStorageDirectory() + "/APKDownload/folv2.0").length());
			assertTrue(AppDriver.next(router) instanceof LoginHomeActivity);
		} finally {
			AppDriver.server().version = null;
		}
	}
}
