package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

import com.velnovia.BuddhaFriend.activity.LoginHomeActivity;
import com.velnovia.BuddhaFriend.activity.MainActivity;
import com.velnovia.BuddhaFriend.activity.TransparencyActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.velnovia.BuddhaFriend", TransparencyActivity.class.getName());
	}

	@Test
	public void newUserStartsAtLoginHome() {
		AppDriver.server();
		Activity router = AppDriver.launch(launcher());
		assertTrue(router.isFinishing());
		Activity home = AppDriver.next(router);
		assertTrue(home instanceof LoginHomeActivity);
		assertTrue(AppDriver.texts(home).contains("登录"));
	}

	@Test
	public void loggedInUserStartsAtMainAfterVersionCheck() throws Exception {
		AppDriver.server();
		AppDriver.newUser("13800000070", "abc12345", "Ann");
		AppDriver.login("13800000070", "abc12345");
		Activity home = AppDriver.next(AppDriver.launch(launcher()));
		assertTrue(home instanceof LoginHomeActivity);
		assertTrue(AppDriver.next(home) instanceof MainActivity);

		AppDriver.server().version = Server.map("VersionCode", 2, "VersionName", "2.0", "VersionDetails", "", "AppPath", "");
		try {
			Activity router = AppDriver.launch(launcher());
			AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Dialog d = ShadowDialog.getLatestDialog();
					return d != null && d.isShowing() && d.findViewById(R.id.download_jindu) != null;
				}
			});
			assertTrue(!router.isFinishing());
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quxiao).performClick();
			home = AppDriver.next(router);
			assertTrue(home instanceof LoginHomeActivity);
			assertTrue(AppDriver.next(home) instanceof MainActivity);
		} finally {
			AppDriver.server().version = null;
		}
	}
}
