/*
 * Registers the user for an event described by intent extras, with minus and plus buttons or
 * typing to set the attendee count and a total recomputed from the unit price. An event whose cost
 * is exactly "0" hides the fee rows and submits straight away. Other events fetch the user's
 * balance in the background during setup and open a payment-method dialog, where only the on-site
 * option submits. Both network calls run on worker threads and post back to main-thread Handlers,
 * and balanceBean carries the balance from its worker to the dialog.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UserBalanceBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.ZFFS_Dialog;

/** 
 * @ClassName: EventApplyActivity 
 * @Description:報名活動頁 
 */
public class EventApplyActivity extends Activity {
	LinearLayout event_back;
	LinearLayout event_apply_fy;
	LinearLayout event_zjg_lin;
	TextView fozhu_yu_e;
	EditText event_count;
	LoadDialog ld;
	ZFFS_Dialog zffs_Dialog;
	RelativeLayout event_jia, event_jian;
	TextView event_name;
	TextView event_price;
	TextView event_all_price;
	Button event_bnt;
	String cost;
	String eventid;
	/**
	 * Unit price parsed from the event_price text by the plus and minus buttons; the total shown
	 * is this times attendees.
	 */
	double nomey;
	String Limitednumber;
	String name;
	/**
	 * Count last parsed by a plus or minus click, so a typed value only takes effect here on the
	 * next click.
	 */
	int attendees;
	/**
	 * Set by the dialog listener, but sendEvent sends its own parameter of the same name, not this
	 * field.
	 */
	int PayType=0;
	MyApplication myApplication;
	/**
	 * Null until the balance worker returns, and it is written from that background thread.
	 */
	UserBalanceBean balanceBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_apply);
		myApplication=(MyApplication)getApplicationContext();
		name = getIntent().getStringExtra("name");
		cost = getIntent().getStringExtra("cost");
		eventid = getIntent().getStringExtra("eventid");
		Limitednumber = getIntent().getStringExtra("Limitednumber");
		init();
		// init must run first because setCenter dereferences the views it looks up.
		setCenter();
	}

	private void init() {
		event_back = (LinearLayout) findViewById(R.id.event_back);
		event_apply_fy = (LinearLayout) findViewById(R.id.event_apply_fy);
		event_zjg_lin = (LinearLayout) findViewById(R.id.event_zjg_lin);
		event_jian = (RelativeLayout) findViewById(R.id.event_jian);
		event_jia = (RelativeLayout) findViewById(R.id.event_jia);
		event_count = (EditText) findViewById(R.id.event_count);
		event_name = (TextView) findViewById(R.id.event_name);
		event_price = (TextView) findViewById(R.id.event_price);
		event_all_price = (TextView) findViewById(R.id.event_all_price);
		event_bnt = (Button) findViewById(R.id.event_bnt);
		event_count.setSelection(event_count.getText().length());
	}

	private void setCenter() {
		event_name.setText(name);
		// Only the exact string "0" counts as free, so a null cost takes the paid branch and
		// fetches the balance.
		if (cost != null && cost.equals("0")) {
			// 8 is the value of View.GONE.
			event_apply_fy.setVisibility(8);
			event_zjg_lin.setVisibility(8);
		} else {
			getUserBalance();
			event_price.setText(cost);
			event_all_price.setText(cost);
		}

		event_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		event_bnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cost != null && cost.equals("0")) {
					ld = new LoadDialog(EventApplyActivity.this, "正在提交");
					String number = event_count.getText().toString().trim();
					// Free registration sends price 0 and pay type 0, and ld is created here so
					// the reply handler can close it.
					sendEvent(Integer.parseInt(number), 0, 0);
				} else {
					zffs_Dialog = new ZFFS_Dialog(EventApplyActivity.this, itemsOnClick);
					 fozhu_yu_e = (TextView) zffs_Dialog.getContentView().findViewById(R.id.fozhu_yu_e);
					zffs_Dialog.showAtLocation((View) findViewById(R.id.event_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// If the balance request has not returned yet, the label keeps whatever text
					// the dialog layout gives it.
					if(balanceBean!=null){
					    fozhu_yu_e.setText("佛珠余额"+balanceBean.getResponseParams().getAmount()+"元");
					}
				}
			}
		});
		event_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = event_count.getText().toString().trim();
				if (!StringUtils.isEmpty(str)) {
					attendees = Integer.parseInt(str);
					// The count never goes below 1, but the total is still recomputed below.
					if (attendees > 1) {
						attendees -= 1;
						event_count.setText(attendees + "");
						event_count.invalidate();
						event_count.setSelection(event_count.getText().length());
					}
				}
				// Example: price "30" and count 3, minus gives count 2 and a total of "60.0",
				// since a double is concatenated.
				String danj = event_price.getText().toString().trim();
				if (danj != null) {
					nomey = Double.parseDouble(danj);
					event_all_price.setText(nomey * attendees + "");
				}
			}
		});
		event_jia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = event_count.getText().toString().trim();
				if (!StringUtils.isEmpty(str)) {
					attendees = Integer.parseInt(str);
					String max = Limitednumber;
					// A null or "0" limit means no cap; with limit 5 and count 5, plus leaves the
					// count unchanged.
					if (null != max && !max.equals("0")) {
						int limit = Integer.parseInt(max);
						if (attendees < limit) {
							attendees += 1;
							event_count.setText(attendees + "");
							event_count.invalidate();
							event_count.setSelection(event_count.getText().length());
						}
					} else {
						attendees += 1;
						event_count.setText(attendees + "");
						event_count.invalidate();
						event_count.setSelection(event_count.getText().length());
					}
				}
				String danj = event_price.getText().toString().trim();
				if (danj != null) {
					nomey = Double.parseDouble(danj);
					event_all_price.setText(nomey * attendees + "");
				}
			}
		});
		event_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field puts "1" back, which fires this watcher again with a
				// non-empty value, so the count is never parsed from an empty string.
				int t = event_count.getText().length();
				if (t == 0) {
					event_count.setText("1");
					event_count.setSelection(1);
				}
				// A cost of "免费" leaves the price fields alone; any other cost must parse as a
				// double here.
				if (cost != null && cost.equals("免费")) {

				} else {
					event_price.setText(cost);
					double price = Double.parseDouble(cost);
					event_all_price.setText(Integer.parseInt(event_count.getText().toString()) * price + "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 为弹出窗口实现监听类
	OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// Reset on every tap; only zffs_xczf closes the dialog and submits, passing pay type
			// 1.
			PayType = 0;
			switch (v.getId()) {
			case R.id.zffs_xczf:
				zffs_Dialog.dismiss();
				PayType = 1;
				String number = event_count.getText().toString().trim();
				sendEvent(Integer.parseInt(number), 0, 1);
				break;
			case R.id.zffs_wdfz:
				PayType = 5;
				AppUtil.showMToast(EventApplyActivity.this, "敬请期待");
				break;
			case R.id.zffs_zfb:
				PayType = 2;
				AppUtil.showMToast(EventApplyActivity.this, "敬请期待");
				break;
			case R.id.zffs_wx:
				PayType = 3;
				AppUtil.showMToast(EventApplyActivity.this, "敬请期待");
				break;
			case R.id.zffs_yl:
				PayType = 4;
				AppUtil.showMToast(EventApplyActivity.this, "敬请期待");
				break;

			default:
				break;
			}
		}

	};
	
	
