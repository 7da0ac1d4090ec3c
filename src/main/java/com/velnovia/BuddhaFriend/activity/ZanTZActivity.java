/*
 * Shows a paged list of like notifications in a RefreshListView and marks unread messages by
 * calling ImToFriendUtiles.updateUnreadMsg with 2. getZandata fetches one page on a worker thread
 * and hands the result to a UI-thread Handler. The type argument picks the mode: 1 is the first
 * load with a loading dialog, 2 is a pull-to-refresh that replaces the list, and 3 is load-more
 * that appends. The page counter and the last item's start point carry the paging state between
 * calls. A successful reply also stores the returned token.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ZanBean;
import com.velnovia.BuddhaFriend.Entity.ZanTZObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ZanMsmAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ZanTZActivity extends Activity implements OnRefreshListener {
	RefreshListView zanlistview;
	/**
	 * Replaced for types 1 and 2 and appended to for type 3. Because the adapter is built on this
	 * same list object, appending plus notifyDataSetChanged is enough to show new rows.
	 */
	List<ZanBean> list = new ArrayList<ZanBean>();
	ZanMsmAdapter adapter;
	MyApplication myApplication;
	LoadDialog ld;
	/**
	 * page starts at 1, goes back to 1 on refresh and goes up by one for each load-more.
	 */
	int page = 1, index = 0;
	RelativeLayout reply_buttom;
	EditText et_sendmessage;
	TextView chatmulti_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan_tz);
		myApplication = (MyApplication) getApplicationContext();
		zanlistview = (RefreshListView) findViewById(R.id.zan_listview);
		zanlistview.setOnRefreshListener(this);
		// The first fetch uses type 1, so a loading dialog is shown.
		getZandata(1, page, 0);
		ImToFriendUtiles.updateUnreadMsg(myApplication, 2);

		reply_buttom = (RelativeLayout) findViewById(R.id.chat_bottom);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		chatmulti_send = (TextView) findViewById(R.id.chatmulti_send);
		chatmulti_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	public void back(View v) {
		finish();
	}

	private void getZandata(final int type, final int page, final int StartPoint) {
		// Created on whichever thread calls getZandata (onCreate or the list callbacks), so
		// handleMessage runs there.
		Handler hander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null)
						ld.closeDialog();
					ZanTZObj zanTZObj = (ZanTZObj) msg.obj;
					if (zanTZObj != null) {
						if (zanTZObj.getErrorCode().equals("0")) {

							// Every successful reply stores its token through
							// StringUtils.savelogin_info under the key "token".
							StringUtils.savelogin_info(ZanTZActivity.this,
									"token", zanTZObj.getToken());

							final List<ZanBean> pl = zanTZObj
									.getResponseParams();
							if (pl != null && pl.size() > 0) {
								// A non-empty page under type 3 is appended to the existing list.
								// Types 1 and 2 instead swap in the new list and build a fresh
								// adapter for it.
								if (type == 3) {
									list.addAll(pl);
									adapter.notifyDataSetChanged();
									zanlistview.hideFooterView(1);
								} else {

									zanlistview.hideHeaderView();
									zanlistview.hideFooterView(3);
									list = pl;
									adapter = new ZanMsmAdapter(list,
											ZanTZActivity.this);
									zanlistview.setAdapter(adapter);

								}
							} else {
								// An empty page, a non-"0" error code or a null result all take
								// the same path, hiding the header and calling hideFooterView(2).
								zanlistview.hideHeaderView();

								zanlistview.hideFooterView(2);
							}
						} else {
							AppUtil.showMToast(ZanTZActivity.this,
									zanTZObj.getErrorMsg());
							zanlistview.hideHeaderView();
							zanlistview.hideFooterView(2);
						}
					} else {

						zanlistview.hideHeaderView();
						zanlistview.hideFooterView(2);
					}

				}
			}

		};
		// Only the initial load creates a dialog, so refresh and load-more rely on the list's own
		// header and footer.
		if (type == 1) {
			ld = new LoadDialog(ZanTZActivity.this, "正在获取");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request sends the current time, the user id, the application, fixed values
				// 10 and 1, the page and StartPoint.
				ZanTZObj zanTZObj = JsonUtil.getPush_msmzan(
						System.currentTimeMillis(),
						StringUtils.getUserid(ZanTZActivity.this), myApplication,
						10, page, 1, StartPoint);
				Message msg = hander.obtainMessage();
				msg.what = 1;
				msg.obj = zanTZObj;
				hander.sendMessage(msg);
			}

		}).start();
	}

	@Override
	public void onDownPullRefresh() {
		// A refresh goes back to page 1 with start point 0, so paging begins again from the top.
		page = 1;
		zanlistview.hideFooterView(3);
		getZandata(2, page, 0);
	}

	@Override
	public void onLoadingMore() {
		// Nothing happens unless the list view's isLoadingMore flag is set.
		if (zanlistview.isLoadingMore) {
			zanlistview.hideFooterView(1);
			if (list != null && list.size() > 0) {
				page = page + 1;
				// The next page continues from the start point of the last loaded item. For
				// example, if the last item's start point is "57" and page was 1, the request is
				// made for page 2 with StartPoint 57. An empty list uses 0 instead.
				getZandata(3, page,
						Integer.parseInt(list.get(list.size() - 1)
								.getStartPoint()));
			} else {
				page = page + 1;
				getZandata(3, page, 0);
			}
		}

	}

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

}
