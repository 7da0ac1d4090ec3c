/*
 * Shows a paged list of nearby events in a pull-to-refresh list. onCreate binds the list to an
 * adapter over a shared HDBean list and loads page one; pulling down reloads page one, scrolling
 * to the end loads the next page, and messages 1 or 5 on the activity's handler also reload page
 * one. getData fetches on a background thread and posts the result back to a Handler, which
 * replaces or appends to the list, saves the returned token and closes the loading dialog.
 */
package com.velnovia.BuddhaFriend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.baidu.location.BDLocation;
import com.velnovia.BuddhaFriend.Entity.HDBean;
import com.velnovia.BuddhaFriend.Entity.HD_ListObjt;
import com.velnovia.BuddhaFriend.adapter.FxEventAdapter;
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
 * 附近事件
 */
public class Fx_EventActivity extends Activity implements OnRefreshListener {
	RefreshListView listView;
	Context context;
	int page=1;
	FxEventAdapter adapter;
	/**
	 * Shared with the adapter: the response callback mutates this same list and then calls
	 * notifyDataSetChanged.
	 */
	List<HDBean> list=new ArrayList<HDBean>();
	BDLocation location;
	LoadDialog ld;
	HD_ListObjt hd_ListObjt;
	MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fx__event);
		myApplication=(MyApplication)getApplicationContext();
		context = this;
		listView=(RefreshListView)findViewById(R.id.fx_eventlistv);
		listView.setOnRefreshListener(this);
		// The activity's handler is handed to the adapter, giving it a way to send what 1 or 5 and
		// force a reload from page one.
		adapter=new FxEventAdapter(list,context,myApplication,handler);
		listView.setAdapter(adapter);
		getData(1,page,0);
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1||msg.what==5){//更新
				page=1;
				getData(1,page,0);
			}
		}
	};
	public void back(View v){
		finish();
	}
	/**
	 * type 1 is the first load with a dialog, 2 a pull refresh and 3 a load more; types 1 and 2
	 * replace the list and 3 appends. index is passed to JsonUtil.getFxEvent as the start point.
	 */
	private void getData(final int type, final int page, final int index) {
		
		// Created on the thread calling getData, so the result is handled there rather than on the
		// worker thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					if(ld!=null){
						ld.closeDialog();
					}
					if (msg.what == 1) {
						hd_ListObjt = (HD_ListObjt) msg.obj;
						if (hd_ListObjt == null) {
							AppUtil.showMToast(context, ""
									+ getString(R.string.net_notwork));
							listView.hideFooterView(2);
							listView.hideHeaderView();
						} else if (hd_ListObjt.getErrorCode().equals("0")) {
							StringUtils.savelogin_info(context, "token",
										hd_ListObjt.getToken());
							List<HDBean> list_s = hd_ListObjt.getResponseParams();
							if (list_s != null && list_s.size() > 0) {
								if (type == 1 || type == 2) {
									list.clear();
									list.addAll(list_s);
								} else {
									list.addAll(list_s);
								}
								adapter.notifyDataSetChanged();
								listView.hideFooterView(1);
								listView.hideHeaderView();
									
							} else {
								listView.hideFooterView(2);
								listView.hideHeaderView();
							}
						} else {
							AppUtil.showMToast(context, "" + hd_ListObjt.getErrorMsg());
							listView.hideFooterView(2);
							listView.hideHeaderView();
						}
					}
				
			}

		};
		// Only the first load opens a dialog; later responses still call closeDialog on whatever
		// dialog ld holds.
		if (type == 1) {
			ld=new LoadDialog(context, "正在获取");
		}
		new Thread(new Runnable(){
			public void run() {
				long timestamp = System.currentTimeMillis();
				long userid = StringUtils.getUserid(context);
				 // Requests 10 items for the page, using the coordinates MyLocationListener last
				 // stored in its static fields.
				 HD_ListObjt	hd_ListObjt = JsonUtil
						.getFxEvent(timestamp, userid, myApplication,page, 10, 1, index,MyLocationListener.getlongitude, MyLocationListener.getlatitude);
				  Message msg = handler.obtainMessage();
				  msg.what = 1;
				  msg.obj = hd_ListObjt;
				  handler.sendMessage(msg);
			}
		}).start();
		
	}

	@Override
	public void onDownPullRefresh() {
		page = 1;
		listView.hideFooterView(3);
		getData(2, page,0);
	}

	@Override
	public void onLoadingMore() {
		if (listView.isLoadingMore) {
			if(list!=null&&list.size()>0){
				page++;
				// Worked example: with 10 items loaded, page goes from 1 to 2 and the last item's
				// StartPoint, parsed as an int, is passed as index.
				int startP =Integer.parseInt(list.get(list.size() - 1).getStartPoint());
				getData(3, page,startP);
			}else{
				listView.hideFooterView(1);
				page++;
				getData(3, page,0);
			}
			
		}
	}

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