public  void sendEvent(final int number,final double price,final int PayType){
	// Created on the main thread, so handleMessage runs there and may touch views and toasts.
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != ld) {
				ld.closeDialog();
			}
			if(msg.what==1){
				ResultObj resultObj=(ResultObj)msg.obj;
				if(null!=resultObj){
					// Status "1" means the registration was accepted; result code 31 tells the
					// caller before this activity finishes.
					if (resultObj.getResponseParams().getStatus().equals("1")) {
						AppUtil.showMToast(EventApplyActivity.this, "报名成功！");
						setResult(31);
						finish();
					}else{
						AppUtil.showMToast(EventApplyActivity.this, resultObj.getResponseParams().getMsg());
					}
				}else{
					AppUtil.showMToast(EventApplyActivity.this, "网络错误");
				}
			}
		
		}
	};
	new Thread(new Runnable() {
	
		@Override
		public void run() {
			// eventid must parse as a long; price is the argument, which both callers here pass as
			// 0.
			ResultObj resultObj=JsonUtil.sendJoinEvent(System.currentTimeMillis(), StringUtils.getUserid(EventApplyActivity.this), myApplication, number, price, Long.parseLong(eventid), PayType);	
			Message msg=handler.obtainMessage();
			msg.what=1;
			msg.obj=resultObj;
			handler.sendMessage(msg);
		}
	}).start();
}
	/**
	 * 
	 * @Title: getUserBalance @Description:获取账户余额
	 */
	private void getUserBalance() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// A null bean means the request yielded nothing, so a network toast is shown;
					// otherwise the returned token is saved even when errorCode is not "0".
					if (null == balanceBean) {
						AppUtil.showMToast(EventApplyActivity.this, "" + getString(R.string.net_notwork));
					} else {
						StringUtils.savelogin_info(EventApplyActivity.this, "token", balanceBean.getToken());
						if (!balanceBean.getErrorCode().equals("0")) {
							AppUtil.showMToast(EventApplyActivity.this, "" + balanceBean.getErrorMsg());
						}

					}
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				balanceBean = JsonUtil.getUserBalance(System.currentTimeMillis(),
						StringUtils.getUserid(EventApplyActivity.this), myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
