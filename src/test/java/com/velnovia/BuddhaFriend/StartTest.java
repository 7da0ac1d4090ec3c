package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velnovia.BuddhaFriend.activity.LoginHomeActivity;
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
}
