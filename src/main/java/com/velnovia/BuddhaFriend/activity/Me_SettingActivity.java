/*
 * Settings screen that opens the password reset, certification, feedback and about screens, and
 * logs the user out. Logout runs from the confirmation dialog or when a launched screen returns a
 * matching result code. Each path starts LoginActivity, calls exit on MainActivity.mainActivity,
 * clears the stored login state and the app's IM list, then finishes this activity.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.fragment.MainFragment;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.io.File;

public class Me_SettingActivity extends Activity {
	 TextView exit_bnt;
	 MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_setting);
		myApplication = (MyApplication) getApplicationContext();
		exit_bnt = (TextView) findViewById(R.id.exit_bnt);
		exit_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog();
			}
		});
	}
	
	/**
	 * Takes a View so a layout can bind it through android:onClick, like the other public handlers
	 * here.
	 */
	public void back(View v){
		this.finish();
	}
	
	public void me_setting_resetpw(View v){
		Intent intent = new Intent(Me_SettingActivity.this, SettingRetSetPwActivty.class);
		// Request code 100 is matched in onActivityResult, where a result code of 100 triggers
		// logout.
		startActivityForResult(intent, 100);
	}
	
	public void me_setting_forgetpw(View v){
		String UserType = StringUtils.getLoginInfo(Me_SettingActivity.this, "UserType");
		// Only UserType "1" may start certification; any other value, including a missing one,
		// gets the toast instead.
		if(UserType != null && UserType.equals("1")){
			Intent intent = new Intent(Me_SettingActivity.this, RenZhengActivity.class).putExtra("userinfo", 1);
			startActivityForResult(intent, 101);
		}else{
			AppUtil.showMToast(Me_SettingActivity.this, "您已经是大师，不用重复认证");
		}
	}
	
	public void me_setting_feedback(View v){
		Intent intent = new Intent(Me_SettingActivity.this, UserFeedbackActivity.class);
		startActivity(intent);
	}
	
	public void me_setting_aboutus(View v){
		Intent intent = new Intent(Me_SettingActivity.this, AboutUsActivity.class);
		startActivity(intent);
	}
	
	private void exitDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.exit_login_dialog,
				null);
		TextView quxiao = (TextView) v.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) v.findViewById(R.id.dialog_queren);

		// Both buttons share this dialog instance, so cancel only dismisses it while confirm
		// dismisses it before leaving the screen.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);

		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the cached "001_fav" and "user_info" files and clears the save
				// flag on MainFragment, if one exists.
				String savepath = getCacheDir().getPath() + '/'+ "001_fav";
				File f = new File(savepath);
				if (f.exists()) {
					f.delete();
				}
				new File(getCacheDir(), "user_info").delete();
				if (MainFragment.fragment != null) {
					MainFragment.fragment.setSave(false);
				}
				dialog.dismiss();
				startActivity(new Intent(Me_SettingActivity.this,
						LoginActivity.class));
				MainActivity.mainActivity.exit();
				// 退出登录清空缓存
				StringUtils.saveIsLogin(Me_SettingActivity.this, false);
				StringUtils.cleanLoginInfo(Me_SettingActivity.this);
				StringUtils.cleanInfo(Me_SettingActivity.this, 0 + 2);
				myApplication.setImlist(null);
				finish();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request and result codes must match; any other combination, including a cancelled
		// screen, keeps the user signed in.
		if(requestCode == 100 && resultCode == 100){
			startActivity(new Intent(Me_SettingActivity.this,LoginActivity.class));
			MainActivity.mainActivity.exit();
			// 退出登录清空缓存
			StringUtils.saveIsLogin(Me_SettingActivity.this, false);
			StringUtils.cleanLoginInfo(Me_SettingActivity.this);
			StringUtils.cleanInfo(Me_SettingActivity.this, 0 + 2);
			myApplication.setImlist(null);
			finish();
		}else if(requestCode == 101 && resultCode == 101){
			AppUtil.showMToast(Me_SettingActivity.this, "认证成功，请重新登录");
			startActivity(new Intent(Me_SettingActivity.this,LoginActivity.class));
			MainActivity.mainActivity.exit();
			// 退出登录清空缓存
			StringUtils.saveIsLogin(Me_SettingActivity.this, false);
			StringUtils.cleanLoginInfo(Me_SettingActivity.this);
			myApplication.setImlist(null);
			finish();
		}
	}
}
