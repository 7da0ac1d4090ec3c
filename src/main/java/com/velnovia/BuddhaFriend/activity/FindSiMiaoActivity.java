/*
 * Shows a paged, searchable list of FindSmBean rows for a city, with pull-to-refresh and load-more
 * driven by RefreshListView. When the location Handler gets a result, it writes the located city
 * into the title and loads page 1; after that, the title text is the city sent with every request.
 * getFovlFriend runs the request on a background thread and posts the result to a per-call
 * Handler, whose type argument decides whether rows replace or extend the list. The search box,
 * the province/city dialog and the refresh callbacks all call getFovlFriend and share the page
 * counter and query_str.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.velnovia.BuddhaFriend.Entity.AddressInfo;
import com.velnovia.BuddhaFriend.Entity.FindSmBean;
import com.velnovia.BuddhaFriend.Entity.FindSmOBJ;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.FindSMAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindSiMiaoActivity extends Activity implements OnRefreshListener {

	RefreshListView listView;
	MyApplication myApplication;
	MyLocationListener listener;
	LoadDialog ld;
	FindSMAdapter adapter;
	/**
	 * 1-based number of the last requested page. Every fresh load resets it to 1, and only
	 * onLoadingMore raises it.
	 */
	int page = 1;
	/**
	 * Rows behind the adapter. Fresh loads reassign it and build a new adapter, so list and
	 * adapter must always be swapped together.
	 */
	List<FindSmBean> list = new ArrayList<FindSmBean>();
	Intent intent;

	LinearLayout simiao_title;
	RelativeLayout fxfy_lay1;
	LinearLayout fxfy_backlin;
	TextView top_title_text;
	EditText query;
	ImageButton clean_bnt;
	TextView query_bnt;
	/**
	 * Keyword sent with every request. It starts null, so a load started by the location Handler
	 * before any search sends a null keyword.
	 */
	String query_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findsimiao);
		myApplication = (MyApplication) getApplicationContext();
		// The field handler is already non-null here because field initializers run before
		// onCreate. Its what==1 case expects a BDLocation in msg.obj.
		listener = new MyLocationListener(myApplication, handler, 1, 3);
		init();
	}
	public void back (View v) {
		finish();
	}
	public void init() {
		listView = (RefreshListView) findViewById(R.id.sm_listivew);
		simiao_title = (LinearLayout) findViewById(R.id.simiao_title);
		top_title_text = (TextView) findViewById(R.id.simiao_title_t);
		query = (EditText) findViewById(R.id.query);
		clean_bnt = (ImageButton) findViewById(R.id.search_clear);
		query_bnt = (TextView) findViewById(R.id.query_bnt);
		query.setHint("输入群关键字");
		listView.setOnRefreshListener(this);
		simiao_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressDialog();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one because the refresh list counts its header row as position 0, so
				// the tapped row is list[position-1].
				startActivity(new Intent(FindSiMiaoActivity.this,UserInfoActivity.class).putExtra("data", list.get(position-1)));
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
				query_str = query.getText().toString().trim();
				// A blank or whitespace-only search is ignored, so the current list stays on
				// screen.
				if(!StringUtils.isEmpty(query_str)){
					page = 1;
					getFovlFriend(1, page, 0,query_str);
				}
			}
		});
		query.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					clean_bnt.setVisibility(View.VISIBLE);
					query_bnt.setVisibility(View.VISIBLE);
				}else{
					query_str = "";
					page = 1;
					getFovlFriend(1, page, 0,query_str);
					clean_bnt.setVisibility(View.INVISIBLE);
					query_bnt.setVisibility(View.GONE);
				}
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	/**
	 * type 1 is a fresh load with a progress dialog and an empty-result toast, type 2 is a
	 * pull-refresh, and type 3 appends the next page. index is not used. The page is captured as a
	 * final value, so later changes to the field do not affect a request already in flight.
	 */
	private void getFovlFriend(final int type, final int page, int index,final String KeyWord) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					FindSmOBJ findSmOBJ = (FindSmOBJ) msg.obj;
					if (findSmOBJ != null) {
						if (findSmOBJ.getErrorCode().equals("0")) {
							List<FindSmBean> friends = findSmOBJ
									.getResponseParams();
							// With rows: type 3 appends them to the shared list and notifies the
							// adapter. Other types swap in the new rows as the list and attach a
							// new adapter.
							if (friends != null && friends.size() > 0) {
								list.addAll(friends);
								if (type == 3) {
									listView.hideFooterView(1);
									adapter.notifyDataSetChanged();
								} else {
									listView.hideFooterView(3);
									listView.hideHeaderView();
									list = friends;
									adapter = new FindSMAdapter(list, FindSiMiaoActivity.this);
									listView.setAdapter(adapter);
								}
							} else {
								// An empty page clears the list only on fresh loads. An empty
								// load-more keeps the rows already shown.
								if (type != 3) {
									list.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
								// The "no data" toast is limited to type 1, so empty
								// pull-refreshes and load-mores stay silent.
								if (type == 1) {
									AppUtil.showMToast(FindSiMiaoActivity.this,
											"没有数据");
								}
								listView.hideHeaderView();
								listView.hideFooterView(2);
							}
						} else {
							AppUtil.showMToast(FindSiMiaoActivity.this,
									findSmOBJ.getErrorMsg());
						}
					} else {
						AppUtil.showMToast(FindSiMiaoActivity.this, "网络错误");
					}
				}
			}
		};
		// Only type 1 creates a dialog. ld is closed whenever a reply arrives, if it is set.
		if (type == 1) {
			ld = new LoadDialog(this, "正在获取");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The city is whatever the title shows at send time: the located city, or the one
				// chosen in the dialog.
				String city = top_title_text.getText().toString();
				FindSmOBJ findSmOBJ = JsonUtil.findSM(
						System.currentTimeMillis(),
						StringUtils.getUserid(FindSiMiaoActivity.this),
						myApplication,
						MyLocationListener.getlongitude,
						MyLocationListener.getlatitude,
						city,
						10,
						page,
						KeyWord);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = findSmOBJ;
				handler.sendMessage(msg);
			}
		}).start();

	}
	@Override
	public void onDownPullRefresh() {
		// A pull-refresh always restarts from page 1 with the current keyword.
		page = 1;
		listView.hideFooterView(3);
		getFovlFriend(2, page, 0,query_str);
	}
	@Override
	public void onLoadingMore() {
		listView.hideHeaderView();
		// The page is pre-incremented, so with page at 1 the request asks for page 2. It only runs
		// while the list reports isLoadingMore.
		if (listView.isLoadingMore) {
			getFovlFriend(3, ++page, 0,query_str);
		}
	}
	@Override
	public void onListScrollStateChanged(AbsListView view, int scrollState) {

	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 经纬度定位 获取城市地址
				location = (BDLocation) msg.obj;
				if (location != null) {
					top_title_text.setText(location.getCity());
				}
				// The load runs even when the location is null, in which case the title keeps its
				// previous text.
				getFovlFriend(1, page, 0,query_str);
			}
		}
	};
	BDLocation location;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused EditText the soft keyboard is hidden. The event
		// is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if (isHideInput(v, ev)){
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns true only when an EditText has focus and the touch lies outside its bounds in window
	 * coordinates. Example: a field at (20,100) of size 300x40 gives false for (50,120) and true
	 * for (50,200). The comparisons are strict, so touches exactly on an edge count as outside.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean ret = false;
		if (v != null && (v instanceof EditText)) {
			int[] local = new int[2];
			v.getLocationInWindow(local);
			int left = local[0];
			int top = local[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top	&& ev.getY() < bottom) {
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}	
	private void HideSoftInput(IBinder token) {
		// Without a window token there is nothing to hide, so the call is skipped.
		if (token != null){
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	TextView info_province;
	TextView info_city;
	String[] Provinces;
	String[][] city;
	String[] citys;
	MyListAdapter adapter_city;
	/**
	 * The picker is rebuilt on every open, starting at the first province and its first city. OK
	 * sets the chosen city, Cancel returns to the located city; either reloads page 1 when the
	 * title changes.
	 */
	private void addressDialog(){
		View view = LayoutInflater.from(FindSiMiaoActivity.this).inflate(R.layout.address_dialog, null);
		info_province = (TextView) view.findViewById(R.id.info_province);
		info_city = (TextView) view.findViewById(R.id.info_city);
		TextView info_ok_bnt = (TextView) view.findViewById(R.id.info_ok_bnt);	
		TextView info_close_bnt = (TextView) view.findViewById(R.id.info_close_bnt);
		ListView info_province_list = (ListView) view.findViewById(R.id.info_province_list);	
		final ListView info_city_list = (ListView) view.findViewById(R.id.info_city_list);
		AddressInfo info = new AddressInfo();
		Provinces = info.getProvinces();
		city = info.getCities();
		// city[i] must hold the cities of Provinces[i], and every row needs at least one entry,
		// because index 0 is read here and on every province tap.
		citys =city[0];
		province_name = Provinces[0];
		city_name = citys[0];
		info_province.setText(province_name);
		info_province_list.setAdapter(new MyListAdapter(Provinces));
		adapter_city = new MyListAdapter(citys);
		info_city_list.setAdapter(adapter_city);
		info_city.setText("城市："+citys[0]);
		final Dialog dialog = new Dialog(FindSiMiaoActivity.this, R.style.dialog);
		dialog.setContentView(view);
		info_close_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel only acts when a location was received. It then reloads page 1 only if
				// the title differs from the located city.
				if(location != null){
					if(!top_title_text.getText().toString().equals(location.getCity())){
						top_title_text.setText(location.getCity());
						page = 1;
						getFovlFriend(1, page, 0,query_str);
					}
					province_name = "";
					city_name = "";
				}
			}
		});
		info_ok_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old = top_title_text.getText().toString();
				// Reloads only when the chosen city differs from the title, so confirming the
				// current city makes no request.
				if(!old.equals(city_name)){
					top_title_text.setText(city_name);
					page = 1;
					getFovlFriend(1, page, 0,query_str);
				}else{
					top_title_text.setText(city_name);
				}
				dialog.dismiss();
			}
		});
		info_province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				info_province.setText("省份："+Provinces[position]);
				provincesindex = position;
				// Picking a province swaps in its city array and preselects its first city. This
				// keeps citys aligned with the positions tapped in the city list.
				citys= city[provincesindex];
				info_city_list.setAdapter(new MyListAdapter(citys));
				info_city.setText("城市："+citys[0]);
				province_name = Provinces[position];
				city_name = citys[0];
			}
		});
		info_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				info_city.setText("城市："+citys[position]);
				city_name = citys[position];
			}
		});
		dialog.show();
	}
	int provincesindex = 0;
	int cityindex = 0;
	//定位的城市，用户选择的城市
	String province_name = "";
	String city_name = "";
	/**
	 * Plain text adapter over a String array, used for both the province and city lists. getItem
	 * returns null, so click handlers read the arrays by position instead.
	 */
	class MyListAdapter extends BaseAdapter{
		String[] strs ;
		MyListAdapter(String[] strs){
			this.strs =strs;
		}
		@Override
		public int getCount() {
			return strs.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder ;
			if(convertView == null){
				holder = new Holder();
				// Rows are inflated once and then recycled via the Holder stored in the view's
				// tag.
				convertView = LayoutInflater.from(FindSiMiaoActivity.this).inflate(R.layout.adapter_user_cen, null);
				holder.address = (TextView) convertView.findViewById(R.id.adapter_usercen_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.address.setText(strs[position]);
			return convertView;
		}
		class Holder{
			TextView address;
		}
	}
}
