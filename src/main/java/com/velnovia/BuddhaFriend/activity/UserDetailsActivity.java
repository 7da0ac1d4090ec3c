/*
 * Shows the user's detail records in a RefreshListView with pull-to-refresh and load-more. getDate
 * runs the request on a worker thread, and its Handler either replaces the list or appends to it,
 * depending on the type argument: 1 is the first load with a loading dialog, 2 is a pull refresh,
 * and 3 is load-more. The page field tracks the last page requested, and load-more also passes the
 * startPoint of the last loaded item.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.velnovia.BuddhaFriend.Entity.UserDetailsBean;
import com.velnovia.BuddhaFriend.Entity.UserDetailsObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.UserDetailsAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailsActivity extends Activity implements OnRefreshListener{
	RefreshListView listView;
	UserDetailsAdapter adapter;
	MyApplication myApplication;
	/**
	 * After the first successful load, the adapter holds this same list object, so appending to it
	 * and calling notifyDataSetChanged updates the screen.
	 */
	List<UserDetailsBean> list = new ArrayList<UserDetailsBean>();
	/**
	 * The last page requested. A refresh resets it to 1, and it is raised before each load-more
	 * request.
	 */
	int page = 1;
	LoadDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetails);
		myApplication = (MyApplication) getApplicationContext();
		listView = (RefreshListView) findViewById(R.id.details_listview);
		listView.setOnRefreshListener(this);
		getDate(1,page,0);
		
	}
	public void back(View view){
		finish();
	}
	private void getDate(final int type,final int page,final int index){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					if(ld !=null){
						ld.closeDialog();
					}
					UserDetailsObj detailsObj = (UserDetailsObj) msg.obj;
					// A non-zero errorCode shows the server message and a null result shows a
					// network error. In both cases the list stays as it was.
					if(detailsObj!=null && detailsObj.getErrorCode().equals("0")){
						List<UserDetailsBean> d = detailsObj.getResponseParams();
						if(d != null && d.size()>0){
							if(type ==3){
								listView.hideFooterView(1);
								list.addAll(d);
								adapter.notifyDataSetChanged();
							}else{
								listView.hideFooterView(3);
								listView.hideHeaderView();
								// Replacing the list reference and building a new adapter discards
								// earlier pages after a first load or refresh.
								list = d;
								adapter = new UserDetailsAdapter(list, UserDetailsActivity.this);
								listView.setAdapter(adapter);
							}
						}else{
							listView.hideFooterView(2);
							listView.hideHeaderView();
						}
					}else{
						if(detailsObj != null)
							AppUtil.showMToast(UserDetailsActivity.this, detailsObj.getErrorMsg());
						else
							AppUtil.showMToast(UserDetailsActivity.this, "网络错误");
					}
				}
			};
		};
		// Only the first load creates a dialog; the handler closes whichever dialog ld holds.
		if(type == 1)
			ld = new LoadDialog(UserDetailsActivity.this, "正在获取");
		/**请求数据*/
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserDetailsObj detailsObj = JsonUtil.getUserDatailse(System.currentTimeMillis(), StringUtils.getUserid(UserDetailsActivity.this), myApplication, 10, page, 1, index);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = detailsObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onDownPullRefresh() {
		// A refresh restarts from page 1 with index 0, so the next load-more asks for page 2.
		this.page =1;
		listView.hideFooterView(3);
		getDate(2,page,0);
	}

	@Override
	public void onLoadingMore() {
		// Runs only while the list reports it is loading more.
		if(listView.isLoadingMore){
			listView.hideFooterView(1);
			if(list.size()>0){
				// The last item's startPoint becomes the index. For example, "42" gives 42 while
				// page goes from 1 to 2. An empty list sends 0 instead.
				int index = Integer.parseInt(list.get(list.size()-1).getStartPoint());
				//加载更多
				getDate(3,++page,index);
			}else{
				//加载更多
				getDate(3,++page,0);
			}
		}
	}

}
