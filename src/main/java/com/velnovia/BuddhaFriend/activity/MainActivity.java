/*
 * Runs the four-tab main screen. onCreate finds the tab views, reuses or creates one fragment per
 * tab and shows the home tab. show switches tabs by hiding the other added fragments rather than
 * replacing them, so each tab keeps its state. The unread count is fetched on a worker thread each
 * time the screen resumes or the message tab is opened, and the result returns to the main thread
 * through a Handler.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MsgunReadBean;
import com.velnovia.BuddhaFriend.Entity.MsgunReadObj;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.fragment.FindFragment;
import com.velnovia.BuddhaFriend.fragment.MainFragment;
import com.velnovia.BuddhaFriend.fragment.MeFragment;
import com.velnovia.BuddhaFriend.fragment.MsgFragment;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

/**
 * 主界面：首页、消息、发现、我的四个标签，中间按钮打开发布菜单；消息标签上显示未读条数
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created instance; it is assigned in onCreate and never
	 * cleared here.
	 */
	public static MainActivity mainActivity;

	LinearLayout main_main_lay, main_msg_lay, main_find_lay, main_me_lay;
	TextView main_main_text, main_msg_text, main_find_text, main_me_text, unread_msg_number;
	View main_center_img;

	MainFragment mainFragment;
	FindFragment findFragment;
	MeFragment meFragment;
	MsgFragment msgFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		main_main_lay = (LinearLayout) findViewById(R.id.main_main_lay);
		main_msg_lay = (LinearLayout) findViewById(R.id.main_msg_lay);
		main_find_lay = (LinearLayout) findViewById(R.id.main_find_lay);
		main_me_lay = (LinearLayout) findViewById(R.id.main_me_lay);
		main_main_text = (TextView) findViewById(R.id.main_main_text);
		main_msg_text = (TextView) findViewById(R.id.main_msg_text);
		unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
		main_find_text = (TextView) findViewById(R.id.main_find_text);
		main_me_text = (TextView) findViewById(R.id.main_me_text);
		main_center_img = findViewById(R.id.main_center_img);
		main_main_lay.setOnClickListener(this);
		main_msg_lay.setOnClickListener(this);
		main_find_lay.setOnClickListener(this);
		main_me_lay.setOnClickListener(this);
		main_center_img.setOnClickListener(this);

		// All four fields must be set before show is called, because show walks every one of them.
		mainFragment = restored(new MainFragment());
		findFragment = restored(new FindFragment());
		meFragment = restored(new MeFragment());
		msgFragment = restored(new MsgFragment());
		show(mainFragment, main_main_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen comes back to the front.
		loadUnread();
	}

	/** 取未读消息条数，显示在消息标签和消息页上 */
	private void loadUnread() {
		// Created on the thread that calls loadUnread, which is the main thread in both callers,
		// so handleMessage may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				MsgunReadObj obj = (MsgunReadObj) msg.obj;
				// Only a response with error code "0" and parameters updates anything; a null or
				// failed response leaves the old badge as it was.
				if (obj != null && "0".equals(obj.getErrorCode()) && obj.getResponseParams() != null) {
					// The token in the response is saved back to the login info before the counts
					// are used.
					StringUtils.savelogin_info(MainActivity.this, "token", obj.getToken());
					MsgunReadBean b = obj.getResponseParams();
					// The badge shows the sum of comments, praises and notices; for example 2, 1
					// and 0 show "3", and a total of 0 hides the badge.
					int n = b.getCommentCount() + b.getPraiseCount() + b.getNoticeCount();
					unread_msg_number.setText(String.valueOf(n));
					unread_msg_number.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
					msgFragment.setUnread(b);
				}
			}
		};
		final MyApplication app = (MyApplication) getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				// The network call runs off the main thread, with the current time and the stored
				// user id.
				msg.obj = JsonUtil.getUnread(System.currentTimeMillis(), StringUtils.getUserid(app), app);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** A tab that the platform restored with the activity is reused, so it is not added twice. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T restored(T fresh) {
		// The class name is the tag that show gives each fragment when it adds it, so a restored
		// fragment is found by that tag.
		Fragment f = getFragmentManager().findFragmentByTag(fresh.getClass().getName());
		return f != null ? (T) f : fresh;
	}

	private void show(Fragment fragment, TextView tab) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment f : new Fragment[] { mainFragment, msgFragment, findFragment, meFragment }) {
			// Only fragments already in the manager can be hidden; the others are left for a later
			// add.
			if (f != fragment && f.isAdded()) {
				ft.hide(f);
			}
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// The first visit adds the fragment under its class-name tag, and later visits only
			// show it.
			ft.add(R.id.content, fragment, fragment.getClass().getName());
		}
		ft.commit();
		TextView[] tabs = { main_main_text, main_msg_text, main_find_text, main_me_text };
		for (TextView t : tabs) {
			// The selected tab's label turns the accent colour, and the others turn grey.
			t.setTextColor(t == tab ? Color.parseColor("#40B3A3") : Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_main_lay:
			show(mainFragment, main_main_text);
			break;
		case R.id.main_msg_lay:
			show(msgFragment, main_msg_text);
			// Opening the message tab also fetches the counts again.
			loadUnread();
			break;
		case R.id.main_find_lay:
			show(findFragment, main_find_text);
			break;
		case R.id.main_me_lay:
			show(meFragment, main_me_text);
			break;
		case R.id.main_center_img:
			// 发布后返回20，由首页的onActivityResult(100, 20)刷新
			mainFragment.startActivityForResult(new Intent(this, MainCenterActivty.class), 100);
			break;
		}
	}

	// 首页列表中回答问题（请求100）后返回20，交给首页刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded, not only 100, so the home fragment sees all results
		// delivered to this activity.
		mainFragment.onActivityResult(requestCode, resultCode, data);
	}

	/** 退出登录时退出IM并关闭主界面 */
	public void exit() {
		HXSDKHelper.getInstance().logout(true, null);
		finish();
	}
}
