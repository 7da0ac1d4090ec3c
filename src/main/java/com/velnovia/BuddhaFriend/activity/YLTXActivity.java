/*
 * Collects a bank withdrawal form (name, card number, bank, amount, password) and validates that
 * each field is non-empty, stopping at the first blank one with a toast. The password is
 * AES-encrypted with the application's key and the amount parsed as a double before subimt runs
 * JsonUtil.fovlTX on a worker thread with type 3. The result goes back through a Handler that
 * closes the loading dialog held in ld and toasts the outcome. Touches outside the focused
 * EditText hide the soft keyboard.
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

public class YLTXActivity extends Activity {
	EditText yl_username, yl_user_ka_number, yl_yhkssyk, yl_money, yl_pw;
	MyApplication myApplication;
	TextView yl_next_bnt;
	/**
	 * Assigned in subimt before the worker thread starts and closed by that call's Handler, so the
	 * dialog from the latest submit is the one that gets closed.
	 */
	LoadDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yltx);
		myApplication = (MyApplication) getApplicationContext();
		yl_username = (EditText) findViewById(R.id.yl_username);
		yl_user_ka_number = (EditText) findViewById(R.id.yl_user_ka_number);
		yl_yhkssyk = (EditText) findViewById(R.id.yl_yhkssyk);
		yl_money = (EditText) findViewById(R.id.yl_money);
		yl_pw = (EditText) findViewById(R.id.yl_pw);

		yl_next_bnt = (TextView) findViewById(R.id.yl_next_bnt);
		yl_next_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String name = yl_username.getText().toString().trim();
				String kahao = yl_user_ka_number.getText().toString().trim();
				String yh_name = yl_yhkssyk.getText().toString().trim();
				String moner = yl_money.getText().toString().trim();
				String pw = yl_pw.getText().toString().trim();

				// The checks run in a fixed order (name, card number, bank, amount, password), and
				// only the first blank field gets a toast; trim() means a field holding only
				// spaces counts as blank.
				if (!StringUtils.isEmpty(name)) {
					if (!StringUtils.isEmpty(kahao)) {
						if (!StringUtils.isEmpty(yh_name)) {
							if (!StringUtils.isEmpty(moner)) {
								if (!StringUtils.isEmpty(pw)) {
									String pws = null;
									try {
										// The encryption key comes from the shared MyApplication
										// instance, and the call happens before the amount is
										// parsed.
										pws = AppUtil.aesEncrypt(pw,
												myApplication.getAesKey());
									} catch (Exception e) {
										e.printStackTrace();
									}
									double amount;
									try {
										// parseDouble accepts input such as "12.5" or "1e3"
										// (1000.0); input such as "abc" throws, so the toast is
										// shown and the method returns before any dialog or thread
										// is created.
										amount = Double.parseDouble(moner);
									} catch (NumberFormatException e) {
										AppUtil.showMToast(YLTXActivity.this,
												"金额格式不正确");
										return;
									}
									// The arguments are in subimt's order (name, card, password,
									// amount, bank); subimt reorders them for fovlTX.
									subimt(name, kahao, pws,
											amount, yh_name);

								} else {
									AppUtil.showMToast(YLTXActivity.this,
											"密码不能为空");
								}

							} else {
								AppUtil.showMToast(YLTXActivity.this, "金额不能为空");
							}

						} else {
							AppUtil.showMToast(YLTXActivity.this, "所属银行不能为空");
						}
					} else {
						AppUtil.showMToast(YLTXActivity.this, "卡号不能为空");
					}

				} else {
					AppUtil.showMToast(YLTXActivity.this, "姓名不能为空");
				}

			}
		});

	}

	public void back(View v) {
		finish();
	}

	public void subimt(final String name, final String kahao,
			final String Password, final double Amount, final String yh_name) {
		// Built inside the click path on the UI thread, so handleMessage runs there and can touch
		// views and show toasts.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker below only ever sends what == 1.
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					// errorCode "0" means the request was answered. The toast then takes the
					// response message for status "1" and for any other status. A non-"0" code
					// shows errorMsg, and a null result shows the network-error text.
					if (resultObj != null
							&& resultObj.getErrorCode().equals("0")) {
						if (resultObj.getResponseParams().getStatus()
								.equals("1")) {
							AppUtil.showMToast(YLTXActivity.this, resultObj
									.getResponseParams().getMsg());
						} else {
							AppUtil.showMToast(YLTXActivity.this, resultObj
									.getResponseParams().getMsg());
						}

					} else if (resultObj != null) {
						AppUtil.showMToast(YLTXActivity.this,
								resultObj.getErrorMsg());
					} else {
						AppUtil.showMToast(YLTXActivity.this, "网络错误");
					}
				}
			}
		};

		// The dialog is created before the thread starts, so it is already in ld when the handler
		// calls closeDialog.
		ld = new LoadDialog(YLTXActivity.this, "正在提交");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs off the UI thread with the current time in milliseconds, the
				// stored user id, the application and type 3, followed by bank, name, card number,
				// encrypted password and amount.
				ResultObj resultObj = JsonUtil.fovlTX(
						System.currentTimeMillis(),
						StringUtils.getUserid(YLTXActivity.this), myApplication,
						3, yh_name, name, kahao, Password, Amount);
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
		// Only ACTION_DOWN is checked, so there is one check per gesture. super is called in every
		// case, so the touch still reaches the views.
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
			// Bounds come from the view's window position. For example, left 40, top 300, width
			// 600 and height 120 give right 640 and bottom 420, so a tap at (100, 350) keeps the
			// keyboard and a tap at (100, 450) hides it. Because the comparisons are strict, a tap
			// exactly on an edge counts as outside.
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
		// A view that is not attached to a window gives a null token, and then nothing is done.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
