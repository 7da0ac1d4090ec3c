/*
 * Registers a phone account by collecting the phone number, SMS code and the password typed twice.
 * Only input that passes every check is forwarded to InfoActivity under request code 99; a result
 * code of 100 coming back closes this screen as well. Requesting a code encrypts the phone number
 * with the application's AES key, starts a 60-second countdown that locks the button, and fetches
 * the SMS on a worker thread; the handler unlocks the button again if sending fails. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.velnovia.BuddhaFriend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MsmObj;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.MyTime;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class RegistActivity extends BaseActivity {
	RelativeLayout regist_backlay;
	EditText regist_phoneEdit, regist_codeEdit, regist_phonePwd,
			reregist_phonePwd;
	TextView regist_getCode, regist_registBtn, register_xieyi;
	/**
	 * Created anew on each code request and cancelled on send failure or in onDestroy.
	 */
	TimeCount t;
	/**
	 * Written by the worker thread in getCode and read by its handler after the message arrives.
	 */
	MsmObj msmObj;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		init();
		setContent();
	}

	private void init() {
		register_xieyi = (TextView) findViewById(R.id.register_xieyi);
		regist_backlay = (RelativeLayout) findViewById(R.id.regist_backlay);
		regist_registBtn = (TextView) findViewById(R.id.regist_registBtn);
		regist_phoneEdit = (EditText) findViewById(R.id.regist_phoneEdit);
		regist_codeEdit = (EditText) findViewById(R.id.regist_codeEdit);
		regist_phonePwd = (EditText) findViewById(R.id.regist_phonePwd);
		reregist_phonePwd = (EditText) findViewById(R.id.reregist_phonePwd);
		regist_getCode = (TextView) findViewById(R.id.regist_getCode);

	}

	public void setContent() {
		regist_backlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		register_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistActivity.this.startActivity(new Intent(RegistActivity.this,
						UserAgreementActivity.class));
			}
		});
		regist_registBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phone = regist_phoneEdit.getText().toString();
				String code = regist_codeEdit.getText().toString();
				String pwd = regist_phonePwd.getText().toString();
				String repwd = reregist_phonePwd.getText().toString();

				// All four fields must be non-blank before any format check runs.
				if (phone.trim().isEmpty() || code.trim().isEmpty()
						|| pwd.trim().isEmpty() || StringUtils.isEmpty(repwd)) {
					AppUtil.showMToast(RegistActivity.this, "请将信息填写完整！");
					return;
				}
				if (!StringUtils.isPhone(phone)) {
					AppUtil.showMToast(RegistActivity.this, "请输入正确手机号码");
					return;
				}

				// Length is checked before the pattern, so a 7-character password gets the length
				// message, not the letters-and-digits one.
				if (pwd.length() < 8 || pwd.length() > 30) {
					AppUtil.showMToast(RegistActivity.this, "请设置8到30位登录密码");
					return;
				}
				if (!StringUtils.isPassWord(pwd)) {
					AppUtil.showMToast(RegistActivity.this, "密码必须是字母与数字组合");
					// Only the first password field is cleared; the confirmation keeps its text.
					regist_phonePwd.setText("");
					return;
				}
				if (!pwd.equals(repwd)) {
					AppUtil.showMToast(RegistActivity.this, "输入密码不一致");
					return;
				}

				intent = new Intent(RegistActivity.this, InfoActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.putExtra("pwd", pwd);
				// Request code 99 is the one onActivityResult checks for.
				startActivityForResult(intent, 99);
			}
		});

		regist_getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final long timestamp = System.currentTimeMillis();
				String phone = regist_phoneEdit.getText().toString();
				if (StringUtils.isPhone(phone)) {
					// The countdown starts before the request is sent, so the button is locked at
					// once and unlocked again only by the handler on failure or by onFinish.
					t = new TimeCount(60000, 1000);// 构造CountDownTimer对象
					t.start();
					if (!phone.trim().equals("")) {
						String aesPhone = null;
						try {
							// If encryption throws, aesPhone stays null and is still passed to
							// getCode.
							aesPhone = AppUtil.aesEncrypt(phone,
									myApplication.getAesKey());
						} catch (Exception e) {
							e.printStackTrace();
						}
						getCode(timestamp, aesPhone);
					} else {
						AppUtil.showMToast(RegistActivity.this, "请填写手机号！");
					}
				} else {
					AppUtil.showMToast(RegistActivity.this, "请填写手机号！");
				}

			}
		});

	}

	// 获取短信验证码
	public void getCode(final long timestamp, final String Mobile) {
		// The handler ignores msg.what and reads the msmObj field; when the fetch returns null,
		// nothing is shown and the countdown keeps running.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msmObj != null) {
					if (msmObj.getErrorCode().equals("0")) {
						if (msmObj.getResponseParams().getSMSStatus()
								.equals("1")) {
							AppUtil.showMToast(RegistActivity.this, "发送成功，请留意您的短信信息！");
						} else {
							AppUtil.showMToast(RegistActivity.this, "发送失败");
							// Each failure path cancels the timer and resets the button by hand,
							// because onFinish is not reached after cancel.
							t.cancel();
							regist_getCode.setText("立即获取");
							regist_getCode.setEnabled(true);
							regist_getCode.setSelected(false);
						}
					} else {
						t.cancel();
						regist_getCode.setText("立即获取");
						regist_getCode.setEnabled(true);
						regist_getCode.setSelected(false);
						AppUtil.showMToast(RegistActivity.this, msmObj.getErrorMsg());
					}
				}
			}

		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				msmObj = JsonUtil.getCode(timestamp, Mobile, myApplication, 1,
						0);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so backing out of InfoActivity with any other result leaves this
		// screen open.
		if (requestCode == 99 && resultCode == 100) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer update the button once the activity is gone.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 是否隐藏输入法
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 隐藏软键盘
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Drives the lock on the get-code button: each tick shows the seconds left and keeps it
	 * disabled and selected, and finishing restores it.
	 */
	class TimeCount extends MyTime {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			regist_getCode.setText("立即获取");
			regist_getCode.setEnabled(true);
			regist_getCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder, so 41999 ms remaining shows as "41秒".
			regist_getCode.setText(millisUntilFinished / 1000 + "秒");
			regist_getCode.setEnabled(false);
			regist_getCode.setSelected(true);
		}
	}

}
