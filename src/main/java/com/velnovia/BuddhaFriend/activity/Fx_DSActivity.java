/*
 * Lists nearby entries fetched from the server once a location fix arrives, with pull-down refresh
 * and paged load-more. onCreate registers MyLocationListener with the field handler, and when that
 * handler gets what 1 it stores the BDLocation and makes the first request. Each request builds
 * its own result Handler, runs JsonUtil.getHyDs on a new thread and posts the result back to that
 * handler, which fills the list and hides the header and footer. Pull-down resets the shared page
 * field to 1, and load-more adds 1 before requesting.
 */
package com.velnovia.BuddhaFriend.activity;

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
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.FovlFriendAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Fx_DSActivity extends Activity implements OnRefreshListener{

	LinearLayout fxfy_backlin;
	
	RelativeLayout fxfy_lay1;
	
	RefreshListView listView;
	
	MyApplication myApplication;
	
	LoadDialog ld;
	
	FovlFriendAdapter adapter;
	
	MyLocationListener listener;
	
	BDLocation location;
	
	Intent intent;
	

	/**
	 * Page number sent as the offset. For example, two load-mores after the first fetch ask for
	 * page 3.
	 */
	int page =1;
	
	/**
	 * Backing list for the adapter. A first or pull-down result replaces this reference, while
	 * load-more appends to it.
	 */
	List<HyDsBean> list = new ArrayList<HyDsBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxds);
		
		myApplication =(MyApplication) getApplicationContext();
		
		// The field handler is assigned by its initializer during construction, so it is already
		// set when passed here. The listener reports fixes to it with what 1.
		listener = new MyLocationListener(myApplication, handler, 1, 3); 
		
		init();
	}
	
	public void back(View v){
		finish();
	}

	public void init(){
		
		listView = (RefreshListView) findViewById(R.id.fh_ds_listivew);
		listView.setOnRefreshListener(this);

	}
	
	/**
	 * 请求数据
	 * 
	 * @param type
	 *            1为首次请求 2为下拉 3为加载更多
	 * @param offect
	 *            页码
	 * @param countNum
	 *            未使用
	 */
	private void getFovlFriend(int type, int offect, int countNum) {
		// Without a fix there is no city to send, so the list only drops its refresh indicators
		// and no request is made.
		if (location == null) {
			listView.hideHeaderView();
			listView.hideFooterView(2);
			return;
		}
		// This local handler shadows the field one, and the thread below captures it, so results
		// never reach the location handler. It is created on the calling main thread and runs its
		// callbacks there.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					
					Hy_Ds_Obj ds_Obj = (Hy_Ds_Obj) msg.obj;
					if (ds_Obj != null) {
						if(ds_Obj.getErrorCode().equals("0")){// 当请求成功时候
							List<HyDsBean> hy = ds_Obj.getResponseParams();
							if(hy!=null && hy.size() > 0){
								
								if(type == 3){
									//加载更多
									list.addAll(hy);
									listView.hideFooterView(1);
									listView.hideHeaderView();
									adapter.notifyDataSetChanged();
								}else{
									//列表
									listView.hideFooterView(3);
									listView.hideHeaderView();
									list = hy;
									// A new adapter is built around the new list, and load-more
									// later relies on this adapter existing to call
									// notifyDataSetChanged.
									adapter = new FovlFriendAdapter(list, Fx_DSActivity.this, 2);
									listView.setAdapter(adapter);
								}
							}else{//没有数据
								// An empty result shows a toast only on the first request;
								// pull-down and load-more stay silent.
								if(type ==1){
									AppUtil.showMToast(Fx_DSActivity.this, "\u6ca1\u6709\u6570\u636e");
								}
								listView.hideHeaderView();
								listView.hideFooterView(2);
							}
						}else{//失败
							listView.hideHeaderView();
							listView.hideFooterView(2);
							AppUtil.showMToast(Fx_DSActivity.this, ds_Obj.getErrorMsg());
						}
					} else {
						listView.hideHeaderView();
						listView.hideFooterView(2);
						AppUtil.showMToast(Fx_DSActivity.this, "\u7f51\u7edc\u9519\u8bef");
					}
				}
			}
		};
		
		if(type ==1){
			ld = new LoadDialog(Fx_DSActivity.this, "\u6b63\u5728\u83b7\u53d6");
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Asks for 10 rows of the requested page, using the static coordinates from
				// MyLocationListener and the city from the stored fix. It passes 2 as the fourth
				// argument where Fx_FYActivity passes 1.
				Hy_Ds_Obj ds_Objt = JsonUtil.getHyDs(System
						.currentTimeMillis(), StringUtils
						.getUserid(Fx_DSActivity.this), myApplication,
						2, MyLocationListener.getlongitude,
						MyLocationListener.getlatitude,
						location.getCity(), 10,offect);
				
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = ds_Objt;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	// 定位获取百度地址返回回来的地址信息
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				location = (BDLocation) msg.obj;
				
				// Each fix received here starts a first-type request, which opens a loading
				// dialog.
				getFovlFriend(1, page, 0);
			}
		};
	};
	

	@Override
	public void onDownPullRefresh() {
		page = 1;
		listView.hideFooterView(3);
		getFovlFriend(2, page, 0);
	}


	@Override
	public void onLoadingMore() {
		// Acts only while the list reports it is loading more, so the page is not advanced
		// otherwise.
		if (listView.isLoadingMore) {
			listView.hideFooterView(1);
			page = page +1;
			getFovlFriend(3, page, 0);
		}
	}


	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
