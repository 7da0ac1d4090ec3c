/*
 * Shows a paged list of events and lets rows report actions back through a shared handler.
 * onCreate wires the list to one adapter over the list field and starts the first request, and
 * every later refresh changes that same list and calls notifyDataSetChanged. getData runs
 * JsonUtil.getFxEvent on a new thread and hands the result to a per-request handler, which saves
 * the returned token on success. The field handler gets messages that carry a row index in arg1
 * and updates that row.
 */
package com.velnovia.BuddhaFriend.activity;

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
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.FxEventAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Fx_EventActivity extends Activity implements OnRefreshListener{
	
	 HD_ListObjt hd_ListObjt;
	 
	 LoadDialog ld;
	 
	 MyApplication myApplication;
	 
	 BDLocation location;
	 
	 Context context;
	 
	 RefreshListView listView;
	 
	 /**
	  * The adapter holds this exact list, so it is cleared and refilled rather than replaced.
	  */
	 List<HDBean> list = new ArrayList<HDBean>();
	 
	 int page = 1;
	 
	 
	 FxEventAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fx__event);
		myApplication = (MyApplication) getApplicationContext();
		context = Fx_EventActivity.this;
		
		listView = (RefreshListView) findViewById(R.id.fx_eventlistv);
		listView.setOnRefreshListener(this);
		// The field handler is already set by its initializer, and the adapter is given it so row
		// actions can post back here.
		adapter = new FxEventAdapter(list, context, myApplication, handler);
		listView.setAdapter(adapter);
		getData(1, page, 0);
		
	}
	
	public void back(View v){
		finish();
	}
	
	 /**
	  * refresh is 1 for the first load, 2 for pull-down and 3 for load-more. page shadows the
	  * field, and stpoint is the last row's start point or 0.
	  */
	 private void getData(int refresh, int page,final int stpoint){
		 
		 Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for any message, before what is checked.
				if(ld !=null){
					ld.closeDialog();
				}
				
				if(msg.what == 1){
					hd_ListObjt = (HD_ListObjt) msg.obj;
					if(hd_ListObjt!=null){
						
						if(hd_ListObjt.getErrorCode().equals("0")){
							// The token from each successful response is stored through
							// StringUtils.savelogin_info.
							StringUtils.savelogin_info(context, "token", hd_ListObjt.getToken());
							List<HDBean> list_s = hd_ListObjt.getResponseParams();
							
							if(list_s !=null && list_s.size() > 0){
								
								// First load and pull-down both clear the list before adding, so
								// no old rows stay; load-more only appends.
								if(refresh == 1 || refresh == 2){
									list.clear();
									list.addAll(list_s);
								}else{
									list.addAll(list_s);
								}
							
								adapter.notifyDataSetChanged();
								listView.hideFooterView(1);
								listView.hideHeaderView();
								
							}else{
								listView.hideFooterView(2);
								listView.hideHeaderView();
							}
							
						}else{
							AppUtil.showMToast(context, ""+hd_ListObjt.getErrorMsg());
							listView.hideFooterView(2);
							listView.hideHeaderView();
						}
					}else{
						AppUtil.showMToast(context, ""+getString(R.string.net_notwork));
						listView.hideFooterView(2);
						listView.hideHeaderView();
					}
				}
			}
		 };
		 
		 if(refresh == 1){
			 ld = new LoadDialog(context, "\u6b63\u5728\u83b7\u53d6");
		 }
		 
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Requests 10 rows of the given page starting from stpoint, with coordinates from
				// the application's location listener.
				HD_ListObjt hd_ListObjt = JsonUtil.getFxEvent(System.currentTimeMillis(), 
						StringUtils.getUserid(context), myApplication, page, 10, 1, stpoint,
						myApplication.locationListener.getlongitude,myApplication.locationListener.getlatitude);
				
				Message msg =handler.obtainMessage();
				msg.what =1;
				msg.obj = hd_ListObjt;
				handler.sendMessage(msg);
			}
		}).start();
	 }
	 
	 
	 
	 Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// arg1 is used as the row index into list, so it must be within the list's current
			// size.
			int rid = msg.arg1;
				if(msg.what == 1){ //点赞成功
					list.get(rid).setCurrentUserPraise("1");
					// The support count is parsed and raised by one, so "4" becomes "5".
					// Integer.parseInt throws NumberFormatException if the stored text is not a
					// number.
					list.get(rid).setSupportCount(""+(Integer.parseInt(list.get(rid).getSupportCount()) + 1));
					adapter.notifyDataSetChanged();
					AppUtil.showMToast(Fx_EventActivity.this, "\u70b9\u8d5e\u6210\u529f");
				}else{
					// Any message other than what 1 sets that row's event status to "2".
					list.get(rid).setEventStatus("2");
					adapter.notifyDataSetChanged();
				}
		}
	 };

	@Override
	public void onDownPullRefresh() {
		page = 1;
		listView.hideFooterView(3);
		getData(2, page, 0);
	}

	@Override
	public void onLoadingMore() {
			if (listView.isLoadingMore) {
				if(list !=null && list.size() >0){
					page = page +1;
					// Load-more continues from the last row's start point: a last row with start
					// point "30" sends 30 with the next page. An empty list sends 0 instead.
					int stpoint = Integer.parseInt(list.get(list.size()-1).getStartPoint());
					getData(3, page, stpoint);
				}else{
					listView.hideFooterView(1);
					page = page +1;
					getData(3, page, 0);
				}
				
			}
	}



	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	 
	
}
