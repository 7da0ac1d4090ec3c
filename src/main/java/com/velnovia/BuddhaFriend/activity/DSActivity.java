/*
 * Lists nearby entries page by page for the current location. A MyLocationListener reports the
 * location to handler, and the first page is then loaded. getFovlFriend calls JsonUtil.getHyDs on
 * a worker thread and posts the result to a handler made for that call. Its type argument decides
 * the mode: 1 is the first load with a loading dialog, 2 is pull-to-refresh and 3 is load-more.
 * Types 1 and 2 replace the list, and type 3 appends to it. addfoucs sends a follow request the
 * same way and closes the screen on success.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.velnovia.BuddhaFriend.Entity.HyDsBean;
import com.velnovia.BuddhaFriend.Entity.Hy_Ds_Obj;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.DSAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 按当前定位分页获取的列表
 */

public class DSActivity extends Activity implements OnRefreshListener {
	MyApplication myApplication;
	LoadDialog ld;
	RefreshListView listView;
	DSAdapter adapter;
	LinearLayout fxfy_backlin;
	/**
	 * 1-based page number shared by all requests: reset to 1 by refresh and raised by load-more
	 * before its request.
	 */
	int page = 1;
	RelativeLayout fxfy_lay1;
	List<HyDsBean> list = new ArrayList<HyDsBean>();
	Intent intent;
	MyLocationListener listener;
	/**
	 * Stays null until the listener reports. Until then getFovlFriend only closes the header and
	 * footer and returns.
	 */
	BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxds);
		myApplication = (MyApplication) getApplicationContext();
		listener = new MyLocationListener(myApplication, handler, 1, 3);
		init();
	}

	public void back(View v) {
		finish();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message with what 1 carries the BDLocation in obj; any other what is ignored.
			if (msg.what == 1) {
				location = (BDLocation) msg.obj;
				// type 1 is the only mode that shows the loading dialog and the "no data" toast.
				getFovlFriend(1, page, 0);
			}
		}
	};

	public void init() {
		listView = (RefreshListView) findViewById(R.id.fh_ds_listivew);

		listView.setOnRefreshListener(this);

	}

	@Override
	public void onDownPullRefresh() {
		// Refresh goes back to page 1 with type 2, so its result replaces the list without a
		// dialog.
		page = 1;
		listView.hideFooterView(3);
		getFovlFriend(2, page, 0);
	}

	@Override
	public void onLoadingMore() {
		// 加载更多
		if (listView.isLoadingMore) {
			listView.hideFooterView(1);
			++page;
			getFovlFriend(3, page, 0);
		}
	}

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	@SuppressLint("HandlerLeak")
	private void getFovlFriend(final int type, final int page, int index) {
		if (location == null) {
			// No fix yet: end the refresh or load-more.
			listView.hideHeaderView();
			listView.hideFooterView(2);
			return;
		}
		// This handler is made on the calling (UI) thread for each request and captures type, so
		// each response is handled in its own mode.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					Hy_Ds_Obj ds_Obj = (Hy_Ds_Obj) msg.obj;

					if (ds_Obj != null) {

						if (ds_Obj.getErrorCode().equals("0")) {
							List<HyDsBean> hy = ds_Obj.getResponseParams();
							if (hy != null && hy.size() > 0) {
								// Appending needs only a notify. Replacing builds a new adapter,
								// because the old adapter still holds the previous list object.
								if (type == 3) {
									list.addAll(hy);
									listView.hideFooterView(1);
									listView.hideHeaderView();
									adapter.notifyDataSetChanged();
								} else {
									listView.hideFooterView(3);
									listView.hideHeaderView();
									list = hy;
									adapter = new DSAdapter(list,
											DSActivity.this);
									listView.setAdapter(adapter);
								}
							} else {
								// An empty page shows a toast only on the first load; refresh and
								// load-more just close their indicators.
								if (type == 1) {
									AppUtil.showMToast(DSActivity.this, "没有数据");
								}
								listView.hideHeaderView();
								listView.hideFooterView(2);
							}
						} else {
							listView.hideHeaderView();
							listView.hideFooterView(2);
							AppUtil.showMToast(DSActivity.this,
									ds_Obj.getErrorMsg());
						}
					} else {
						listView.hideHeaderView();
						listView.hideFooterView(2);
						AppUtil.showMToast(DSActivity.this, "网络错误");
					}
				}
			}
		};

		if (type == 1) {
			ld = new LoadDialog(this, "正在获取");

		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Coordinates are read from MyLocationListener's static fields while the city
				// comes from the stored BDLocation; 10 is the page size.
				Hy_Ds_Obj ds_Obj = JsonUtil.getHyDs(System.currentTimeMillis(),
							StringUtils.getUserid(DSActivity.this),
							myApplication, 2, MyLocationListener.getlongitude,
							MyLocationListener.getlatitude, location.getCity(),
							10, page);
				
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = ds_Obj;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Runs the follow request on a worker thread. A reply with error code "0" first saves its
	 * token under "token", then a status other than "0" counts as success and closes this screen.
	 */
	public void addfoucs(final int foucsID, int index) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {

					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null
							&& resultObj.getErrorCode().equals("0")) {

						StringUtils.savelogin_info(DSActivity.this, "token",
								resultObj.getToken());
						ResultBean bean = resultObj.getResponseParams();
						if (bean != null && !bean.getStatus().equals("0")) {
							AppUtil.showMToast(DSActivity.this, "关注成功");
							finish();
						} else {
							AppUtil.showMToast(DSActivity.this, "关注失败");
						}
					} else {
						if (resultObj != null) {
							AppUtil.showMToast(DSActivity.this,
									resultObj.getErrorMsg());
						} else {
							AppUtil.showMToast(DSActivity.this, "关注失败");
						}

					}

				}
			}
		};
		// ld is set before the thread starts so the callback can close it; the callback also
		// clears it so it is not closed twice.
		ld = new LoadDialog(this, "正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj resultObj = JsonUtil.addFoucs(
						System.currentTimeMillis(),
						StringUtils.getUserid(DSActivity.this), myApplication,
						foucsID);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();

	}

}
