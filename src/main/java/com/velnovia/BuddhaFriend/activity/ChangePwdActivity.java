/*
 * Resets a user's password by phone number. One button requests an SMS code and starts a 60-second
 * countdown that locks that button; another validates the phone, password and code, then submits
 * them. The phone number, and for the reset also the password, are AES-encrypted with the
 * application's key before each request. Each request runs on a worker thread and posts to a
 * handler created on the main thread, which shows the outcome; a successful reset clears stored
 * user info and closes the screen. Touches outside a focused text field hide the soft keyboard.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MsmObj;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyTime;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class ChangePwdActivity extends Activity {

	EditText input_moble, input_code, input_pw;
	MyApplication myApplication;
	/**
	 * Countdown for the code button, created on each code request and cancelled in onDestroy or
	 * when sending fails, so its ticks stop touching the button.
	 */
	TimeCount t;
	LoadDialog ld;
	TextView changepwd_btn, changepwd_getCode;
	LinearLayout changepwd_backlin;
	/**
	 * Written by the code-request thread and read by its handler after the message arrives; the
	 * handler reads this field rather than msg.obj.
	 */
	MsmObj msmObj;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		myApplication = (MyApplication) getApplicationContext();
		init();
		setContent();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep updating the button after the activity is gone.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	private void init() {
		changepwd_btn = (TextView) findViewById(R.id.changepwd_btn);
		changepwd_backlin = (LinearLayout) findViewById(R.id.changepwd_backlin);
		input_moble = (EditText) findViewById(R.id.input_moble);
		input_code = (EditText)findViewById(R.id.changepwd_codeEdit);
		input_pw = (EditText)findViewById(R.id.input_pw);
		changepwd_getCode = (TextView)findViewById(R.id.changepwd_getCode);
	}
	public void setContent(){
		changepwd_getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long timestamp = System.currentTimeMillis();
				String phone = input_moble.getText().toString();
				if(!phone.trim().equals("")){
					if(StringUtils.isPhone(phone)){
						// 60000 ms in 1000 ms steps: each tick relabels and disables the button,
						// for example "59秒", and the finish restores it; the countdown starts
						// before the request goes out.
						t = new TimeCount(60000, 1000);
						t.start();
						String aesPhone = null;
						try {
							aesPhone = AppUtil.aesEncrypt(phone, myApplication.getAesKey());
						} catch (Exception e) {
							e.printStackTrace();
						}
						getCode(timestamp, aesPhone);
					}else{
						AppUtil.showMToast(ChangePwdActivity.this, "请输入正确手机号码");
					}
				}else{
					AppUtil.showMToast(ChangePwdActivity.this, "请输入手机号码");
				}
			}
		});
		changepwd_backlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changepwd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = input_moble.getText().toString();
				String pw = input_pw.getText().toString();
				String code = input_code.getText().toString().trim();
				// The phone is checked for blank after trimming and the password and code with
				// StringUtils.isEmpty; the code is trimmed before use, but the password is sent as
				// typed.
				if(phone.trim().equals("") || StringUtils.isEmpty(pw) || StringUtils.isEmpty(code)){
					AppUtil.showMToast(ChangePwdActivity.this, "请将信息填写完整！");
				}else{
					if(StringUtils.isPhone(phone)){
						// The length must be 8 to 30 characters inclusive and is checked before
						// the letter-and-digit rule; a 7-character password fails here and stays
						// in the field, while a failed isPassWord check clears it.
						if(pw.length() >= 8 && pw.length() <= 30){
							if(StringUtils.isPassWord(pw)){
								String aesPhone = null;
								String aesPw = "";
								try {
									aesPhone = AppUtil.aesEncrypt(phone, myApplication.getAesKey());
									aesPw = AppUtil.aesEncrypt(pw, myApplication.getAesKey());
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Shown before the request; the submit handler closes it whatever
								// the outcome.
								ld = new LoadDialog(ChangePwdActivity.this, "正在提交");
								sendSubimt(System.currentTimeMillis(), aesPhone,myApplication,aesPw,code);
							}else{
								AppUtil.showMToast(ChangePwdActivity.this, "密码必须是字母与数字组合");
								input_pw.setText("");
							}
						}else{
							AppUtil.showMToast(ChangePwdActivity.this, "请设置8到30位登录密码");
						}
					}else{
						AppUtil.showMToast(ChangePwdActivity.this, "请输入正确手机号码");
					}
				}
			}
		});
	}
	/**
	 * The handler reports success when SMSStatus is "1". Any other status, or a non-zero error
	 * code, cancels the countdown and re-enables the button with its "立即获取" label at once, and a
	 * null result leaves the countdown running.
	 */
	public void getCode(final long timestamp,final String Mobile){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msmObj != null) {
					if(msmObj.getErrorCode().equals("0")){
						if(msmObj.getResponseParams().getSMSStatus().equals("1")){
							AppUtil.showMToast(ChangePwdActivity.this, "发送成功，请留意您的短信信息！");
							// Records result code 100 for the caller, while the activity stays
							// open so the user can enter the code.
							ChangePwdActivity.this.setResult(100);
						}else{
							AppUtil.showMToast(ChangePwdActivity.this, "发送失败");
							t.cancel();
							changepwd_getCode.setText("立即获取");
							changepwd_getCode.setEnabled(true);
							changepwd_getCode.setSelected(false);
						}
					}else{
						t.cancel();
						changepwd_getCode.setText("立即获取");
						changepwd_getCode.setEnabled(true);
						changepwd_getCode.setSelected(false);
						AppUtil.showMToast(ChangePwdActivity.this, msmObj.getErrorMsg());
					}
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				msmObj = JsonUtil.getCode(timestamp, Mobile, myApplication, 2, 0);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The handler closes the loading dialog first. On error code "0" with status "1" it clears
	 * stored user info and finishes; with any other status it shows the server's message; with a
	 * non-zero error code it shows the error message.
	 */
	public void sendSubimt(final long timestamp, final String Mobile, final MyApplication myApplication, final String Password, final String AuthCode) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(ld != null){
					ld.closeDialog();
				}
				if(msg.what == 1){
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null) {
						if(resultObj.getErrorCode().equals("0")){
							if (resultObj.getResponseParams().getStatus().equals("1")) {
								AppUtil.showMToast(ChangePwdActivity.this, "重置密码成功,请重新登录！");
								StringUtils.cleanInfo(ChangePwdActivity.this,1);
								finish();
							} else {
								if(resultObj.getResponseParams() != null){
									AppUtil.showMToast(ChangePwdActivity.this, resultObj.getResponseParams().getMsg());
								}else{
									AppUtil.showMToast(ChangePwdActivity.this, "重置密码失败");
								}
							}
						}else{
							AppUtil.showMToast(ChangePwdActivity.this, resultObj.getErrorMsg());
						}
					}
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				ResultObj resultObj = JsonUtil.sendResetPw(timestamp, myApplication, Mobile, Password, AuthCode);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Only ACTION_DOWN is inspected, and every event is still passed to super so the touched view
	 * receives it.
	 */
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

	/**
	 * True only when the focused view is an EditText and the touch lies outside its
	 * window-relative bounds, edges included. Example: a field at left 100 with width 200 keeps
	 * the keyboard for x = 150 and hides it for x = 300.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// 当触屏位置在输入框范围内时为false，不隐藏输入法
				return false;
			} else {
				return true;// 当触屏位置在输入框范围外时为true,隐藏输入法
			}
		}
		return false;
	}

	/**
	 * A null token skips the call.
	 */
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Countdown whose callbacks drive the code button: ticks show the whole seconds left and keep
	 * it disabled and selected, and the finish restores the label and enables it.
	 */
	class TimeCount extends MyTime {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			changepwd_getCode.setText("立即获取");
			changepwd_getCode.setEnabled(true);
			changepwd_getCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 59400 ms left shows "59秒".
			changepwd_getCode.setText(millisUntilFinished / 1000 + "秒");
			changepwd_getCode.setEnabled(false);
			changepwd_getCode.setSelected(true);
		}
	}
}
