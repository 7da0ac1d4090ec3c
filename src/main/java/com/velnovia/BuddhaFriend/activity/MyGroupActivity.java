/*
 * Lists the groups the user has joined and lets the user share content, received as intent extras,
 * into one of them. onCreate reads the extras, starts a background fetch through getGroup, and
 * binds the adapter to the shared list. The fetch's handler refills that list on the main thread
 * and calls refresh to redraw it. Tapping a row passes that group's id, the extras and the field
 * handler to ShareSixinUtil.shareDialog; the field handler turns messages 2 and 3 into failure or
 * success toasts.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.ImAdapter.GroupAdapter;
import com.velnovia.BuddhaFriend.ImEntity.IMGroupBean;
import com.velnovia.BuddhaFriend.ImEntity.IMGroupObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.ShareSixinUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends Activity {
	private ListView groupListView;
	MyApplication myApplication;
	private GroupAdapter groupAdapter;
	LoadDialog ld;
	/**
	 * Shared by the adapter and the fetch handler, which clears and refills this same instance
	 * rather than assigning a new one.
	 */
	private List<IMGroupBean> list = new ArrayList<IMGroupBean>();

	/**
	 * Copied from the launching intent in onCreate and passed unchanged to every share dialog.
	 */
	String shareCenter, imageUrl, title, ids, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);

		imageUrl = getIntent().getStringExtra("imageUrl");
		title = getIntent().getStringExtra("title");
		shareCenter = getIntent().getStringExtra("shareCenter");
		ids = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");

		myApplication = (MyApplication) getApplicationContext();
		groupListView = (ListView) findViewById(R.id.myGroup_listview);
		getGroup(1);
		setCenter();

	}

	public void back(View v) {
		finish();
	}

	public void setCenter() {
		// 获取已加入的群组
		EMGroupManager.getInstance().getAllGroups();
		// The adapter starts on the still-empty list; rows appear once the background fetch fills
		// it.
		groupAdapter = new GroupAdapter(this, 1, list);

		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into list, so the list must stay in step with what
				// the adapter shows.
				ShareSixinUtil.shareDialog(MyGroupActivity.this, list.get(
						position).getIMGroupID(), imageUrl, title, shareCenter,
						ids, type, handler, 2);
			}
		});

	}

	/**
	 * Only a type of 1 creates the loading dialog; other values fetch without one.
	 */
	private void getGroup(int type) {
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}

					IMGroupObj groupObj = (IMGroupObj) msg.obj;
					if (groupObj != null) {
						// The returned token is saved whenever a result object arrives, even if
						// its error code is not "0".
						StringUtils.savelogin_info(MyGroupActivity.this,
								"token", groupObj.getToken());
						if (groupObj.getErrorCode().equals("0")) {
							List<IMGroupBean> bean = groupObj
									.getResponseParams();
							// A null or empty result leaves the current list untouched and only
							// shows a toast.
							if (bean != null && bean.size() > 0) {
								list.clear();
								list.addAll(bean);
								refresh();

							} else {
								AppUtil.showMToast(MyGroupActivity.this, "您还未加入任何群");
							}
						} else {
							AppUtil.showMToast(MyGroupActivity.this,
									groupObj.getErrorMsg());
						}
					} else {
						AppUtil.showMToast(MyGroupActivity.this, "获取群失败");
					}
				}
			}
		};

		if (type == 1) {
			ld = new LoadDialog(this, "正在获取");
		}
		// The network call runs on a worker thread; its result comes back as message 1 to the
		// handler built above, which runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IMGroupObj groupObj = JsonUtil.getIMGroup(
						System.currentTimeMillis(),
						StringUtils.getUserid(myApplication), myApplication);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = groupObj;
				handler.sendMessage(msg);

			}
		}).start();

	}

	public void refresh() {
		if (groupListView != null && groupAdapter != null) {
			EMGroupManager.getInstance().getAllGroups();
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Used only as the callback for share dialogs: 2 means the share failed, 3 means it succeeded,
	 * and any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				AppUtil.showMToast(MyGroupActivity.this, "分享失败");
			} else if (msg.what == 3) {
				AppUtil.showMToast(MyGroupActivity.this, "分享成功");
			}
		};
	};

}
