/*
 * Collects a withdrawal form with an account, a repeated account, a nickname, an amount and a
 * password. After all five fields pass a non-empty check, the two account entries must match
 * exactly. The password is then AES-encrypted with the application's key and the amount parsed,
 * and subimt sends the request with type 2 on a background thread. A Handler on the UI thread
 * closes the loading dialog kept in ld and reports the server's message. Tapping outside the
 * focused text field dismisses the keyboard.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class ZFBTXActivity extends Activity {
	/**
	 * The five inputs are, in order, the account, its confirmation, the nickname, the amount and
	 * the password.
	 */
	EditText zfb_username, zfb_reusername, zfb_name, zfb_money, zfb_pw;
	TextView zfb_next_bnt;
	MyApplication myApplication;
	LoadDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zfbtx);
		myApplication = (MyApplication) getApplicationContext();

		zfb_username = (EditText) findViewById(R.id.zfb_username);
		zfb_reusername = (EditText) findViewById(R.id.zfb_reusername);
		zfb_name = (EditText) findViewById(R.id.zfb_name);
		zfb_money = (EditText) findViewById(R.id.zfb_money);
		zfb_pw = (EditText) findViewById(R.id.zfb_pw);

		zfb_next_bnt = (TextView) findViewById(R.id.zfb_next_bnt);
		zfb_next_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String un = zfb_username.getText().toString().trim();

				String rn = zfb_reusername.getText().toString().trim();
				String nick = zfb_name.getText().toString().trim();
				String moner = zfb_money.getText().toString().trim();
				String pw = zfb_pw.getText().toString().trim();
				// Emptiness is checked in the order account, confirmation, nickname, amount,
				// password, and only the first failure is reported.
				if (!StringUtils.isEmpty(un)) {

					if (!StringUtils.isEmpty(rn)) {
						if (!StringUtils.isEmpty(nick)) {
							if (!StringUtils.isEmpty(moner)) {
								if (!StringUtils.isEmpty(pw)) {
									// The match test is case-sensitive and runs on trimmed text,
									// so "Abc" and "abc" are rejected while " abc" and "abc" are
									// accepted.
									if (un.equals(rn)) {
										String pws = null;
										try {
											pws = AppUtil.aesEncrypt(pw,
													myApplication.getAesKey());
										} catch (Exception e) {
											e.printStackTrace();
										}
										double amount;
										try {
											// An unparsable amount stops the submit with a toast
											// before any thread starts. Input such as "0.5"
											// becomes 0.5.
											amount = Double.parseDouble(moner);
										} catch (NumberFormatException e) {
											AppUtil.showMToast(ZFBTXActivity.this,
													"金额格式不正确");
											return;
										}
										// The confirmation field is not sent, only un is; nick
										// fills the parameter that YLTXActivity uses for the bank
										// name.
										subimt(un, nick, pws,
												amount);
									} else {
										AppUtil.showMToast(ZFBTXActivity.this,
												"账号不一致");
									}
								} else {
									AppUtil.showMToast(ZFBTXActivity.this,
											"密码不能为空");
								}

							} else {
								AppUtil.showMToast(ZFBTXActivity.this, "金额不能为空");
							}

						} else {
							AppUtil.showMToast(ZFBTXActivity.this, "昵称不能为空");
						}
					} else {
						AppUtil.showMToast(ZFBTXActivity.this, "确认账号不能为空");
					}

				} else {
					AppUtil.showMToast(ZFBTXActivity.this, "账号不能为空");
				}

			}
		});

	}

	public void back(View v) {
		finish();
	}

	public void subimt(final String un, final String nick,
			final String Password, final double Amount) {
		// The handler is created on the UI thread inside subimt, so the result callback can update
		// the dialog and show toasts.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					// Three outcomes are possible. Code "0" shows the response message whatever
					// the status is, another code shows errorMsg, and a null result shows the
					// network-error toast.
					if (resultObj != null
							&& resultObj.getErrorCode().equals("0")) {
						if (resultObj.getResponseParams().getStatus()
								.equals("1")) {
							AppUtil.showMToast(ZFBTXActivity.this, resultObj
									.getResponseParams().getMsg());
						} else {
							AppUtil.showMToast(ZFBTXActivity.this, resultObj
									.getResponseParams().getMsg());
						}

					} else if (resultObj != null) {
						AppUtil.showMToast(ZFBTXActivity.this,
								resultObj.getErrorMsg());
					} else {
						AppUtil.showMToast(ZFBTXActivity.this, "网络错误");
					}
				}
			}
		};

		// Set before the worker is launched so the result handler finds it in ld.
		ld = new LoadDialog(ZFBTXActivity.this, "正在提交");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Type 2 is sent with an empty string in the card-number slot. The other arguments
				// are the timestamp, the user id, the application, the account, the nickname, the
				// encrypted password and the amount.
				ResultObj resultObj = JsonUtil.fovlTX(
						System.currentTimeMillis(),
						StringUtils.getUserid(ZFBTXActivity.this), myApplication,
						2, un, nick, "", Password, Amount);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}

		}).start();

	}

	// 点击输入框以外的位置时隐藏键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of each gesture is checked, and the event is always passed on
		// through super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 焦点在输入框上且点击位置在输入框外时返回true
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean hide = false;
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// If the field spans x 20 to 700 and y 500 to 620 in window coordinates, a touch at
			// (300, 560) keeps the keyboard and a touch at (300, 650) hides it. The boundary
			// values themselves count as outside.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击位置，还是在editText上面，所有不隐藏键盘，则这里返回false。
				hide = false;
			} else {
				hide = true;
			}
		}
		return hide;
	}

	//隐藏键盘
	private void HideSoftInput(IBinder token) {
		// With no window token, nothing is done. Otherwise HIDE_NOT_ALWAYS is used.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
