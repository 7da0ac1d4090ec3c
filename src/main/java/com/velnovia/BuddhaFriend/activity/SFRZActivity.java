/*
 * Identity check by SMS before opening SetPayPwActivity. The phone number the user types is
 * AES-encrypted with the application key and compared with the stored login "Mobile" value. If
 * they match, a 60-second countdown starts and getCode fetches an SMS result on a worker thread
 * into msmObj, which a main-thread Handler then reports. The Next button encrypts the entered code
 * and password, checks the code against msmObj, and starts SetPayPwActivity for a result; result
 * code 1 closes this screen too. Touches outside a focused EditText hide the soft keyboard.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MsmObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.MyTime;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class SFRZActivity extends Activity{
	private TextView sfyz_input_username;
	private EditText sfyz_pw,shyz_phone,sfyz_yzm;
	private TextView shyz_sendcode,shyz_djs,shyz_next;
	MyApplication myApplication;
	/**
	 * Set by the worker thread in getCode and read on the main thread by the Handler and the Next
	 * click; it stays null until the first response arrives.
	 */
	MsmObj msmObj;
	/**
	 * Countdown created on each accepted send; the getCode Handler cancels it when sending fails
	 * so the button can be used again at once.
	 */
	TimeCount t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sfyz);
		myApplication=(MyApplication) getApplicationContext();
		sfyz_input_username=(TextView) findViewById(R.id.sfyz_input_username);
		sfyz_pw=(EditText) findViewById(R.id.sfyz_pw);
		shyz_phone=(EditText) findViewById(R.id.shyz_phone);
		sfyz_yzm=(EditText) findViewById(R.id.sfyz_yzm);
		shyz_sendcode=(TextView) findViewById(R.id.shyz_sendcode);
		shyz_djs=(TextView) findViewById(R.id.shyz_djs);
		shyz_next=(TextView) findViewById(R.id.shyz_next);
		sfyz_input_username.setText(StringUtils.getUserid(this)+"");
		shyz_sendcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone=shyz_phone.getText().toString().trim();
				if (StringUtils.isPhone(phone)) {
					// The stored value is compared with the encrypted input, so a match needs the
					// stored value to be the same AES output under the same key.
					String p=StringUtils.getLoginInfo(SFRZActivity.this, "Mobile");
					if (!phone.trim().equals("")) {
						String aesPhone=null;
						try {
							aesPhone = AppUtil.aesEncrypt(phone,
									myApplication.getAesKey());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (aesPhone.equals(p)) {
							// The timer starts before the request, so the send button is disabled
							// while the request runs. 60000 ms in 1000 ms steps; onTick shows
							// whole seconds by integer division, e.g. 59500 ms left shows 59.
							t = new TimeCount(60000, 1000);
							t.start();
							getCode(System.currentTimeMillis(),aesPhone);
						}else {
							AppUtil.showMToast(SFRZActivity.this,"请输入注册时的手机号码");
							shyz_phone.setText("");
						}
					}
				}else {
					AppUtil.showMToast(SFRZActivity.this,"请输入正确手机号码");
				}
			}
		});
		shyz_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username=sfyz_input_username.getText().toString().trim();
				String pw=sfyz_pw.getText().toString().trim();
				String code=sfyz_yzm.getText().toString().trim();
				String aesCode="";
				String app_pw="";
				// All three trimmed fields must be non-empty before anything is encrypted.
				if (!StringUtils.isEmpty(username)&&!StringUtils.isEmpty(pw)&&!StringUtils.isEmpty(code)) {
					try {
						aesCode = AppUtil.aesEncrypt(code,
								myApplication.getAesKey());
						app_pw=AppUtil.aesEncrypt(pw,
								myApplication.getAesKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (msmObj!=null&&msmObj.getResponseParams().getSMSStatus().equals("1")) {
						// Both sides are ciphertext: the entered code is encrypted with the
						// application key and compared with the MsgCode returned in the SMS
						// response.
						if(aesCode.equals(msmObj.getResponseParams().getMsgCode())){
							// Passes the encrypted password and code with type 3. Request code 2
							// is sent, but onActivityResult checks only resultCode.
							Intent intent=new Intent(SFRZActivity.this,SetPayPwActivity.class);
							intent.putExtra("username", username);
							intent.putExtra("app_pw", app_pw);
							intent.putExtra("aesCode", aesCode);
							intent.putExtra("type", 3);
							startActivityForResult(intent, 2);
						}else {
							AppUtil.showMToast(SFRZActivity.this,"短信验证码错误");
						}
					}else {
						Intent intent=new Intent(SFRZActivity.this,SetPayPwActivity.class);
						intent.putExtra("username", username);
						intent.putExtra("app_pw", app_pw);
						intent.putExtra("aesCode", aesCode);
						intent.putExtra("type", 3);
						startActivityForResult(intent, 2);
					}
				}else {
					AppUtil.showMToast(SFRZActivity.this, "请将信息填写完整！");
				}
			}
		});
	}
	public  void back(View view){
		this.finish();
	};
	/**
	 * 获取验证码
	 */
	public void getCode(final long timestamp,final String Mobile){
		// The Handler is created inside a click on the main thread, so handleMessage runs on the
		// UI thread; msg.what is not read.
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msmObj!=null) {
					// Success is only ErrorCode "0" together with SMSStatus "1"; every other
					// outcome cancels the countdown and resets the send button.
					if (msmObj.getErrorCode().equals("0")) {
						if(msmObj.getResponseParams().getSMSStatus().equals("1")){
							AppUtil.showMToast(SFRZActivity.this, "发送成功，请留意您的短信信息！");
						}else {
							AppUtil.showMToast(SFRZActivity.this, "发送失败");
							t.cancel();
							shyz_sendcode.setText("立即获取");
							shyz_sendcode.setEnabled(true);
							shyz_sendcode.setSelected(false);
						}
					}else {
						t.cancel();
						shyz_sendcode.setText("立即获取");
						shyz_sendcode.setEnabled(true);
						shyz_sendcode.setSelected(false);
						AppUtil.showMToast(SFRZActivity.this, msmObj.getErrorMsg());
					}
				}
			};
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// msmObj is assigned before the message is posted, so the Handler sees this
				// response; the timestamp is the one captured at click time.
				msmObj=JsonUtil.getCode(timestamp,Mobile, myApplication, 1, StringUtils.getUserid(SFRZActivity.this));
				Message msg=handler.obtainMessage();
				msg.what=1;
				handler.sendMessage(msg);
			}
		}).start();
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result of 1 is passed on to this screen's caller before finishing, so both
		// screens close together.
		if (resultCode==1) {
			setResult(1);
			finish();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs only on ACTION_DOWN and before normal dispatch, so the touch still reaches its
		// target view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 焦点在 EditText 上且点击位置在其外部时返回 true
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean hide=false;
		// Focus is null or not an EditText gives false. The inequalities are strict, so a tap
		// exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
		        // 点击 EditText 的事件，忽略它。
				hide=false;
			} else {
				hide=true;
			}
		}
		return hide;
	}	
    // 获取InputMethodManager，隐藏软键盘  
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Used only by TimeCount.onFinish; any message hides the countdown label.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			shyz_djs.setVisibility(View.INVISIBLE);
		}
	};
	class TimeCount extends MyTime {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			handler.sendEmptyMessage(handler.obtainMessage().arg1);
			shyz_sendcode.setEnabled(true);
			shyz_sendcode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			shyz_djs.setVisibility(View.VISIBLE);
			shyz_sendcode.setSelected(true);
			shyz_sendcode.setEnabled(false);
			shyz_djs.setText(millisUntilFinished / 1000 + "秒");

		}
	}
}
