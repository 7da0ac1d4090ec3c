/*
 * Base activity that keeps the application object as MyApplication from onCreate on and offers
 * back(View) for layouts to finish the screen.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velnovia.BuddhaFriend.MyApplication;

public class BaseActivity extends Activity{

	MyApplication myApplication;
	int base = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getApplication();
	}

	public void back(View v) {
		finish();
	}
}
