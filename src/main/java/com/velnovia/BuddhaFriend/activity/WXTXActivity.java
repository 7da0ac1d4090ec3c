/*
 * Collects an account, its repeated entry, a nickname, an amount and a password, validates them,
 * and submits a request off the main thread, reporting the outcome with toasts. The click listener
 * checks each field, requires both account entries to match, encrypts the password and calls
 * subimt. subimt runs JsonUtil.fovlTX on a worker thread and posts the resulting ResultObj to a
 * Handler. The touch-dispatch override and its two helpers hide the soft keyboard when a press
 * lands outside the focused text field.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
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

public class WXTXActivity extends Activity {
	EditText wxtx_username;
	EditText wxtx_reusername;
	EditText wxtx_nick;
	EditText wxtx_money;
	TextView wxtx_next_bnt;
	EditText wxtx_pw;
	MyApplication myApplication;
	/**
	 * Replaced on every submit; the handler closes whichever dialog it holds when a result
	 * arrives.
	 */
	LoadDialog ld;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_wxtx);
		// The cast only succeeds when MyApplication is the app's Application class; it supplies
		// the AES key and is itself passed to the request.
		myApplication=(MyApplication) getApplicationContext();
		wxtx_username=(EditText) findViewById(R.id.wxtx_username);
		wxtx_reusername=(EditText) findViewById(R.id.wxtx_reusername);
		wxtx_nick=(EditText) findViewById(R.id.wxtx_nick);
		wxtx_money=(EditText) findViewById(R.id.wxtx_money);
		wxtx_next_bnt=(TextView) findViewById(R.id.wxtx_next_bnt);
		wxtx_pw=(EditText) findViewById(R.id.wxtx_pw);

		wxtx_next_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String un= wxtx_username.getText().toString().trim();
				String rn= wxtx_reusername.getText().toString().trim();
				String nick= wxtx_nick.getText().toString().trim();
				String moner= wxtx_money.getText().toString().trim();
				String pw= wxtx_pw.getText().toString().trim();
				// Fields are checked in screen order after trimming, so a whitespace-only field
				// counts as blank; the first blank field shows its own toast and stops the chain.
				if(!StringUtils.isEmpty(un)) {
					if(!StringUtils.isEmpty(rn)) {
						if(!StringUtils.isEmpty(nick)) {
							if(!StringUtils.isEmpty(moner)) {
								if(!StringUtils.isEmpty(pw)) {
									// Compared after trimming and case-sensitively, so "abc " and
									// "abc" match but "ABC" and "abc" do not.
									if(un.equals(rn)) {
										try {
											// The password is AES-encrypted with the application
											// key before submission. A non-numeric amount makes
											// parseDouble throw, so an error message is shown and
											// nothing is sent.
											String pws = AppUtil.aesEncrypt(pw, myApplication.getAesKey());
											subimt(un, nick,pws, Double.parseDouble(moner));
										} catch (Exception e) {
											e.printStackTrace();
											// A failure inside aesEncrypt also lands here and gets
											// the generic failure toast rather than the
											// amount-format one.
											AppUtil.showMToast(WXTXActivity.this, e instanceof NumberFormatException ? "金额格式不正确" : "提交失败");
										}
									}else {
										AppUtil.showMToast(WXTXActivity.this,"账号不一致");
									}
								}else {
									AppUtil.showMToast(WXTXActivity.this,"密码不能为空");
								}
							}else {
								AppUtil.showMToast(WXTXActivity.this,"金额不能为空");
							}
						}else {
							AppUtil.showMToast(WXTXActivity.this,"昵称不能为空");
						}
					}else {
						AppUtil.showMToast(WXTXActivity.this,"确认账号不能为空");
					}
				}else {
					AppUtil.showMToast(WXTXActivity.this,"账号不能为空");
				}
			}
		});
	}




	public void back(View v) {
		WXTXActivity.this.finish();
	}


	public void subimt(final String un, final String nick, final String Password, final double Amount){

		// Built inside subimt on the calling UI thread, so handleMessage runs there and can close
		// the dialog and show toasts; what == 1 marks the result message.
		Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    if(ld!=null){
                        ld.closeDialog();
                    }
                	ResultObj resultObj=(ResultObj) msg.obj;
            		// With errorCode "0" the response's own message is shown whatever its status;
            		// otherwise the top-level error message is shown, and a null result is
            		// reported as a network error.
            		if(resultObj!=null&&resultObj.getErrorCode().equals("0")) {
            		    if(resultObj.getResponseParams().getStatus().equals("1")){
                            AppUtil.showMToast(WXTXActivity.this,resultObj.getResponseParams().getMsg());
                        }else {
                            AppUtil.showMToast(WXTXActivity.this,resultObj.getResponseParams().getMsg());
                        }
            		}else if(resultObj!=null) {
						AppUtil.showMToast(WXTXActivity.this,resultObj.getErrorMsg());
            		}else{
						AppUtil.showMToast(WXTXActivity.this,"网络错误");
            		}
                }
            }
        };
        ld=new LoadDialog(this,"正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Besides the form values, the request gets the current time in milliseconds, the
				// stored user id, the constant 1 and an empty string between nickname and
				// password.
				ResultObj resultObj=JsonUtil.fovlTX(System.currentTimeMillis(), StringUtils.getUserid(WXTXActivity.this),myApplication,1, un,  nick,"",Password,Amount);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/*-----------------隐藏键盘-----------------*/
	/**
	 * 触摸屏幕空白区域隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only presses are inspected, and the event is always passed on, so the tap still reaches
		// whatever was touched.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(isHideInput(v, ev)){
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	// 获取InputMethodManager，隐藏软键盘
	private void HideSoftInput(IBinder token) {
		if(token != null){
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	// 判断是否隐藏软键盘
	private boolean isHideInput(View v, MotionEvent ev) {
		if(v != null && (v instanceof EditText)){
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location值
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are exclusive: with the field at left 40, top 200 and size 300×60, a press at
			// (100, 230) keeps the keyboard, while one at (100, 300) or exactly on x = 40 hides
			// it.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {// 点击的是输入框内区域,保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// A null focus or a non-EditText focus never hides the keyboard.
		return false;
	}
}
