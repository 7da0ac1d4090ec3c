package com.velnovia.BuddhaFriend;

import java.io.File;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.velnovia.BuddhaFriend.activity.TransparencyActivity;

/**
 * The app's start under Robolectric: the replacement server on loopback, then the launcher
 * intent, followed screen by screen until the app waits for the user. Prints the texts of that
 * screen and saves target/start.png. Run with the README's start command; with -Dstart.user=1 it
 * first makes an account through the server and logs in through LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppDriver.server();
		if ("1".equals(System.getProperty("start.user"))) {
			AppDriver.newUser("13800000099", "abc12345", "Ann");
			AppDriver.login("13800000099", "abc12345");
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.velnovia.BuddhaFriend", TransparencyActivity.class.getName());
		Activity screen = AppDriver.launch(launcher);
		while (screen.isFinishing() || screen instanceof TransparencyActivity) {
			screen = AppDriver.next(screen);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : AppDriver.texts(screen)) {
			System.out.println("  " + text);
		}
		AppDriver.screenshot(screen, new File("target/start.png"));
		System.out.println("Picture: target/start.png");
	}
}
