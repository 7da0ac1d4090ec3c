/*
 * Follows the same flow as Fx_DSActivity: it waits for a location fix, then requests nearby
 * entries in pages of 10 and fills a refreshable list. It passes 1 to JsonUtil.getHyDs and to the
 * adapter. The field handler gets the fix and starts the first request, and each request gets its
 * own result handler and background thread. Pull-down resets the shared page field to 1, and
 * load-more advances it by 1.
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

public class Fx_FYActivity extends Activity implements OnRefreshListener{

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
	 * Page sent as the offset. For example, after the first fetch one load-more asks for page 2.
	 */
	int page =1;
	
	/**
	 * Replaced by a first or pull-down result, and appended to on load-more.
	 */
	List<HyDsBean> list = new ArrayList<HyDsBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxfy);
		
		myApplication =(MyApplication) getApplicationContext();
		
		// The field handler is set by its initializer before onCreate runs, so it is valid here.
		listener = new MyLocationListener(myApplication, handler, 1, 3);
		
		init();
		
	}
	
	public void back(View v){
		finish();
	}

	public void init(){
		listView = (RefreshListView) findViewById(R.id.fh_listivew);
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
		// Local handler that shadows the field. The thread posts results here, on the thread that
		// called getFovlFriend.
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
								// Load-more appends and notifies the existing adapter; any other
								// type installs a new list and a new adapter built with 1.
								if(type == 3){
									listView.hideFooterView(1);
									listView.hideHeaderView();
									list.addAll(hy);
									adapter.notifyDataSetChanged();
								}else{
									listView.hideFooterView(3);
									listView.hideHeaderView();
									list = hy;
									adapter = new FovlFriendAdapter(list, Fx_FYActivity.this, 1);
									listView.setAdapter(adapter);
								}
							}else{
								// An empty result only hides the indicators, with no toast for any
								// type.
								listView.hideHeaderView();
								listView.hideFooterView(2);
							}
						}else{//失败
							listView.hideHeaderView();
							listView.hideFooterView(2);
							AppUtil.showMToast(Fx_FYActivity.this, ds_Obj.getErrorMsg());
						}
					} else {
						listView.hideHeaderView();
						listView.hideFooterView(2);
						AppUtil.showMToast(Fx_FYActivity.this, "\u7f51\u7edc\u9519\u8bef");
					}
				}
			}
		};
		
		if(type ==1){
			ld = new LoadDialog(this, "\u6b63\u5728\u83b7\u53d6");
		}
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// location is read on the background thread, so this path needs a stored fix. The
				// first call comes from the location handler right after it stores one.
				Hy_Ds_Obj ds_objt = JsonUtil.getHyDs(System
						.currentTimeMillis(), StringUtils
						.getUserid(Fx_FYActivity.this), myApplication,
						1, MyLocationListener.getlongitude,
						MyLocationListener.getlatitude, location.getCity(),
						10,offect);

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = ds_objt;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	// 定位获取百度地址返回回来的地址信息
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				location = (BDLocation) msg.obj;
				getFovlFriend(1, page, 0);
			}
		};
	};
	

	@Override
	public void onDownPullRefresh() {
		// A pull-down before any fix only hides the header and leaves the page unchanged.
		if (location == null) {
			listView.hideHeaderView();
			return;
		}
		page = 1;
		listView.hideFooterView(3);
		getFovlFriend(2, page, 0);
	}


	@Override
	public void onLoadingMore() {
		if (listView.isLoadingMore) {
			listView.hideFooterView(1);
			// The page is advanced before the request is made, and a later pull-down resets it to
			// 1.
			page = page +1;
			getFovlFriend(3, page, 0);
		}
	}


	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
