/*
 * Routes the app at start-up without a layout of its own. A user who is logged in with a non-zero
 * user id triggers a server version check; anyone else goes straight to LoginHomeActivity.
 * getNetVersion fetches the server version on a worker thread, and its Handler compares it with
 * the installed versionCode from getVersion. A newer server version opens a dialog, and whichever
 * way that dialog closes, the app opens LoginHomeActivity and this activity finishes.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velnovia.BuddhaFriend.Entity.VersionBean;
import com.velnovia.BuddhaFriend.Entity.VersionObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class TransparencyActivity extends Activity{
	/**
	 * The installed versionCode, read first so the Handler can compare against it. For example,
	 * installed 5 against server 6 shows the dialog, while a server value of 5 or lower goes
	 * straight on.
	 */
	int version;
	MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		version = getVersion();
		myApplication = (MyApplication) getApplicationContext();
		boolean issave = StringUtils.isLogin(TransparencyActivity.this);
		Intent intent;
		if(issave && StringUtils.getUserid(TransparencyActivity.this) !=0){
			/**
			 * 获取网络版本
			 */
			getNetVersion();
		}else{
			intent = new Intent(TransparencyActivity.this, LoginHomeActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 获取应用程序版本（versionCode）
	 * @return 当前应用的版本号
	 */
	public int getVersion() {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup throws, versionCode stays 0, and any positive server version
			// then counts as newer.
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionCode;
	}
	public void getNetVersion(){
		// A null result falls through to LoginHomeActivity, so a failed version request does not
		// stop start-up.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what ==1){
					VersionObj versionObj = (VersionObj) msg.obj;
					if(versionObj !=null){
						StringUtils.saveToken(TransparencyActivity.this, versionObj.getToken());
						VersionBean data = versionObj.getResponseParams();
						// A newer version on the server is offered in the dialog with its details; closing it goes on.
						if(data!=null && data.getVersionCode().intValue() > version){
							exitDialog(data.getVersionDetails());
						}else{
							Intent intent = new Intent(TransparencyActivity.this, LoginHomeActivity.class);
							startActivity(intent);
							finish();
						}
					}else{
						Intent intent = new Intent(TransparencyActivity.this, LoginHomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
			};
		};
		new Thread(new Runnable() {
			
			public void run() {
				// The request runs off the UI thread. The Handler was created on the UI thread
				// during onCreate, so handleMessage can start activities and show the dialog.
				VersionObj versionObj = JsonUtil.getVersion(System.currentTimeMillis(), StringUtils.getUserid(TransparencyActivity.this),myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = versionObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 普通版本
	 */
	private void exitDialog(String content) {

		View v = LayoutInflater.from(this).inflate(R.layout.dialog_version_up, null);
		TextView quxiao = (TextView) v.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) v.findViewById(R.id.dialog_queren);
		TextView view = (TextView) v.findViewById(R.id.dialog_center);
		
		view.setText(content);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		// The dismiss listener makes cancelling, or closing the dialog any other way, continue to
		// LoginHomeActivity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				startActivity(new Intent(TransparencyActivity.this, LoginHomeActivity.class));
				finish();
			}
		});
		
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 立即更新：进入应用，关于页面在其上下载并安装新版本
				startActivities(new Intent[] { new Intent(TransparencyActivity.this, LoginHomeActivity.class),
						new Intent(TransparencyActivity.this, AboutUsActivity.class).putExtra("update", true) });
				// The listener is cleared first so that the dismiss below does not start
				// LoginHomeActivity a second time.
				dialog.setOnDismissListener(null);
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	@Override
	protected void onResume() {
		// Reports each resume to JPushInterface, paired with the onPause call below.
		JPushInterface.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
}
