/*
 * Balance screen that loads the user's totals on a worker thread while a LoadDialog is up, then
 * fills four text views on the main thread. The settings image, FZTX text and details text each
 * open another screen; the settings screen gets type 2.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.UserBalanceBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class SelectBalanceActivity extends Activity{
	ImageView balnece_set;
	TextView fovl_balance_t,fovl_balance_ljtx,fovl_balance_ljsr,
	fovl_balance_ljxf,fovl_balance_userdetails,fovl_balance_fztx;
	/**
	 * Written by the worker thread and read by the Handler; null after the call is reported as a
	 * network error.
	 */
	UserBalanceBean balanceBean;
	LoadDialog ld;
	MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectbalance);
		myApplication=(MyApplication) getApplicationContext();
		balnece_set=(ImageView) findViewById(R.id.balnece_set);
		fovl_balance_t=(TextView) findViewById(R.id.fovl_balance_t);
		fovl_balance_ljtx=(TextView) findViewById(R.id.fovl_balance_ljtx);
		fovl_balance_ljsr=(TextView) findViewById(R.id.fovl_balance_ljsr);
		fovl_balance_ljxf=(TextView) findViewById(R.id.fovl_balance_ljxf);
		fovl_balance_userdetails=(TextView) findViewById(R.id.fovl_balance_userdetails);
		fovl_balance_fztx=(TextView) findViewById(R.id.fovl_balance_fztx);
		balnece_set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectBalanceActivity.this, UserSetActivity.class).putExtra("type", 2));
			}
		});
		fovl_balance_fztx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectBalanceActivity.this,FZTXActivity.class));
			}
		});
		fovl_balance_userdetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectBalanceActivity.this,UserDetailsActivity.class));
			}
		});
		getUserBalance();
	}
	public  void back(View view){
		this.finish();
	};
	private void getUserBalance() {
		// Created on the main thread from onCreate, so the text views are updated on the UI
		// thread.
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The dialog is closed first, whatever the outcome.
				if(ld !=null){
					ld.closeDialog();
				}
				if (msg.what==1) {
					if(balanceBean == null){
						AppUtil.showMToast(SelectBalanceActivity.this, ""+getString(R.string.net_notwork));
					}else if(balanceBean.getErrorCode().equals("0")){
						// The token from the response replaces the stored login "token" value
						// before the totals are shown.
						StringUtils.savelogin_info(SelectBalanceActivity.this, "token", balanceBean.getToken());
						fovl_balance_t.setText(balanceBean.getResponseParams().getAmount());
						fovl_balance_ljtx.setText(balanceBean.getResponseParams().getTotalWithdraw());
						fovl_balance_ljsr.setText(balanceBean.getResponseParams().getTotalRevenue());
						fovl_balance_ljxf.setText(balanceBean.getResponseParams().getTotalConsume());
					}else{
						AppUtil.showMToast(SelectBalanceActivity.this, ""+balanceBean.getErrorMsg());				
					}
				}
			};
		};
		// ld is assigned before the thread starts, so the Handler can always find it to close.
		ld = new LoadDialog(this, "正在加载");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The request uses the current time and the stored user id; msg.what 1 is the only
				// value the Handler acts on.
				balanceBean=JsonUtil.getUserBalance(System.currentTimeMillis(), StringUtils.getUserid(SelectBalanceActivity.this), myApplication);
				Message msg =handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
