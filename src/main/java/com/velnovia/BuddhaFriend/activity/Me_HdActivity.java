/*
 * Shows the signed-in user's events in a pull-to-refresh list under two tab headers. onCreate
 * wires the views and listeners, then calls getInfoData with type 1. A pull calls it with type 2,
 * and reaching the list end calls it with type 3. getInfoData fetches on a worker thread through
 * JsonUtil and posts the result to a Handler on the UI thread, which fills the shared list and
 * adapter. Types 1 and 2 replace the list and build a new adapter, while type 3 appends and reuses
 * the existing adapter, so type 3 depends on an earlier successful load.
 */
package com.velnovia.BuddhaFriend.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MyEventBean;
import com.velnovia.BuddhaFriend.Entity.MyEventObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ME_MyEventAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Me_HdActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener{

	RelativeLayout myhuodong_canjia_lay;
	RelativeLayout myhuodong_wangqi_lay;
	TextView myhuodong_canjia_text;
	TextView myhuodong_wangqi_text;
	View myhuodong_canjia_view;
	View myhuodong_wangqi_view;
	List<MyEventBean> list = new ArrayList<MyEventBean>();
	RefreshListView myhuodong_list;
	ME_MyEventAdapter adapter;
	MyEventObj eventObj;
	
	MyEventObj eventObj2;
	LoadDialog ld;
	MyApplication myApplication;
	LinearLayout myhuodong_backMe;
	boolean isGetdata = false;
	/**
	 * Page counter shared by refresh and load-more: reset to 1 on refresh and incremented before
	 * each load-more request.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_hd);
		myApplication = (MyApplication) getApplicationContext();
		init();
		setContent();
		getInfoData(1,page,0); 
	}

	
	private void init(){
		myhuodong_canjia_lay = (RelativeLayout) findViewById(R.id.myhuodong_canjia_lay);
		myhuodong_wangqi_lay = (RelativeLayout) findViewById(R.id.myhuodong_wangqi_lay);
		myhuodong_canjia_text = (TextView) findViewById(R.id.myhuodong_canjia_text);
		myhuodong_wangqi_text = (TextView) findViewById(R.id.myhuodong_wangqi_text);
		myhuodong_canjia_view = findViewById(R.id.myhuodong_canjia_view);
		myhuodong_wangqi_view = findViewById(R.id.myhuodong_wangqi_view);
		myhuodong_list = (RefreshListView) findViewById(R.id.myhuodong_list);
		myhuodong_backMe = (LinearLayout) findViewById(R.id.myhuodong_backMe);
	}
	
	private void setContent(){
		myhuodong_list.setOnRefreshListener(this);
		myhuodong_canjia_lay.setOnClickListener(this);
		myhuodong_wangqi_lay.setOnClickListener(this);
		myhuodong_backMe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}


	/**
	 * Tab clicks only restyle the headers: both are greyed and their underlines hidden first, then
	 * the clicked one is highlighted; no data is reloaded here.
	 */
	@Override
	public void onClick(View arg0) {
		myhuodong_canjia_text.setTextColor(Color.parseColor("#8D8B8A"));
		myhuodong_wangqi_text.setTextColor(Color.parseColor("#8D8B8A"));
		myhuodong_canjia_view.setVisibility(View.GONE);
		myhuodong_wangqi_view.setVisibility(View.GONE);
		switch (arg0.getId()) {
		case R.id.myhuodong_canjia_lay:
			myhuodong_canjia_text.setTextColor(Color.parseColor("#40B3A3"));
			myhuodong_canjia_view.setVisibility(View.VISIBLE);
			break;
		case R.id.myhuodong_wangqi_lay:
			myhuodong_wangqi_text.setTextColor(Color.parseColor("#40B3A3"));
			myhuodong_wangqi_view.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * type only selects how the reply is applied (type 1 also shows a loading dialog), while page
	 * and startpoint go into the request; the parameter page shadows the field of the same name.
	 */
	private void getInfoData(final int type,final int page,final int startpoint){
		 // Created on the calling main thread, so handleMessage runs there and may safely touch
		 // views after the worker thread finishes.
		 final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(ld != null){
						ld.closeDialog();
					}
					// A null result is shown as a network error, and a non-"0" error code shows
					// the server's message; both leave the list and header/footer as they were.
					if(msg.what == 1){
						MyEventObj eventObj = (MyEventObj) msg.obj;
						if(eventObj == null){
							AppUtil.showMToast(Me_HdActivity.this, ""+Me_HdActivity.this.getString(R.string.net_notwork));
						}else{
							if(eventObj.getErrorCode().equals("0")){
								// On success the token from the reply is stored in login info
								// under "token" before the data is applied.
								StringUtils.savelogin_info(Me_HdActivity.this, "token", eventObj.getToken());
								List<MyEventBean> data = eventObj.getResponseParams();
								// A null or empty page leaves the list untouched; only the footer
								// state passed differs from the non-empty branches.
								if(data != null && data.size() > 0){
									if(type == 3){
										list.addAll(data);
										adapter.notifyDataSetChanged();
										myhuodong_list.hideHeaderView();
										myhuodong_list.hideFooterView(3);
									}else{
										list.clear();
										list.addAll(data);
										adapter = new ME_MyEventAdapter(list, Me_HdActivity.this);
										myhuodong_list.setAdapter(adapter);
										myhuodong_list.hideHeaderView();
										myhuodong_list.hideFooterView(3);
									}
								}else{
									myhuodong_list.hideHeaderView();
									myhuodong_list.hideFooterView(2);
								}
							}else{
								AppUtil.showMToast(Me_HdActivity.this, ""+eventObj.getErrorMsg());
							}
						}
					}
				};
			};
			if(type == 1){
				ld = new LoadDialog(this, "正在加载");
			}
		new Thread(new Runnable() {
					@Override
					public void run() {
						 // Runs off the UI thread; type is not part of the request, so the first
						 // load and a refresh send identical arguments.
						 MyEventObj eventObj = JsonUtil.getMyEventObj(System.currentTimeMillis(),StringUtils.getUserid(Me_HdActivity.this), myApplication, 10, page, 1, startpoint);
							Message msg =handler.obtainMessage();
							msg.what = 1;
							msg.obj = eventObj;
							handler.sendMessage(msg);
					}
				}).start();
	}

	
	@Override
	public void onDownPullRefresh() {
		myhuodong_list.hideFooterView(3);
		page = 1;
		getInfoData(2, page, 0);
	}

	@Override
	public void onLoadingMore() {
		// Acts only while the list view reports that it is loading more.
		if(myhuodong_list.isLoadingMore){
			myhuodong_list.hideFooterView(1);
			if(list.size() > 0){
				// The cursor is the last loaded item's start point: with 10 items whose last has
				// StartPoint "57", this requests page 2 from 57. parseInt throws if that string is
				// not numeric.
				getInfoData(3, ++page, Integer.parseInt(list.get(list.size()-1).getStartPoint()));
			}else{
				getInfoData(3, ++page, 0);
			}
		}
	}


	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
