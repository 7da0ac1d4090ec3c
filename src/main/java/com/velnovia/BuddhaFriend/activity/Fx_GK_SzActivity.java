/*
 * Shows one of several homework lists, chosen by the integer "type" extra, with pull-to-refresh
 * and paged loading. onCreate reads the type, binds the views and calls setContent, which sets the
 * title for types 3, 4 and 5 and starts the first load. getGongke runs the request on a background
 * thread with fx_type as the list selector and hands the result to a main-thread Handler. Types 1
 * and 2 replace the list and adapter, and type 3 appends the next page. Pull-down resets page to
 * 1; load-more increments it and passes the last item's startPoint.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.HomeWorkBean;
import com.velnovia.BuddhaFriend.Entity.HomeWorkObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.HomeWorkAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Fx_GK_SzActivity extends Activity implements OnRefreshListener {

	LinearLayout fxgk_sj_backlin;
	/**
	 * One-based page counter: reset on pull-down and pre-incremented before each load-more
	 * request.
	 */
	int page = 1;
	RefreshListView listView;
	/**
	 * Created only for type 1 loads and nulled once a response is handled.
	 */
	LoadDialog ld;
	/**
	 * Swapped for the response list on types 1 and 2 and extended on type 3; its last item
	 * supplies the load-more index.
	 */
	List<HomeWorkBean> list = new ArrayList<HomeWorkBean>();
	HomeWorkAdapter adapter;
	MyApplication myApplication;
	TextView title_fx_sj;
	/**
	 * The initializer value 3 is always overwritten in onCreate; a missing extra yields 0.
	 */
	int fx_type = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxgk_sj);
		// Read before setContent because both the title and every request depend on it.
		fx_type = getIntent().getIntExtra("type", 0);
		myApplication = (MyApplication) getApplicationContext();
		init();
		setContent();
	}

	private void init() {
		fxgk_sj_backlin = (LinearLayout) findViewById(R.id.fxgk_sj_backlin);
		listView = (RefreshListView) findViewById(R.id.sj_listview);
		title_fx_sj = (TextView) findViewById(R.id.title_fx_sj);
	}

	private void setContent() {
		// Any value other than 3, 4 or 5 leaves the title as the layout defines it, though the
		// request still sends that value.
		if (fx_type == 3) {
			title_fx_sj.setText("诵咒");
		} else if (fx_type == 4) {
			title_fx_sj.setText("念佛");
		} else if (fx_type == 5) {
			title_fx_sj.setText("打坐");
		}
		listView.setOnRefreshListener(this);
		getGongke(1, page, 0);
		fxgk_sj_backlin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onDownPullRefresh() {
		page = 1;
		// Clears the footer with code 3 before re-requesting page 1 without an index.
		listView.hideFooterView(3);
		getGongke(2, page, 0);
	}

	@Override
	public void onLoadingMore() {
		// Ignored unless the list view has set isLoadingMore.
		if (listView.isLoadingMore) {
			if (list != null && list.size() > 0) {
				// Example: the last item's startPoint "120" with page at 1 sends page 2 and index
				// 120; parseInt throws on a non-numeric startPoint.
				getGongke(3, ++page, Integer.parseInt(list.get(list.size() - 1)
						.getStartPoint()));
			} else {
				getGongke(3, ++page, 0);
			}
			listView.hideFooterView(1);
		}

	}

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 联网获取功课列表
	 * 
	 * @param type
	 *            1、初始化进入 2、下拉刷新 3、加载更多
	 * @param page
	 * @param index
	 */
	private void getGongke(final int type, final int page, final int index) {
		// A local Handler created on the main thread, so the UI updates below run there; it
		// shadows the field, hence the explicit Fx_GK_SzActivity.this.handler.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					HomeWorkObj homeWorkObj = (HomeWorkObj) msg.obj;
					if (homeWorkObj != null) {
						// The token is stored before checking errorCode, so failed responses still
						// update it.
						StringUtils.saveToken(Fx_GK_SzActivity.this,
								homeWorkObj.getToken());
						if (homeWorkObj.getErrorCode().equals("0")) {
							List<HomeWorkBean> bean;
							bean = homeWorkObj.getResponseParams();
							if (bean.size() > 0) {
								// Load-more appends to the existing list and adapter rather than
								// rebuilding them.
								if (type == 3) {
									listView.hideFooterView(1);
									listView.hideHeaderView();
									list.addAll(bean);
									adapter.notifyDataSetChanged();
								} else {
									listView.hideFooterView(3);
									listView.hideHeaderView();
									// An initial load or refresh adopts the response list and
									// installs a new adapter wired to the activity-level handler.
									list = bean;
									adapter = new HomeWorkAdapter(list,
											Fx_GK_SzActivity.this, Fx_GK_SzActivity.this.handler);
									listView.setAdapter(adapter);
								}
							} else {
								// An empty page keeps the current rows and marks the footer with
								// code 2.
								listView.hideHeaderView();
								listView.hideFooterView(2);
							}
						} else {
							listView.hideHeaderView();
							listView.hideFooterView(2);
							AppUtil.showMToast(Fx_GK_SzActivity.this,
									homeWorkObj.getErrorMsg());
						}
					} else {
						listView.hideHeaderView();
						listView.hideFooterView(2);
						AppUtil.showMToast(Fx_GK_SzActivity.this, "网络错误");
					}
				}
			};
		};
		// The loading dialog appears only for the first load.
		if (type == 1) {
			ld = new LoadDialog(this, "正在加载");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fx_type selects the list, and page and index come from this call; a null result
				// falls to the network-error branch.
				HomeWorkObj homeWorkObj = JsonUtil.getHomeworkList(
						System.currentTimeMillis(),
						StringUtils.getUserid(Fx_GK_SzActivity.this),
						myApplication, fx_type, page, 10, 1, index);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = homeWorkObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Passed to each adapter; a what == 1 message reruns getGongke as type 1 with the current
	 * page, not page 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getGongke(1, page, 0);
			}
		};
	};

}
