/*
 * Shows the user agreement by loading an HTML page bundled in the app's assets into a WebView with
 * JavaScript enabled; back() closes the screen.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velnovia.BuddhaFriend.R;

/**
 * 用户使用协议
 *
 */
public class UserAgreementActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		WebView wView = (WebView) findViewById(R.id.agreement_center);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("file:///android_asset/protocol.html");
	}
	public void back(View view){
		finish();
	}
}
