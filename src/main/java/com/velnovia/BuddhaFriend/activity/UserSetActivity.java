/*
 * Offers two pay-password actions, each started for a result: changing the password through
 * SetPayPwActivity with type 2, or recovering it through SFRZActivity.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velnovia.BuddhaFriend.R;

/**
 * 支付密码设置：修改支付密码、忘记支付密码
 */
public class UserSetActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_set);
		findViewById(R.id.user_set_change_pw).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UserSetActivity.this, SetPayPwActivity.class).putExtra("type", 2), 1);
			}
		});
		findViewById(R.id.user_set_forget_pw).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UserSetActivity.this, SFRZActivity.class), 2);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If either child returns result code 1, this screen closes too; any other code, such as a
		// cancel, keeps it open.
		if (resultCode==1) {
			finish();
		}
	}
}
