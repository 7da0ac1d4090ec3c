/*
 * Lets a logged-in user reset their password across two panels: the first shows the stored mobile
 * number masked and takes an SMS code, the second takes the new password twice. The get-code
 * button starts a 60-second TimeCount and calls getCode, whose worker thread fetches the result
 * and whose Handler restores the button when sending fails. next() moves from the first panel to
 * the second once both fields are filled, then validates the password, encrypts it with the
 * application AES key and hands it to sendSubimt. The field type records the active panel and is
 * set back to 1 when the server rejects a submission.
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

public class SettingRetSetPwActivty extends Activity{
	MyApplication myApplication;
	TextView reset_getCode,reset_btn,reset_input_moble;
	/**
	 * Countdown for the get-code button. Each tap creates a new one, and getCode's handler cancels
	 * it when sending fails.
	 */
	TimeCount t;
	LinearLayout reset_frist,reset_next;
	EditText reset_codeEdit,reset_re_input_pw,reset_input_pw;
	/**
	 * 1 while the first panel is shown, 2 once next() has accepted it. A rejected submission sets it back to 1.
	 */
	int type =1;
	/**
	 * The worker thread in getCode writes this field, and that method's Handler reads it on the UI
	 * thread once the message arrives.
	 */
	MsmObj msmObj;
	/**
	 * next() creates this loading dialog just before submitting, and sendSubimt's handler closes
	 * it when the response comes back.
	 */
	LoadDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ret_setpw);
		myApplication = (MyApplication) getApplicationContext();
		init();
		setCenter();
	}
	public void init(){
		reset_frist = (LinearLayout) findViewById(R.id.reset_frist);
		reset_next = (LinearLayout) findViewById(R.id.reset_next);
		reset_input_moble = (TextView) findViewById(R.id.reset_input_moble);
		reset_codeEdit = (EditText) findViewById(R.id.reset_codeEdit);
		reset_input_pw = (EditText) findViewById(R.id.reset_input_pw);
		reset_re_input_pw = (EditText) findViewById(R.id.reset_re_input_pw);
		reset_getCode = (TextView) findViewById(R.id.reset_getCode);
		reset_btn = (TextView) findViewById(R.id.reset_btn);
	}
	public void setCenter() {
		// The stored Mobile value goes through aesDecrypt with the application key before it is
		// shown, so it is stored in encrypted form.
		String str = StringUtils.getLoginInfo(SettingRetSetPwActivty.this, "Mobile");
		try {
			if(!StringUtils.isEmpty(str)){
				String mobile = AppUtil.aesDecrypt(str,myApplication.getAesKey());
				// An 11-character number keeps its first four and last three characters, e.g.
				// abcdefghijk shows as abcd****ijk. Any other length is shown whole.
				if (mobile.length() == 11) {
					reset_input_moble.setText(mobile.subSequence(0, 4) + "****"
							+ mobile.subSequence(8, 11));
				} else
					reset_input_moble.setText(mobile);
			}else{
				AppUtil.showMToast(SettingRetSetPwActivty.this, "无法获取用户信息，请重新登录");
				finish();
			}
		} catch (Exception e1) {
			// A decryption failure is only logged. The number stays blank, and the listeners below
			// are still set.
			e1.printStackTrace();
		}
		/**
		 * 获取验证码
		 */
		reset_getCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final long timestamp = System.currentTimeMillis();

				final String str = StringUtils.getLoginInfo(SettingRetSetPwActivty.this, "Mobile");
				if (!StringUtils.isEmpty(str)) {
					// A countdown of 60000 ms in 1000 ms steps. It starts before the request, so
					// onTick disables the button while the code is on its way.
					t = new TimeCount(60000, 1000);
					t.start();
					getCode(timestamp, str);
				} else {
					AppUtil.showMToast(SettingRetSetPwActivty.this, "无法获取用户信息，请重新登录");
					finish();
				}

			}
		});
		/**
		 * 提交
		 */
		reset_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				next();
			}
		});

	}
	public void back(View view){
		finish();
	}
	public void next(){
		// The phone checked here is the masked text on screen and only has to be non-empty. The
		// submission reads the stored number from login info instead.
		String phone = reset_input_moble.getText().toString().trim();
		String code = reset_codeEdit.getText().toString().trim();
		if(type ==1){
			if(!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code)){
				type =2;
				reset_frist.setVisibility(View.GONE);
				reset_next.setVisibility(View.VISIBLE);
			}else{
				AppUtil.showMToast(SettingRetSetPwActivty.this, "请将信息填写完整！");
			}
			
		}else{
			String pw = reset_input_pw.getText().toString().trim();
			String repw = reset_re_input_pw.getText().toString().trim();
			if(!StringUtils.isEmpty(pw) &&!StringUtils.isEmpty(repw)){
				// Length is checked first and must be 8 to 30 inclusive, so a password of 7 or 31
				// characters never reaches isPassWord.
				if(pw.length()<8 ||pw.length()>30){
					AppUtil.showMToast(SettingRetSetPwActivty.this,"请设置8到30位登录密码");
				}else if(StringUtils.isPassWord(pw)){
					if(pw.equals(repw))
					{
						//修改密码
						ld = new LoadDialog(SettingRetSetPwActivty.this, "正在提交");
						final long timestamp = System.currentTimeMillis();
						// The submission sends the stored Mobile value rather than the masked
						// text, together with the encrypted password and the code typed on the
						// first panel.
						String str = StringUtils.getLoginInfo(SettingRetSetPwActivty.this, "Mobile");
						String aesPw = "";
						try {
							aesPw = AppUtil.aesEncrypt(pw, myApplication.getAesKey());
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendSubimt(timestamp,str,myApplication,aesPw,reset_codeEdit.getText().toString().trim());
					}else{
						AppUtil.showMToast(SettingRetSetPwActivty.this, "两次密码不一致！");
					}
				}else{
					AppUtil.showMToast(SettingRetSetPwActivty.this, "密码必须是字母与数字组合");
					// A password rejected by isPassWord clears both fields, so the user types the
					// pair again.
					reset_input_pw.setText("");
					reset_re_input_pw.setText("");
				}
			}else{
				AppUtil.showMToast(SettingRetSetPwActivty.this, "请将信息填写完整！");
			}
		}
		
	}
	/**
	 * 获取验证码
	 */
	public void getCode(final long timestamp,final String Mobile){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With no result the handler does nothing, and the countdown keeps running until
				// onFinish.
				if(msmObj != null){
					if(msmObj.getErrorCode().equals("0")){
						// The token is saved only when errorCode is 0. An SMSStatus of 1 means the
						// message went out; any other status is treated as a failure.
						StringUtils.saveToken(SettingRetSetPwActivty.this, msmObj.getToken());
						if(msmObj.getResponseParams().getSMSStatus().equals("1")){
							AppUtil.showMToast(SettingRetSetPwActivty.this, "发送成功，请留意您的短信信息！");
						}else {
							AppUtil.showMToast(SettingRetSetPwActivty.this, "发送失败");
							t.cancel();
							reset_getCode.setText("立即获取");
							reset_getCode.setEnabled(true);
							reset_getCode.setSelected(false);
						}
					}else{
						// A server error cancels the countdown and restores the button at once, so
						// another code can be requested without waiting.
						t.cancel();
						reset_getCode.setText("立即获取");
						reset_getCode.setEnabled(true);
						reset_getCode.setSelected(false);
						AppUtil.showMToast(SettingRetSetPwActivty.this, msmObj.getErrorMsg());
					}
				}
			};
		};
		new Thread(new Runnable() {
			
			public void run() {
				// The request runs off the UI thread. The Handler was created on the thread that
				// called getCode (the click listener's UI thread), so handleMessage can touch
				// views.
				msmObj = JsonUtil.getCode(timestamp, Mobile,myApplication, 2,StringUtils.getUserid(SettingRetSetPwActivty.this));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 重置密码
	 */
	public void sendSubimt(final long timestamp,final String Mobile,
			final MyApplication myApplication,final String Password,final String AuthCode){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before any branch, so it disappears on success, rejection
				// and network failure alike.
				if(ld != null){
					ld.closeDialog();;
				}
				if(msg.what ==1){
					ResultObj resultObj = (ResultObj) msg.obj;
					if(resultObj != null){
						// The token is saved before the result is inspected, whatever the
						// errorCode.
						StringUtils.saveToken(SettingRetSetPwActivty.this, resultObj.getToken());
						if(resultObj.getErrorCode().equals("0")){
							// Success needs both errorCode 0 and a status of 1. On success the
							// activity returns result code 100 to the activity that launched it.
							if(resultObj.getResponseParams() != null && resultObj.getResponseParams().getStatus().equals("1")){
								AppUtil.showMToast(SettingRetSetPwActivty.this, "重设密码成功,请重新登录！");
								setResult(100);
								finish();
							}else {
								// The toast text comes from responseParams.getMsg when present,
								// otherwise from a fixed failure message.
								String str = "";
								if(resultObj.getResponseParams() != null){
									if(resultObj.getResponseParams().getMsg() !=null){
										str = resultObj.getResponseParams().getMsg();
									}else{
										str = "重置密码失败";
									}
								}else{
									str = "重置密码失败";
								}
								AppUtil.showMToast(SettingRetSetPwActivty.this, str);
								// Any rejection goes back to the first panel with type 1, so the
								// next tap re-runs the first-panel check before another
								// submission.
								type = 1;
								reset_next.setVisibility(View.GONE);
								reset_frist.setVisibility(View.VISIBLE);
							}
						}else {
							// For a non-zero errorCode the toast uses errorMsg when present,
							// otherwise the same fixed failure text.
							String str = "";
							if(resultObj.getErrorMsg() !=null){
								str = resultObj.getErrorMsg();
							}else{
								str = "重置密码失败";
							}
							AppUtil.showMToast(SettingRetSetPwActivty.this, str);
							type = 1;
							reset_next.setVisibility(View.GONE);
							reset_frist.setVisibility(View.VISIBLE);
						}
					}else
						AppUtil.showMToast(SettingRetSetPwActivty.this, "网络错误");
				}
				
			};
		};
		new Thread(new Runnable() {
			
			public void run() {
				ResultObj resultObj = JsonUtil.sendResetPw(timestamp,myApplication,Mobile,Password,AuthCode);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj= resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 点击空白区域隐藏键盘.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined, and the event is always passed on, so the tap still
		// reaches its target after the keyboard hides.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean b = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Bounds are strict. With left 100 and width 200, an x of 300 counts as outside and
			// hides the keyboard. A focused view that is not an EditText gives false.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 隐藏软键盘
	 */
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves in place a keyboard that was shown with SHOW_FORCED.
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	class TimeCount extends MyTime {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's idle text and state, matching getCode's failure paths.
			reset_getCode.setText("立即获取");
			reset_getCode.setEnabled(true);
			reset_getCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining time is shown in whole seconds by integer division, e.g. 59400 ms becomes
			// 59.
			reset_getCode.setText((millisUntilFinished / 1000)
					+ "秒");
			reset_getCode.setEnabled(false);
			reset_getCode.setSelected(true);
		}
	}
}
