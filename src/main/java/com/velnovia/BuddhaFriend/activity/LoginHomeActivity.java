/*
 * Shows the entry screen that comes before sign-in. If saved state marks the user as logged in
 * with a nonzero user id, it opens MainActivity and finishes at once; otherwise its button opens
 * LoginActivity and finishes. Finishing runs onDestroy. On the auto-login path, onDestroy restores
 * the chat session and nickname from stored login info; friend sync runs on every destroy.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

public class LoginHomeActivity extends Activity {
	Button login_home_btn;

	MyApplication myApplication;

	/**
	 * Set when the button is pressed; stops the handler from opening MainActivity afterwards.
	 */
	boolean isToLogin = false;

	/**
	 * Marks the auto-login path, so onDestroy logs back into the chat service.
	 */
	boolean isToHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_home);
		myApplication = MyApplication.getInstance();
		init();
		setContent();

		
	}

	private void init() {
		login_home_btn = (Button) findViewById(R.id.login_home_btn);
		boolean islogin = StringUtils.isLogin(this);
		// Both the login flag and a nonzero user id are required before skipping the login screen.
		if (islogin&&StringUtils.getUserid(this)!=0) {
			isToHome = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public void setContent() {

		login_home_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isToLogin = true;
				Intent intent = new Intent(LoginHomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Reports resume and pause to the push SDK, once for each lifecycle event.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * Only records the credentials in the application on success; a failure just shows the SDK's
	 * message.
	 */
	private void loginIm(final String currentUsername,
			final String currentPassword, final String nick) {
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() { // 回调
					@Override
					public void onSuccess() {
						
						myApplication.setUserName(currentUsername);
						myApplication.setPassword(currentPassword);
						
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(myApplication, message,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImToFriendUtiles.getImFriend(myApplication,
				2, LoginHomeActivity.this, null, 3);
		if (isToHome) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					EMChatManager.getInstance().updateCurrentUserNick(StringUtils.getLoginInfo(LoginHomeActivity.this, "NickName"));
				}
			}).start();
			
			try {
				// The stored chat password is encrypted; it is decrypted with the stored
				// UserEncryptKey saved by LoginActivity. Any exception skips the chat login.
				String psw = AppUtil.aesDecrypt(StringUtils.getLoginInfo(this, "IMPassword"), StringUtils.getLoginInfo(this, "UserEncryptKey"));
				loginIm(StringUtils.getLoginInfo(this, "IMLoginName"), psw, StringUtils.getLoginInfo(this, "NickName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message with what == 1 opens MainActivity, unless the login button was already
			// pressed.
			if (msg.what == 1) {
				if (!isToLogin) {
					Intent intent = new Intent(LoginHomeActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};
}
