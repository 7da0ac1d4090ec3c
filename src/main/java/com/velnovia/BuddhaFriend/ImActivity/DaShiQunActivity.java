/*
 * Shows a pull-to-refresh, pageable list of chat groups that can be filtered by a keyword, and
 * lets users of type "2" open group creation. Each load goes through getAllGroup, which fetches
 * one page on a background thread and hands the result to a Handler on the UI thread; a type code
 * picks whether that page replaces or extends the shared list. The shared page counter and
 * query_str are reset by a search or by clearing the box, then reused by refresh and load-more.
 * Tapping a row opens either a group detail screen or the group chat, depending on the row's join
 * status.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.ImEntity.QueryAllGroupBean;
import com.velnovia.BuddhaFriend.ImEntity.QueryAllGroupOjb;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's refresh listener, so RefreshListView calls back into onDownPullRefresh and
 * onLoadingMore.
 */
public class DaShiQunActivity extends Activity implements
		OnRefreshListener {
	private GroupsAdapter adapter;
	private RefreshListView listView;
	private ImageView newcreate_qun;
	EditText query;
	ImageButton clean_bnt;
	TextView query_bnt;
	/**
	 * One-based page number sent with each request; reset to 1 by every full reload and
	 * pre-incremented by load-more.
	 */
	int page = 1;
	/**
	 * Loading dialog shown only for type 1 and type 4 loads, then closed and nulled when the
	 * response arrives.
	 */
	LoadDialog ld;
	/**
	 * Backing list shared with the adapter, so appending to it and notifying the adapter extends
	 * the visible rows.
	 */
	List<QueryAllGroupBean> list = new ArrayList<QueryAllGroupBean>();
	MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashiqun);
		myApplication = (MyApplication) getApplicationContext();
		listView = (RefreshListView) findViewById(R.id.dashiqun_listview);
		listView.setOnRefreshListener(this);

		newcreate_qun = (ImageView) findViewById(R.id.newcreate_qun);
		query = (EditText) findViewById(R.id.query);
		clean_bnt = (ImageButton) findViewById(R.id.search_clear);
		query_bnt = (TextView) findViewById(R.id.query_bnt);
		query.setHint("输入群关键字");
		// The first load uses type 1 with an empty keyword, which shows the loading dialog and
		// fills the whole list.
		getAllGroup(page, 1, 0, "");
		// Only a login UserType of "2" shows the create-group button; the click handler checks the
		// same value again.
		if (StringUtils.getLoginInfo(DaShiQunActivity.this, "UserType").equals("2")) {
			newcreate_qun.setVisibility(View.VISIBLE);
		} else {
			newcreate_qun.setVisibility(View.GONE);
		}

		
		newcreate_qun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.getLoginInfo(DaShiQunActivity.this,"UserType").equals("2")) {
					startActivity(new Intent(DaShiQunActivity.this,
							NewCreateQunActivity.class));
				} else {
					AppUtil.showMToast(DaShiQunActivity.this, "您不是大师，不能创建群");
				}

			}
		});

		clean_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query.setText("");
			}
		});

		query_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A keyword that is empty after trimming starts no search, so the list keeps its
				// current contents.
				query_str = query.getText().toString().trim();

				if (!StringUtils.isEmpty(query_str)) {
					page = 1;
					// Type 4 marks a search: it shows the dialog and, unlike other full loads,
					// empties the list when no group matches.
					getAllGroup(page, 4, 0, query_str);
				}
			}
		});

		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clean_bnt.setVisibility(View.VISIBLE);
					query_bnt.setVisibility(View.VISIBLE);
				} else {
					// Clearing the box drops the keyword and reloads page 1 unfiltered, so later
					// refreshes and load-more calls also run unfiltered.
					query_str = "";
					page = 1;
					getAllGroup(page, 1, 0, "");
					clean_bnt.setVisibility(View.INVISIBLE);
					query_bnt.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Current search keyword reused by refresh and load-more; it stays null until a search runs or
	 * the box is cleared.
	 */
	String query_str;

	@Override
	public void onDownPullRefresh() {
		page = 1;
		listView.hideFooterView(3);
		// Type 2 reloads page 1 without the dialog and replaces the list with the result.
		getAllGroup(page, 2, 0, query_str);
	}

	@Override
	public void onLoadingMore() {
		// Loads only while the list reports it is in its loading-more state.
		if (listView.isLoadingMore) {
			listView.hideHeaderView();
			listView.hideFooterView(1);
			if (list.size() > 0) {
				// The last row's start point is parsed as the offset: with 10 rows whose last
				// start point is "10", this calls getAllGroup(2, 3, 10, query_str).
				getAllGroup(++page, 3, Integer.parseInt(list.get(list.size() - 1).getStartPoint()), query_str);
			} else {
				getAllGroup(++page, 3, 0, query_str);
			}

		}
	}

	/**
	 * The type codes set the display: 1 is the initial or cleared load, 2 is pull refresh, 3 is
	 * load-more, and 4 is a search. The index and GroupName values are passed through to the
	 * request unchanged.
	 */
	private void getAllGroup(final int page, final int type, final int index, final String GroupName) {

		// Created on the calling UI thread, so handleMessage runs there and may touch views after
		// the worker thread posts the result.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					QueryAllGroupOjb allGroupOjb = (QueryAllGroupOjb) msg.obj;
					if (allGroupOjb != null) {
						// The returned token is stored before the error code is checked, so a
						// failed request still updates it.
						StringUtils.savelogin_info(DaShiQunActivity.this, "token",allGroupOjb.getToken());
						if (allGroupOjb.getErrorCode().equals("0")) {
							List<QueryAllGroupBean> date = allGroupOjb.getResponseParams();
							if (date != null && date.size() > 0) {
								// Load-more appends the page to the shared list; every other type
								// clears the list and sets a fresh adapter.
								if (type == 3) {
									listView.hideFooterView(1);
									listView.hideHeaderView();
									list.addAll(date);
									adapter.notifyDataSetChanged();
								} else {
									listView.hideHeaderView();
									listView.hideFooterView(3);
									list.clear();
									list.addAll(date);
									adapter = new GroupsAdapter(DaShiQunActivity.this,1,list);
									listView.setAdapter(adapter);
								}
							} else {
								// An empty search result clears the old rows so stale groups are
								// not left showing; an empty refresh or load-more keeps them.
								if(type == 4){
									list.clear();
									adapter = new GroupsAdapter(DaShiQunActivity.this,1,list);
									listView.setAdapter(adapter);
								}
								listView.hideFooterView(2);
								listView.hideHeaderView();
							}
						} else {
							AppUtil.showMToast(DaShiQunActivity.this,allGroupOjb.getErrorMsg());
							listView.hideFooterView(2);
							listView.hideHeaderView();
						}
					} else {
						AppUtil.showMToast(DaShiQunActivity.this, "获取失败");
					}
				}
			}
		};
		if (type == 1 || type == 4) {
			ld = new LoadDialog(this, "正在获取");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread because the request blocks; its result, possibly null,
				// is sent back through the handler.
				QueryAllGroupOjb allGroupOjb = JsonUtil.getAllGroup(System.currentTimeMillis(),StringUtils.getUserid(DaShiQunActivity.this), 
						myApplication, 10, page, 2, index, GroupName);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = allGroupOjb;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Binds each group row's icon, owner, member count, join status and name, and routes row taps
	 * by join status.
	 */
	private class GroupsAdapter extends ArrayAdapter<QueryAllGroupBean> {
		private LayoutInflater inflater;
		HJRImageLoader hjrImageLoader;

		public GroupsAdapter(Context context, int res, List<QueryAllGroupBean> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
			hjrImageLoader = HJRImageLoader.getInstance(5, HJRImageLoader.Type.FIFO);
		}

		/**
		 * View holder cached in each row's tag so recycled rows skip the findViewById lookups.
		 */
		class Holer {
			ImageView tx;
			TextView qunzhu;
			TextView qunrenshu;
			TextView is_add;
			TextView name;
			RelativeLayout main;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holer holer;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_group, null);
				holer = new Holer();
				holer.qunzhu = (TextView) convertView.findViewById(R.id.qunzhu);
				holer.qunrenshu = (TextView) convertView.findViewById(R.id.qun_renshu);
				holer.is_add = (TextView) convertView.findViewById(R.id.is_addgroup);
				holer.tx = (ImageView) convertView.findViewById(R.id.avatar);
				holer.name = (TextView) convertView.findViewById(R.id.name);
				holer.main = (RelativeLayout) convertView.findViewById(R.id.dashiqun_main);
				convertView.setTag(holer);
			} else {
				holer = (Holer) convertView.getTag();
			}
			// Rows without an icon clear any image left by a recycled row before setting the
			// default background.
			if (!TextUtils.isEmpty(getItem(position).getIcons())) {
				hjrImageLoader.loadImage(UrlUtil.IMG_USR+getItem(position).getIcons(), holer.tx, true, true);
			} else {
				holer.tx.setImageDrawable(null);
				holer.tx.setBackgroundResource(R.drawable.folv_quntubiao_03);
			}
			holer.qunzhu.setText("群主:" + getItem(position).getNickName());
			holer.qunrenshu.setText(getItem(position).getGroupMembers() + "人");
			// Captured when the row is bound; a status of "0" is shown as not joined, and any
			// other value as joined.
			final String joinStatus = getItem(position).getUserJoinStatus();
			if (joinStatus.equals("0"))
				holer.is_add.setText("未加入");
			else
				holer.is_add.setText("已加入");
			holer.name.setText(getItem(position).getGroupName());
			holer.main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (joinStatus.equals("0")) {
						Intent intent = new Intent(
								DaShiQunActivity.this,
								GroupSimpleDetailActivity.class).putExtra(
								"groupinfo", (Serializable) adapter.getItem(position));
						// Non-members get the group detail screen with the row's item as a
						// Serializable extra, under request code 100.
						startActivityForResult(intent, 100);
					} else {
						Intent intent = new Intent(
								DaShiQunActivity.this,
								ChatActivity.class);
						intent.putExtra("chatType", 2);
						// Members go straight to the chat screen with chat type 2 and the row's IM
						// group id.
						intent.putExtra("groupId",
								adapter.getItem(position).getIMGroupID());
						startActivityForResult(intent, 0);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, the keyboard is hidden if the touch lands outside the focused
		// EditText, and the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch is outside its bounds
	 * in window coordinates. For a box at left 20, top 100, width 300 and height 40, a touch at
	 * (50, 120) keeps the keyboard and a touch at (50, 200) hides it.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean result = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	private void HideSoftInput(IBinder token) {
		// A view that is not attached to a window has no token, so no hide request is made.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
