/*
 * Shows a refreshable list that merges two kinds of notification: local invite messages read from
 * InviteMessgeDao, tagged msgType 1, and paged remote notifications from JsonUtil.getFolvNotifi,
 * tagged msgType 2. getFolvNotifiData runs the request on a worker thread and hands the result to
 * a Handler created on the main thread. There setData appends or replaces the remote rows by a
 * type code: 1 is the first load, 2 a pull-down refresh and 3 a load-more. Opening the screen also
 * calls updateUnreadMsg and sets the new-friends contact's unread count to zero.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.velnovia.BuddhaFriend.Constant;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;
import com.velnovia.BuddhaFriend.Entity.FolvNotifityObj;
import com.velnovia.BuddhaFriend.Entity.FolvNotifyBean;
import com.velnovia.BuddhaFriend.Entity.SystemNotifiBean;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImAdapter.NewFriendsMsgAdapter;
import com.velnovia.BuddhaFriend.ImDB.InviteMessgeDao;
import com.velnovia.BuddhaFriend.ImEntity.InviteMessage;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息通知界面
 */
public class SystemNotifiActivity extends Activity implements OnRefreshListener {
	private RefreshListView listView;
	NewFriendsMsgAdapter adapter;
	
	MyApplication myApplication;
	/**
	 * Raw remote beans collected across pages and cleared on refresh; its last element's start
	 * point is the cursor sent when loading more.
	 */
	List<FolvNotifyBean> list = new ArrayList<FolvNotifyBean>();
	LoadDialog  ld;
	/**
	 * Backing list shared with the adapter; any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	List<SystemNotifiBean> listdata = new ArrayList<SystemNotifiBean>();
	/**
	 * One-based page number: reset to 1 on refresh and pre-incremented before each load-more
	 * request.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notifi);
		myApplication =(MyApplication) getApplicationContext();
		listView = (RefreshListView) findViewById(R.id.system_listview);
	
		
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		
		// Invites are copied in first, so they sit above the remote rows that setData appends
		// later.
		if (msgs!=null&&msgs.size()>0) {
			listdata.clear();
			for (int i = 0; i < msgs.size(); i++) {
				SystemNotifiBean sy = new SystemNotifiBean();
				sy.setMsgType(1);
				sy.setFrom(msgs.get(i).getFrom());
				sy.setGroupId(msgs.get(i).getGroupId());
				sy.setGroupName(msgs.get(i).getGroupName());
				sy.setReason(msgs.get(i).getReason());
				sy.setId(msgs.get(i).getId());
				sy.setStatus(msgs.get(i).getStatus());
				sy.setTime(msgs.get(i).getTime());
				listdata.add(sy);
			}
		}
		
		getFolvNotifiData(page, 1, 0);

		ImToFriendUtiles.updateUnreadMsg(myApplication, 3);

		// 刷新
		listView.setOnRefreshListener(this);

		// setData calls adapter.notifyDataSetChanged, so the adapter must exist before the first
		// Handler message. That message is handled on the main thread only after onCreate returns,
		// so creating the adapter here, after the request has started, is enough.
		adapter = new NewFriendsMsgAdapter(this, 1, listdata);
		listView.setAdapter(adapter);

		((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList()
				.get(Constant.NEW_FRIENDS_USERNAME).setUnreadMsgCount(0);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * page is the page to request, type selects how setData merges the result, and index is the
	 * start point passed to the server, which is 0 when there is no earlier page.
	 */
	private void getFolvNotifiData(final int page,final int type,final int index) {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld!=null) {
						ld.closeDialog();
					}
					FolvNotifityObj folvNotifityObj = (FolvNotifityObj) msg.obj;
					// Only error code "0" counts as success; a null result or any other code hides
					// the header and sets footer state 2, the same as an empty page.
					if (folvNotifityObj!=null&&folvNotifityObj.getErrorCode().equals("0")) {
						List<FolvNotifyBean> data = folvNotifityObj.getResponseParams();
						// setData runs only for a non-empty page, so a refresh that returns
						// nothing leaves the earlier remote rows in listdata.
						if (data!=null&&data.size()>0) {
							listView.hideHeaderView();
							listView.hideFooterView(3);
							// Raw beans are kept so onLoadingMore can read the last start point.
							list.addAll(data);
							setData(data, type);
						}else {
							listView.hideHeaderView();
							listView.hideFooterView(2);
						}
					}else {
						listView.hideHeaderView();
						listView.hideFooterView(2);
					}
				}
			}
		};
		
		
		// Only the first load shows a dialog; refresh and load-more rely on the list's own header
		// and footer.
		if (type==1) {
			ld = new LoadDialog(this, "正在获取");
		}
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Requests 10 items for the given page and start point, off the main thread.
				FolvNotifityObj folvNotifityObj = JsonUtil.getFolvNotifi(System.currentTimeMillis(), StringUtils.getUserid(SystemNotifiActivity.this), myApplication, page, 10, 1,index);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = folvNotifityObj;
				handler.sendMessage(msg);
			}
		}).start();

	}
	
	private void setData(List<FolvNotifyBean> data, int type) {
		// First loads and load-more append after the rows already present.
		if (type==1||type==3) {
			for (int i = 0; i < data.size(); i++) {
				SystemNotifiBean sy = new SystemNotifiBean();
				sy.setMsgType(2);
				sy.setArticleID(data.get(i).getArticleID());
				sy.setArticleType(data.get(i).getArticleType());
				sy.setAuthor(data.get(i).getAuthor());
				sy.setAuthorIcons(data.get(i).getAuthorIcons());
				sy.setAuthorId(data.get(i).getAuthorId());
				sy.setAuthorUserType(data.get(i).getAuthorUserType());
				sy.setLastCommenttime(data.get(i).getLastCommenttime());
				sy.setTopic(data.get(i).getTopic());
				sy.setStartPoint(data.get(i).getStartPoint());
				listdata.add(sy);
			}
		
		}else if (type==2) {
			// A refresh first drops every remote row and keeps the invites. i-- rechecks the slot
			// that the next element shifts into. Example: [invite, remote, remote]: at i=1 a row
			// is removed, i goes back to 0 and then to 1, which now holds the second remote row,
			// and that one is removed too.
			for (int i = 0; i < listdata.size(); i++) {
				if (listdata.get(i).getMsgType()==2) {
					listdata.remove(i);
					i--;
				}
			}
			
			for (int i = 0; i < data.size(); i++) {
				SystemNotifiBean sy = new SystemNotifiBean();
				sy.setMsgType(2);
				sy.setArticleID(data.get(i).getArticleID());
				sy.setArticleType(data.get(i).getArticleType());
				sy.setAuthor(data.get(i).getAuthor());
				sy.setAuthorIcons(data.get(i).getAuthorIcons());
				sy.setAuthorId(data.get(i).getAuthorId());
				sy.setAuthorUserType(data.get(i).getAuthorUserType());
				sy.setLastCommenttime(data.get(i).getLastCommenttime());
				sy.setTopic(data.get(i).getTopic());
				sy.setStartPoint(data.get(i).getStartPoint());
				listdata.add(sy);
			}
		
		}
		
		
		adapter.notifyDataSetChanged();		
		
	}
		
	
	@Override
	public void onDownPullRefresh() {
		listView.hideFooterView(3);
		// Refresh restarts at page 1 and empties the cursor list; the old remote rows are replaced
		// only once setData runs with type 2.
		page = 1;
		list.clear();
		getFolvNotifiData(page, 2, 0);
	}

	@Override
	public void onLoadingMore() {
		// Acts only while the list view reports that it is loading more.
		if (listView.isLoadingMore) {
			listView.hideFooterView(1);			
			if (list.size()>0) {
				// The page is incremented before the call, so page 1 requests page 2. The last
				// bean's start point must parse as an int, or parseInt throws
				// NumberFormatException.
				getFolvNotifiData(++page, 3, Integer.parseInt(list.get(list.size()-1).getStartPoint()));
			}else {
				getFolvNotifiData(++page, 3, 0);
			}
			
		}

	}

	@Override
	public void onListScrollStateChanged(AbsListView view,
			int scrollState) {

	}


}
