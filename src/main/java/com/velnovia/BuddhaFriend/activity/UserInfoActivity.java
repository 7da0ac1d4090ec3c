/*
 * Shows the profile of a FindSmBean passed in the "data" extra: its address, temple ID, name and
 * icon. onCreate reads the bean and gets the image loader, then init binds the views and
 * setContent fills them. A Handler can also fill the same views from the first ImToFovlFriendObj
 * entry in a message with what = 1. addContact first checks for the user's own name, an existing
 * contact and the blacklist, each of which shows an AlertDialog activity. Otherwise it sends a
 * contact request on a worker thread and reports the outcome on the UI thread.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;
import com.velnovia.BuddhaFriend.Entity.FindSmBean;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImActivity.AlertDialog;
import com.velnovia.BuddhaFriend.ImEntity.ImToFovlBean;
import com.velnovia.BuddhaFriend.ImEntity.ImToFovlFriendObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;

import java.util.List;

/**
 * 用户详情页
 * 
 **/
public class UserInfoActivity extends Activity {
	LinearLayout  userinfo_backlin;
	HJRImageLoader hjrImageLoader;
	ImageView addfriend_head1;
	
	RelativeLayout addfriend_lay1;
	TextView info_address,info_qianming,info_nick,addinfo_addbtn,folv_number;
	MyApplication myApplication;
	Intent intent;
	/**
	 * Loading dialog shown while a contact request is in flight; both outcome paths close it on
	 * the UI thread.
	 */
	LoadDialog ld;
	String imNmae;
	FindSmBean bean;
	/**
	 * Acts only on what = 1 and uses only the first list entry. An empty or null list shows a
	 * toast and closes the screen. A null object or a non-"0" error code shows a toast but keeps
	 * the screen open.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				
				ImToFovlFriendObj obj = (ImToFovlFriendObj) msg.obj;
				if(obj != null && obj.getErrorCode().equals("0")){
					List<ImToFovlBean> result = obj.getResponseParams();
					if(result!=null && result.size()>0){
						
						info_qianming.setText(result.get(0).getSignature());
						folv_number.setText("佛友号："+imNmae);
						info_nick.setText(result.get(0).getNickName());
						info_address.setText(result.get(0).getCityName());
						// The icon URL is the UrlUtil.IMG_USR prefix joined directly to the icon
						// name.
						hjrImageLoader.loadImage(UrlUtil.IMG_USR+result.get(0).getIcons(), addfriend_head1, true, true);
					}else{
						AppUtil.showMToast(UserInfoActivity.this, "获取失败！");
						finish();
					}
				}else{
					if(obj != null)
						AppUtil.showMToast(UserInfoActivity.this, obj.getErrorMsg());
					else
						AppUtil.showMToast(UserInfoActivity.this, "网络错误");
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_userinfo);
		myApplication = (MyApplication) getApplicationContext();
		// setContent calls methods on this bean without a null check, so the activity must be
		// started with the "data" extra.
		bean = (FindSmBean) getIntent().getSerializableExtra("data");
		hjrImageLoader = HJRImageLoader.getInstance();
		// init must run before setContent, because setContent writes into the views that init
		// looks up.
		init();
		setContent();
	}
	public void init() {
		addinfo_addbtn = (TextView) findViewById(R.id.addinfo_addbtn);
		userinfo_backlin = (LinearLayout) findViewById(R.id.userinfo_backlin);
		addfriend_head1 = (ImageView) findViewById(R.id.addfriend_head1);
		
		info_nick = (TextView) findViewById(R.id.info_nick);
		folv_number = (TextView) findViewById(R.id.folv_number);
		info_address = (TextView) findViewById(R.id.info_address);
		info_qianming = (TextView) findViewById(R.id.info_qianming);
	}
	public void setContent(){
		info_address.setText(bean.getAddress());
		// The label prefix is joined to the temple ID, so an ID of 12 shows as the prefix followed
		// by 12.
		folv_number.setText("寺庙ID："+bean.getTempleID());
		info_nick.setText(bean.getName());
		hjrImageLoader.loadImage(UrlUtil.IMG_USR+bean.getIcons(), addfriend_head1, true, true);
		userinfo_backlin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * 添加contact
	 * 
	 * @param friendname
	 */
	public void  addContact(final String friendname) {
		// The user's own name is checked first and returns before any contact lookup or network
		// call.
		if (myApplication.getUserName().equals(friendname)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
			return;
		}

		// The blacklist is checked only for names already in the contact list. A blacklisted
		// contact gets its own message; any other existing contact gets the "already your friend"
		// message.
		if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(friendname)) {
			// 提示已在好友列表中(在黑名单列表里)，无需添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(friendname)) {
				startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
			// Closes a dialog that an earlier request may have left open; this path itself starts
			// no request.
			if(ld!=null){ld.closeDialog();}
			return;
		}

		// The dialog is created on the UI thread before the worker starts, so both runOnUiThread
		// callbacks can close it.
		ld = new LoadDialog(this,"正在提交");
		new Thread(new Runnable() {
			public void run() {

				try {
					String s = getResources().getString(R.string.Add_a_friend);
					// The Add_a_friend resource text is sent as the request message. Any exception
					// from this call is caught below, and its message is appended to the failure
					// toast.
					EMContactManager.getInstance().addContact(friendname, s);
					runOnUiThread(new Runnable() {
						public void run() {
							if(ld != null){ld.closeDialog();}
							String s1 = getResources().getString(R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if(ld != null){ld.closeDialog();}
							String s2 = getResources().getString(R.string.Request_add_buddy_failure);
							Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

}
