/*
 * Renders a user's profile page as one ListView with a profile header, a tab-strip header and a
 * paging footer, driven by a single adapter whose rows depend on the int field type (1 to 6). Tabs
 * 2, 3 and 4 load pages through JsonUtil on worker threads. Per-call Handlers on the main thread
 * then fill ResponseParams, tw_list or hd_list, and update2 sizes strs so that getCount matches
 * the list getView reads by position. A floating copy of the tab strip appears once the header
 * scrolls away, and reaching the last row calls loadMore. Follow, like, edit and event results
 * return through Handlers or onActivityResult and trigger refetches.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easemob.util.HanziToPinyin;
import com.velnovia.BuddhaFriend.Entity.AnswerList;
import com.velnovia.BuddhaFriend.Entity.HDBean;
import com.velnovia.BuddhaFriend.Entity.HD_ListObjt;
import com.velnovia.BuddhaFriend.Entity.MyAskzenBean;
import com.velnovia.BuddhaFriend.Entity.MyAzkzenObj;
import com.velnovia.BuddhaFriend.Entity.PersonalInfoObj;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UserInfoDongTaiObj;
import com.velnovia.BuddhaFriend.Entity.UserInfoTDTestbean;
import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.GridViewLoadImaAdater;
import com.velnovia.BuddhaFriend.adapter.OrderAnswerAdapter;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader.Type;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.SaveHomeData;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.ZanPingLunUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.DialogPopupWindows;
import com.velnovia.BuddhaFriend.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnClickListener so that both tab strips, both pairs of follow and chat buttons and
 * the back image share the single onClick switch keyed on view id; the header's own edit listeners
 * are separate anonymous classes set up in init.
 */
public class UserCenterActivity2 extends BaseActivity implements OnClickListener{
	/**
	 * Host prefix joined to each relative image path from the server before the path goes to
	 * hjrImageLoader, for avatars, backgrounds, article pictures and friend icons alike.
	 */
	private static final String IMAGE_HOST=UrlUtil.IMG_USR;
	/**
	 * Static handle on the running instance, set in onCreate. onDestroy clears it only while it
	 * still points at this instance, so destroying an older instance does not wipe the entry of a
	 * newer one.
	 */
	public static UserCenterActivity2 activity;
	private ImageView user_center_bg;
	private ImageView user_center_head;
	private TextView user_center_name;
	private TextView user_center_gongde;
	private TextView user_center_sign;
	private TextView user_center_introduce;
	ListView userCen_listview;
	LayoutInflater inflater;
	/**
	 * Row placeholders. For every tab except 1, the adapter's count is strs.size(), while the rows
	 * are drawn from ResponseParams, tw_list, hd_list or list2 by position, so strs must be
	 * resized whenever the shown list changes. Only the tab 5 fallback row displays these strings.
	 */
	ArrayList<String> strs;
	MyListAdapter adapter;
	int[] location;
	TextView user_cen_zy;
	TextView user_cen_dt;
	TextView user_cen_tw;
	TextView user_cen_hd;
	TextView user_cen_gk;
	TextView user_cen_fy;
	/**
	 * Cache file read by SaveHomeData.load in onCreate, so the header can be painted before the
	 * network reply when the page is the viewer's own.
	 */
	String savepath;
	View user_cen_zyLine;
	View user_cen_dtLine;
	View user_cen_twLine;
	View user_cen_hdLine;
	View user_cen_gkLine;
	View user_cen_fyLine;
	RelativeLayout user_cen_zy_Lay;
	RelativeLayout user_cen_dt_Lay;
	RelativeLayout user_cen_tw_Lay;
	RelativeLayout user_cen_hd_Lay;
	RelativeLayout user_cen_gk_Lay;
	RelativeLayout user_cen_fy_Lay;
	
	/**
	 * One dialog slot shared by all requests. Starting a new request replaces the reference, and
	 * the fetch and follow handlers close whatever dialog the slot holds when their reply arrives.
	 */
	LoadDialog ld;
	
	MyAzkzenObj myAzkzenObj;
	HD_ListObjt hd_ListObjt;
	/**
	 * Replaced only by a successful profile reply or, in onCreate, by the cached copy. The owner
	 * checks in the click listeners, the follow toggle and the home row all read it, and each one
	 * does nothing or stays blank while it is null.
	 */
	PersonalInfoObj personalInfoObj;
	UserInfoDongTaiObj  userInfoDongTaiObj;
	LinearLayout user_cen_topLin;
	HJRImageLoader hjrImageLoader;
	TextView user_center_top1;
	TextView user_center_top2;
	LinearLayout usercenter_bg;
	ImageView userCenter_backImg;
	DialogPopupWindows dialogPopupWindows;
	TextView info_center_top1;
	TextView info_center_top2;
	LinearLayout usercen_topTag;
	
	LinearLayout usercen_topTagHead;
	RelativeLayout user_cen_zy_LayHead;
	RelativeLayout user_cen_dt_LayHead;
	RelativeLayout user_cen_tw_LayHead;
	RelativeLayout user_cen_hd_LayHead;
	RelativeLayout user_cen_gk_LayHead;
	RelativeLayout user_cen_fy_LayHead;
	
	TextView user_cen_zyHead;
    TextView user_cen_dtHead;
	TextView user_cen_twHead;
	TextView user_cen_hdHead;
	TextView user_cen_gkHead;
	TextView user_cen_fyHead;
	
	View user_cen_zyLineHead;
	View user_cen_dtLineHead;
	View user_cen_twLineHead;
	View user_cen_hdLineHead;
	View user_cen_gkLineHead;
	View user_cen_fyLineHead;
	LinearLayout userCen_mRelay;
	/**
	 * Footer shared by the paging tabs. A top padding of minus its measured height hides it, and a
	 * padding of 20 above and below shows it, so no view is added or removed when it changes
	 * state.
	 */
	private View footerView;
	private int footerViewHeight;
	private boolean isScrollToBottom;
	ProgressBar loading;
	TextView foot_title;
    TextView foot_full;
    ImageView is_dashi_img;
    /**
     * Launch mode read from the "type" extra, 0 when absent. A value of 1 makes onCreate open on
     * tab 3 and load tw_list first instead of starting on the home tab.
     */
    int isTW=0;
    private List<MyAskzenBean> tw_list=new ArrayList<>();
    /**
     * Holds the page number that refreshTd requests, then the size of ResponseParams once
     * setDTcenter redraws tab 2.
     */
    int td_date;
    
    //点赞等操作完成后刷新对应的列表
    Handler outhandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// what 1 reloads page 1 of the list picked by arg1 (1 ResponseParams, 2 tw_list, 3
    		// hd_list), and what 5 reloads hd_list. The reloads pass mode 1, so each shows the
    		// loading dialog and replaces its list instead of appending.
    		if (msg.what==1) {
    			if (msg.arg1==1) {
    				tdpage=1;
    				getInfoDataDynamic(1, tdpage, 0);
    			}else if (msg.arg1==2) {
    				tw_page=1;
    				getInfoMyAskzen(1, tw_page, 0);
    			}else if (msg.arg1==3) {
    				hd_page=1;
    				getHDData(1, hd_page, 0);
    			}
    		}else if (msg.what==5) {
    			hd_page=1;
    			getHDData(1, hd_page, 0);
    		}
    	}
    };
	
	/**
	 * The order matters here. The layout must be set before init looks up views, init must add the
	 * list headers before setContent sets the adapter (older ListView versions reject headers
	 * added after setAdapter), and user_id must be read before any fetch sends it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter2);
		activity=this;
		// Cache path built from the app cache directory, for example "<cacheDir>/user_info".
		savepath=getCacheDir().getPath()+'/' +"user_info";
		isTW=getIntent().getIntExtra("type", 0);
		// Profile owner's id, 0 when the extra is missing; the profile fetch and the three list
		// fetches all send it.
		user_id=getIntent().getIntExtra("user_id", 0);
		hjrImageLoader=HJRImageLoader.getInstance(1, Type.FIFO);
		init(); 
		setContent();
		
		// Opening on tab 3. On a fresh instance isGetTwDate still holds its initial false, so the
		// first branch runs, clears the single home placeholder and requests page 1 with the
		// dialog.
		if(isTW==1){  //问题跳过来的
			type=3;
			setTagStatus(R.id.user_cen_tw_Lay);
			if (!isGetTwDate){ //没获取数据
				strs.clear();
				adapter.notifyDataSetChanged();
				getInfoMyAskzen(1, tw_page, 0);
				isGetTwDate=true;
			}else{  //获取过数据了
				if (tw_list!=null&&tw_list.size()>0) {
					setTWcenter(tw_list);
				}else{  //没有数据
					strs.clear();
					adapter.notifyDataSetChanged();
					getInfoMyAskzen(1, tw_page, 0);
				}
			}
			// The profile loads with mytype 1, so no second dialog stacks on top of the one the
			// list request just created.
			getInfoData(1);
		}else{
			// For the viewer's own page, the cached profile paints the header at once; the reply
			// of getInfoData(2) overwrites it when it arrives.
			int id=StringUtils.getUserid(UserCenterActivity2.this);
			if(id==user_id){  //这里先从缓存中加载下个人基本信息
				personalInfoObj=(PersonalInfoObj) SaveHomeData.load(savepath);
				if (personalInfoObj!=null) {
					if (personalInfoObj.getIcons()!=null&&StringUtils.isImage(personalInfoObj.getIcons())) {
						// Stores the avatar path in the login info, as the reply handler also does
						// for the viewer's own profile.
						StringUtils.savelogin_info(UserCenterActivity2.this, "Icons", personalInfoObj.getIcons());
						hjrImageLoader.loadImage(IMAGE_HOST+personalInfoObj.getIcons(),user_center_head,true,true);
					}
					// Sex "0" picks the nvsheng badge; any other value picks nansheng.
					if(personalInfoObj.getSex().equals("0")){
						user_center_sex.setBackgroundResource(R.drawable.nvsheng);
					}else{
						user_center_sex.setBackgroundResource(R.drawable.nansheng);
					}
					// User type "2" shows the dashi badge and the Buddhist name; every other type
					// shows the other badge and the nickname. The edit and home-row code uses the
					// same rule.
					if(personalInfoObj.getUserType().equals("2")){
						is_dashi_img.setBackgroundResource(R.drawable.dashi);
						user_center_name.setText(personalInfoObj.getBuddhistName());
					}else{
						is_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
						user_center_name.setText(personalInfoObj.getNickName());
					
					}
					user_center_gongde.setText("功德："+personalInfoObj.getMeritValue());
					user_center_sign.setText(personalInfoObj.getPremise());
					user_center_introduce.setText(personalInfoObj.getSign());
					hjrImageLoader.loadImage(IMAGE_HOST+personalInfoObj.getBackgroundimage(), user_center_bg, true,false);
					// type still holds its initial 1 on this path, so the single home row redraws
					// with the cached data.
					if (type==1) {
						adapter.notifyDataSetChanged();
					}
				}
				
			}
			// mytype 2 shows the loading dialog while the profile is fetched.
			getInfoData(2);
		}
    }
	/**
	 * Two header views are inflated: view2 holds the profile header, and view holds the in-list
	 * tab strip whose ids end in Head. The floating strip with the same six tabs lives in the
	 * activity layout and is found with the activity's findViewById.
	 */
	private void init() {
		inflater=LayoutInflater.from(this);
		View view2 =inflater.inflate(R.layout.view_usercen_head, null);
		
		View view =inflater.inflate(R.layout.view_usercen_tag, null);
		is_dashi_img=(ImageView) view2.findViewById(R.id.is_dashi_img);
		
		user_center_bg=(ImageView) view2.findViewById(R.id.user_center_bg);
		user_center_name =(TextView) view2.findViewById(R.id.user_center_name);
		usercenter_bg=(LinearLayout) view2.findViewById(R.id.usercenter_bg);
		user_center_gongde=(TextView) view2.findViewById(R.id.user_center_gongde);
		user_center_sign=(TextView) view2.findViewById(R.id.user_center_sign);
		user_center_introduce=(TextView)view2.findViewById(R.id.user_center_Introduce);
		user_center_head=(ImageView) view2.findViewById(R.id.user_center_head);
		user_center_sex=(ImageView) view2.findViewById(R.id.user_center_sex);
		
		// The owner, whose stored user id as text equals getUserID, edits the background through
		// request 100 with head false. Other viewers get the image viewer only for a path ending
		// in .jpg or .png. Taps do nothing until the profile has loaded.
		usercenter_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoObj!=null){
					if((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
						startActivityForResult(new Intent(UserCenterActivity2.this,ModifiHeadBgActivity.class).putExtra("head", false).putExtra("img", personalInfoObj.getBackgroundimage()), 100);
					}else{
					if(!TextUtils.isEmpty(personalInfoObj.getBackgroundimage())&&(personalInfoObj.getBackgroundimage().endsWith(".jpg")||personalInfoObj.getBackgroundimage().endsWith(".png"))){
						startActivity(new Intent(UserCenterActivity2.this, UserLookBigImgActivity.class).putExtra("img", personalInfoObj.getBackgroundimage()));
					}
					}
				}
				
			}
		});
		
		// Same split as the background: owners edit the avatar through request 100 with head true,
		// and other viewers open it full size when the path ends in .jpg or .png.
		user_center_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoObj!=null){
					if((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
						startActivityForResult(new Intent(UserCenterActivity2.this,ModifiHeadBgActivity.class).putExtra("head", true).putExtra("img", personalInfoObj.getIcons()), 100);
					}else{
					//查看头像的大图
					if(!TextUtils.isEmpty(personalInfoObj.getIcons())&&(personalInfoObj.getIcons().endsWith(".jpg")||personalInfoObj.getIcons().endsWith(".png"))){
						startActivity(new Intent(UserCenterActivity2.this, UserLookBigImgActivity.class).putExtra("img", personalInfoObj.getIcons()));
					}
					}
					
				}
			}
		});
		
		// Only the owner can rename. The old value is the Buddhist name when userType is "2",
		// otherwise the nickname, and ModifiNickActivity receives type 1.
		user_center_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoObj!=null){
					if((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
					String oldString="";
					if(personalInfoObj.getUserType().equals("2")){
						oldString=personalInfoObj.getBuddhistName();
					}else{
						oldString=personalInfoObj.getNickName();
					}
					startActivityForResult(new Intent(UserCenterActivity2.this, ModifiNickActivity.class).putExtra("type", 1).putExtra("oldString", oldString), 100);
					}
				}
			}
		});
		// This TextView shows getSign, so editing it sends the sign with type 3, the same type the
		// home row's sign field uses.
		user_center_introduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoObj!=null){
					if((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
					String oldString=personalInfoObj.getSign();
					startActivityForResult(new Intent(UserCenterActivity2.this, ModifiNickActivity.class).putExtra("type", 3).putExtra("oldString", oldString), 100);
					}
				}
			}
		});
		// The follow and chat buttons exist twice: user_center_top1/2 in the in-list strip and
		// info_center_top1/2 in the activity layout. onClick handles each pair with identical
		// code, and the two setTopStatus methods keep their looks in step.
		user_cen_topLin=(LinearLayout) view2.findViewById(R.id.user_cen_topLin);
		usercen_topTag=(LinearLayout) findViewById(R.id.usercen_topTag);
		user_center_top1=(TextView) view.findViewById(R.id.user_center_top1);
		user_center_top2=(TextView) view.findViewById(R.id.user_center_top2);
		userCenter_backImg=(ImageView) view2.findViewById(R.id.userCenter_backImg);
		usercen_topTagHead=(LinearLayout) view.findViewById(R.id.usercen_topTagHead);
		
		user_cen_zy=(TextView) findViewById(R.id.user_cen_zy);
		user_cen_dt=(TextView) findViewById(R.id.user_cen_dt);
		user_cen_tw=(TextView) findViewById(R.id.user_cen_tw);
		user_cen_hd=(TextView) findViewById(R.id.user_cen_hd);
		user_cen_gk=(TextView) findViewById(R.id.user_cen_gk);
		user_cen_fy=(TextView) findViewById(R.id.user_cen_fy);
		
		info_center_top1=(TextView) findViewById(R.id.info_center_top1);
		info_center_top2=(TextView) findViewById(R.id.info_center_top2);
		user_cen_zyLine=findViewById(R.id.user_cen_zyLine);
		user_cen_dtLine=findViewById(R.id.user_cen_dtLine);
		user_cen_twLine=findViewById(R.id.user_cen_twLine);
		user_cen_hdLine=findViewById(R.id.user_cen_hdLine);
		user_cen_gkLine=findViewById(R.id.user_cen_gkLine);
		user_cen_fyLine=findViewById(R.id.user_cen_fyLine);
		user_cen_zy_Lay=(RelativeLayout) findViewById(R.id.user_cen_zy_Lay);
		user_cen_dt_Lay=(RelativeLayout) findViewById(R.id.user_cen_dt_Lay);
		user_cen_tw_Lay=(RelativeLayout)findViewById(R.id.user_cen_tw_Lay);
		user_cen_hd_Lay=(RelativeLayout) findViewById(R.id.user_cen_hd_Lay);
		user_cen_gk_Lay=(RelativeLayout) findViewById(R.id.user_cen_gk_Lay);
		user_cen_fy_Lay=(RelativeLayout) findViewById(R.id.user_cen_fy_Lay);
		
		user_cen_zyHead=(TextView) view.findViewById(R.id.user_cen_zyHead);
		user_cen_dtHead=(TextView) view.findViewById(R.id.user_cen_dtHead);
		user_cen_twHead=(TextView) view.findViewById(R.id.user_cen_twHead);
		user_cen_hdHead=(TextView) view.findViewById(R.id.user_cen_hdHead);
		user_cen_gkHead=(TextView) view.findViewById(R.id.user_cen_gkHead);
		user_cen_fyHead=(TextView) view.findViewById(R.id.user_cen_fyHead);
		
		user_cen_zyLineHead=view.findViewById(R.id.user_cen_zyLineHead);
		user_cen_dtLineHead=view.findViewById(R.id.user_cen_dtLineHead);
		user_cen_twLineHead=view.findViewById(R.id.user_cen_twLineHead);
		user_cen_hdLineHead=view.findViewById(R.id.user_cen_hdLineHead);
		user_cen_gkLineHead=view.findViewById(R.id.user_cen_gkLineHead);
		user_cen_fyLineHead=view.findViewById(R.id.user_cen_fyLineHead);
		
		user_cen_zy_LayHead=(RelativeLayout) view.findViewById(R.id.user_cen_zy_LayHead);
		user_cen_dt_LayHead=(RelativeLayout) view.findViewById(R.id.user_cen_dt_LayHead);
		user_cen_tw_LayHead=(RelativeLayout)view.findViewById(R.id.user_cen_tw_LayHead);
		user_cen_hd_LayHead=(RelativeLayout) view.findViewById(R.id.user_cen_hd_LayHead);
		user_cen_gk_LayHead=(RelativeLayout) view.findViewById(R.id.user_cen_gk_LayHead);
		user_cen_fy_LayHead=(RelativeLayout) view.findViewById(R.id.user_cen_fy_LayHead);
		
		userCen_mRelay=(LinearLayout) findViewById(R.id.userCen_mRelay);
		info_center_top1.setOnClickListener(this);
		info_center_top2.setOnClickListener(this);
		user_center_top1.setOnClickListener(this);
		user_center_top2.setOnClickListener(this);
		userCenter_backImg.setOnClickListener(this);
		user_cen_zy_Lay.setOnClickListener(this);
		user_cen_dt_Lay.setOnClickListener(this);
		user_cen_tw_Lay.setOnClickListener(this);
		user_cen_hd_Lay.setOnClickListener(this);
		user_cen_gk_Lay.setOnClickListener(this);
		user_cen_fy_Lay.setOnClickListener(this);
		
		user_cen_zy_LayHead.setOnClickListener(this);
		user_cen_dt_LayHead.setOnClickListener(this);
		user_cen_tw_LayHead.setOnClickListener(this);
		user_cen_hd_LayHead.setOnClickListener(this);
		user_cen_gk_LayHead.setOnClickListener(this);
		user_cen_fy_LayHead.setOnClickListener(this);
		
		// setTagStatus marks tab 1 at start. The headers are added in this order, so list position
		// 0 is view2 and position 1 is view; onScroll relies on that numbering.
		userCen_listview=(ListView) findViewById(R.id.userCen_listview);
		setTagStatus(R.id.user_cen_zy_Lay);
		userCen_listview.addHeaderView(view2);
		userCen_listview.addHeaderView(view);
		initFooterView();
	}
		/**
		 * Measuring with 0, 0 (unspecified) yields the footer's natural height. A top padding of
		 * minus that height pulls it out of sight; for example, a 60 px footer gets a padding of
		 * -60.
		 */
		private void initFooterView() {
		footerView = View.inflate(this, R.layout.listview_footer, null);
		footerView.measure(0, 0);
		foot_full = (TextView) footerView.findViewById(R.id.loadFull);
		foot_title = (TextView) footerView.findViewById(R.id.more);
		loading = (ProgressBar) footerView.findViewById(R.id.loading);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		userCen_listview.addFooterView(footerView);
	
	}
	    ImageView user_center_sex;
        /**
         * strs begins with one entry. For tab 1, getCount returns 1 whatever its size, so the
         * entry matters only once another tab is chosen before any data arrives.
         */
        private void setContent() {
               strs =new ArrayList<String>();
               strs.add("主页1");
               adapter =new MyListAdapter(this, strs);
               userCen_listview.setAdapter(adapter);
               location =new int[2];
               userCen_listview.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// firstVisibleItem counts the headers. At 0 the profile header is still on
						// screen; from 1 onward it has scrolled away and the floating strip is
						// shown. Visibility changes only when it differs from the wanted state.
						if(firstVisibleItem>=1){
							if (usercen_topTag.getVisibility()!=View.VISIBLE) {
								usercen_topTag.setVisibility(View.VISIBLE);
							}
						}else{
							if (usercen_topTag.getVisibility()!=View.GONE) {
								usercen_topTag.setVisibility(View.GONE);
							}
						}
					   // totalItemCount includes both headers and the footer, so this fires
					   // whenever the footer row is visible. That happens on every scroll callback
					   // at the bottom and also for lists shorter than the screen, and loadMore
					   // relies on isLoadingMore to avoid repeat requests.
					   if (userCen_listview.getLastVisiblePosition() == totalItemCount - 1) {
						   isScrollToBottom = true;
						   loadMore();
					   } else {
						   isScrollToBottom = false;
					   }
					}
				});
               
        }
      //动态刷新
        public void refreshTd(){
        	// Requests page 1 with type 2, so the result replaces ResponseParams and no loading
        	// dialog is shown.
        	td_date=1;
	    	// tdpage is not touched here, so a later loadMore keeps counting from its current
	    	// value.
	    	getInfoDataDynamic(2, td_date, 0);
        	 
        }
        //问仓刷新
        public void refreshwc(){
    		 // type 2 with page 1 replaces tw_list, and no loading dialog is
    		 // shown.
    		 tw_page=1;
        	 getInfoMyAskzen(2, tw_page, 0);
        }
        //活动刷新
        public void refreshhd(){
   		 // type 2 with page 1 replaces hd_list, and no loading dialog is
   		 // shown.
   		 hd_page=1;
       	 getHDData(2, hd_page, 0);
   	
       }
        /**
         * Tabs 2, 3 and 4 show the footer. When their list has items and no page is in flight,
         * they request the next page with the last item's startPoint as the cursor. Example:
         * tw_list holds 10 items, the last with startPoint "57", and tw_page is 1, so this calls
         * getInfoMyAskzen(2, 2, 57).
         */
        private void loadMore() {
        	if(type==1){
        		footerView.setPadding(0, -footerViewHeight, 0, 0);
        	}else if(type==2){//动态
        		footerView.setPadding(0, 20, 0, 20);
        		if (ResponseParams!=null&&ResponseParams.size()>0&&!isLoadingMore) {
        			getInfoDataDynamic(2, ++tdpage, Integer.parseInt(ResponseParams.get(ResponseParams.size()-1).getStartPoint()));
        			// The flag is set after the call because the call only starts a thread. The
        			// reply clears it later on the main thread, so bottom-of-list callbacks
        			// arriving in between are ignored.
        			isLoadingMore=true;
        		}
        	}else if(type==3){//问仓
        		footerView.setPadding(0, 20, 0, 20);
        		if (tw_list!=null&&tw_list.size()>0&&!isLoadingMore) {
        			getInfoMyAskzen(2, ++tw_page, Integer.parseInt(tw_list.get(tw_list.size()-1).getStartPoint()));
        			isLoadingMore=true;
        		}
        	}else if(type==4){//活动
        		footerView.setPadding(0, 20, 0, 20);
        		if (hd_list!=null&&hd_list.size()>0&&!isLoadingMore) {
        			getHDData(2, ++hd_page, Integer.parseInt(hd_list.get(hd_list.size()-1).getStartPoint()));
        			isLoadingMore=true;
        		}
        	}else{
        		// Tabs 1, 5 and 6 and any other value keep the footer hidden, since they do not
        		// page.
        		footerView.setPadding(0, -footerViewHeight, 0, 0);
        	}
        
        }
        
        @Override
        public void onClick(View v) {
	           switch (v.getId()) {
				// Follow toggle for another user's page. The styles set here match the current
				// state as getInfoData draws it, and the label only changes once the request
				// succeeds and getInfoData(2) reloads hasFocus. hasFocus values other than "0" and
				// "1" do nothing.
				case R.id.info_center_top1:
				      //关注
					if (personalInfoObj!=null) {
						if ((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())) {
							AppUtil.showMToast(UserCenterActivity2.this, "不能关注自己");
						}else{
							String str=personalInfoObj.getHasFocus();
							if (str.equals("0")) { //未关注
								setTopStatus(2);
								setTopStatus2(2);
								addfoucs(Integer.parseInt(personalInfoObj.getUserID()));
							}else if (str.equals("1")) {  //已关注
								cencelfoucs(Integer.parseInt(personalInfoObj.getUserID()));
								setTopStatus(1);
								setTopStatus2(1);
							}
							
						}
						
					}
					break;
				// Chat needs a known IM login name and refuses when it equals the viewer's own
				// user name. The chat screen's RESULT_OK on request 100 is ignored by
				// onActivityResult.
				case R.id.info_center_top2:
					if (personalInfoObj!=null&&!StringUtils.isEmpty(personalInfoObj.getIMLoginName())) {
						//和具体的好友聊天
						String imname=personalInfoObj.getIMLoginName();
						String username=myApplication.getUserName();
						if (!imname.equals(username)) {  //不能和自己聊天
							Intent intent = new Intent(this, ChatActivity.class);
							intent.putExtra("userId",imname);
							intent.putExtra("usernick",personalInfoObj.getNickName());
							startActivityForResult(intent, 100);
						}else{
							AppUtil.showMToast(UserCenterActivity2.this, "不能和自己聊天");
						}
					}else{
						AppUtil.showMToast(UserCenterActivity2.this, "无法获取到该用户信息");
					}
					
					break;
				// The home tab redraws from the loaded profile, or fetches it with the dialog when
				// none has arrived.
				case R.id.user_cen_zy_Lay:
					type=1;
					setTagStatus(R.id.user_cen_zy_Lay);
					if (personalInfoObj!=null&&adapter!=null) {
						adapter.notifyDataSetChanged();
					}else{
						getInfoData(2);
					}
					break;
				// On the first visit, strs is emptied so the previous tab's rows vanish, and page
				// tdpage loads with the dialog. Later visits redraw from ResponseParams or, if it
				// is empty, refetch without the dialog. isGetDada is set as soon as the request
				// starts, whatever its outcome.
				case R.id.user_cen_dt_Lay:
					type=2;
					if (!isGetDada) {
						strs.clear();
						adapter.notifyDataSetChanged();
						getInfoDataDynamic(1, tdpage, 0);
						isGetDada=true;
					}else{
						if (ResponseParams!=null&&ResponseParams.size()>0) {
							setDTcenter(ResponseParams);
						}else{
							strs.clear();
							adapter.notifyDataSetChanged();
							getInfoDataDynamic(2, tdpage, 0);
						}
					}
					
					// For this tab, setTagStatus and the extra notify run after the data branch;
					// the other tabs mark the tab first.
					setTagStatus(R.id.user_cen_dt_Lay);
					adapter.notifyDataSetChanged(); 
					break;
				// Same first-visit and revisit logic as tab 2, applied to tw_list with isGetTwDate
				// and tw_page.
				case R.id.user_cen_tw_Lay:
					type=3;
					setTagStatus(R.id.user_cen_tw_Lay);
					if (!isGetTwDate){ //没获取数据
						strs.clear();
						adapter.notifyDataSetChanged();
						getInfoMyAskzen(1, tw_page, 0);
						isGetTwDate=true;
					}else{  //获取过数据了
						if (tw_list!=null&&tw_list.size()>0) {
							setTWcenter(tw_list);
						}else{  //没有数据
							strs.clear();
							adapter.notifyDataSetChanged();
							getInfoMyAskzen(2, tw_page, 0);
						}
					}
					break;
				// Same logic again for hd_list with isGetHDData and hd_page.
				case R.id.user_cen_hd_Lay:
					type=4;
					setTagStatus(R.id.user_cen_hd_Lay);
					if (!isGetHDData){ //没获取数据
						strs.clear();
						adapter.notifyDataSetChanged();
						getHDData(1, hd_page, 0);
						isGetHDData=true;
					}else{  //获取过数据了
						if (hd_list!=null&&hd_list.size()>0) {
							setHDcenter(hd_list);
						}else{  //没有数据
							strs.clear();
							adapter.notifyDataSetChanged();
							getHDData(2, hd_page, 0);
						}
					}
					break;
				// Tab 5 has no fetch: upDate fills 15 placeholder texts, and the fallback row
				// layout shows them.
				case R.id.user_cen_gk_Lay:
					type=5;
					setTagStatus(R.id.user_cen_gk_Lay);
					upDate("功课");
					adapter.notifyDataSetChanged();
					break;
				// The rows are cleared first, so the list is empty while setfolvFriend either
				// shows the friends held by the application or requests them.
				case R.id.user_cen_fy_Lay:  //底部的福缘
				    type=6;
				    setTagStatus(R.id.user_cen_fy_Lay);
				    strs.clear();
					adapter.notifyDataSetChanged();
				    setfolvFriend();
					break;
				case R.id.userCenter_backImg:
					finish();
					break;
				// The in-list strip's follow and chat buttons repeat the info_center_top1 and
				// info_center_top2 cases above, line for line.
				case R.id.user_center_top1:
				      //关注
					if (personalInfoObj!=null) {
						if ((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())) {
							AppUtil.showMToast(UserCenterActivity2.this, "不能关注自己");
						}else{
							String str=personalInfoObj.getHasFocus();
							if (str.equals("0")) { //未关注
								setTopStatus(2);
								setTopStatus2(2);
								addfoucs(Integer.parseInt(personalInfoObj.getUserID()));
							}else if (str.equals("1")) {  //已关注
								cencelfoucs(Integer.parseInt(personalInfoObj.getUserID()));
								setTopStatus(1);
								setTopStatus2(1);
							}
							
						}
						
					}
					break;
				case R.id.user_center_top2:
					if (personalInfoObj!=null&&!StringUtils.isEmpty(personalInfoObj.getIMLoginName())) {
						//和具体的好友聊天
						String imname=personalInfoObj.getIMLoginName();
						String username=myApplication.getUserName();
						if (!imname.equals(username)) {  //不能和自己聊天
							Intent intent = new Intent(this, ChatActivity.class);
							intent.putExtra("userId",imname);
							intent.putExtra("usernick",personalInfoObj.getNickName());
							startActivityForResult(intent, 100);
						}else{
							AppUtil.showMToast(UserCenterActivity2.this, "不能和自己聊天");
						}
					}else{
						AppUtil.showMToast(UserCenterActivity2.this, "无法获取到该用户信息");
					}
					
					break;
				// The Head tabs repeat the matching cases above. setTagStatus highlights the same
				// tab in both strips whichever of its two ids it receives.
				case R.id.user_cen_zy_LayHead:
					type=1;
					setTagStatus(R.id.user_cen_zy_LayHead);
					if (personalInfoObj!=null&&adapter!=null) {
						adapter.notifyDataSetChanged();
					}else{
						getInfoData(2);
					}
					break;
				case R.id.user_cen_dt_LayHead:
					type=2;
					setTagStatus(R.id.user_cen_dt_LayHead);
					if (!isGetDada) {
						strs.clear();
						adapter.notifyDataSetChanged();
						getInfoDataDynamic(1, tdpage, 0);
						isGetDada=true;
					}else{
						if (ResponseParams!=null&&ResponseParams.size()>0) {
							setDTcenter(ResponseParams);
						}else{
							strs.clear();
							adapter.notifyDataSetChanged();
							getInfoDataDynamic(2, tdpage, 0);
						}
					}
					
					break;
				case R.id.user_cen_tw_LayHead:
					type=3;
					setTagStatus(R.id.user_cen_tw_LayHead);
					if (!isGetTwDate){ //没获取数据
						strs.clear();
						adapter.notifyDataSetChanged();
						getInfoMyAskzen(1, tw_page, 0);
						isGetTwDate=true;
					}else{  //获取过数据了
						if (tw_list!=null&&tw_list.size()>0) {
							setTWcenter(tw_list);
						}else{  //没有数据
							strs.clear();
							adapter.notifyDataSetChanged();
							getInfoMyAskzen(2, tw_page, 0);
						}
					}
					break;
				case R.id.user_cen_hd_LayHead:
					type=4;
					setTagStatus(R.id.user_cen_hd_LayHead);
					if (!isGetHDData){ //没获取数据
						strs.clear();
						adapter.notifyDataSetChanged();
						getHDData(1, hd_page, 0);
						isGetHDData=true;
					}else{  //获取过数据了
						if (hd_list!=null&&hd_list.size()>0) {
							setHDcenter(hd_list);
						}else{  //没有数据
							strs.clear();
							adapter.notifyDataSetChanged();
							getHDData(2, hd_page, 0);
						}
					}
					break;
				case R.id.user_cen_gk_LayHead:
					type=5;
					setTagStatus(R.id.user_cen_gk_LayHead);
					upDate("功课");
					adapter.notifyDataSetChanged();
					break;
				case R.id.user_cen_fy_LayHead:
					type=6;
					setTagStatus(R.id.user_cen_fy_LayHead);
					strs.clear();
					adapter.notifyDataSetChanged();
					setfolvFriend();
					break;
				default:
					break;
				}
        }
        /**
         * 1 draws the filled style with white text, and 2 draws the outlined style with #40B3A3
         * text; other values leave the button unchanged.
         */
        public void setTopStatus(int num){  //设置标签颜色
	    	if (num==1) {
	    		user_center_top1.setBackgroundResource(R.drawable.frag_main_top1_clicked);
	    		user_center_top1.setTextColor(Color.WHITE);
	    	}else if(num==2){
	    		user_center_top1.setBackgroundResource(R.drawable.info_top1);
	    		user_center_top1.setTextColor(Color.parseColor("#40B3A3"));
	    	}
	    }
        /**
         * Same two styles, applied to the floating strip's follow button.
         */
        public void setTopStatus2(int num){  //设置标签颜色
	    	if (num==1) {
	    		info_center_top1.setBackgroundResource(R.drawable.frag_main_top1_clicked);
	    		info_center_top1.setTextColor(Color.WHITE);
	    	}else if(num==2){
	    		info_center_top1.setBackgroundResource(R.drawable.info_top1);
	    		info_center_top1.setTextColor(Color.parseColor("#40B3A3"));
	    	}
        }
        /**
         * Resets all 12 labels to grey and hides all 12 underlines, then highlights the chosen tab
         * in both strips. The plain id and the Head id of one tab give identical results, and an
         * unknown id leaves every tab grey.
         */
        private void setTagStatus(int id){
        	user_cen_zy.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_dt.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_tw.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_hd.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_gk.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_fy.setTextColor(Color.parseColor("#7b7c7c"));
        	
        	user_cen_zyHead.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_dtHead.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_twHead.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_hdHead.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_gkHead.setTextColor(Color.parseColor("#7b7c7c"));
        	user_cen_fyHead.setTextColor(Color.parseColor("#7b7c7c"));
        	
        	user_cen_zyLine.setVisibility(View.GONE);
        	user_cen_dtLine.setVisibility(View.GONE);
        	user_cen_twLine.setVisibility(View.GONE);
        	user_cen_hdLine.setVisibility(View.GONE);
        	user_cen_gkLine.setVisibility(View.GONE);
        	user_cen_fyLine.setVisibility(View.GONE);
        	
        	user_cen_zyLineHead.setVisibility(View.GONE);
        	user_cen_dtLineHead.setVisibility(View.GONE);
        	user_cen_twLineHead.setVisibility(View.GONE);
        	user_cen_hdLineHead.setVisibility(View.GONE);
        	user_cen_gkLineHead.setVisibility(View.GONE);
        	user_cen_fyLineHead.setVisibility(View.GONE);
        	
        	switch (id) {
			case R.id.user_cen_zy_Lay:
				user_cen_zy.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_zyLine.setVisibility(View.VISIBLE);
				
				user_cen_zyHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_zyLineHead.setVisibility(View.VISIBLE);
				break;

			case R.id.user_cen_dt_Lay:
				user_cen_dt.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_dtLine.setVisibility(View.VISIBLE);
				
				user_cen_dtHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_dtLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_tw_Lay:
				user_cen_tw.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_twLine.setVisibility(View.VISIBLE);
				
				user_cen_twHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_twLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_hd_Lay:
				user_cen_hd.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_hdLine.setVisibility(View.VISIBLE);
				
				user_cen_hdHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_hdLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_gk_Lay:
				user_cen_gk.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_gkLine.setVisibility(View.VISIBLE);
				
				user_cen_gkHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_gkLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_fy_Lay:
				user_cen_fy.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_fyLine.setVisibility(View.VISIBLE);
				
				user_cen_fyHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_fyLineHead.setVisibility(View.VISIBLE);
				break;
				
				//Head
			case R.id.user_cen_zy_LayHead:
				user_cen_zy.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_zyLine.setVisibility(View.VISIBLE);
				user_cen_zyHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_zyLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_dt_LayHead:
				user_cen_dt.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_dtLine.setVisibility(View.VISIBLE);
				user_cen_dtHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_dtLineHead.setVisibility(View.VISIBLE);
				break;
				
			case R.id.user_cen_tw_LayHead:
				user_cen_tw.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_twLine.setVisibility(View.VISIBLE);
				user_cen_twHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_twLineHead.setVisibility(View.VISIBLE);
				break;
				
			case R.id.user_cen_hd_LayHead:
				user_cen_hd.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_hdLine.setVisibility(View.VISIBLE);
				user_cen_hdHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_hdLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_gk_LayHead:
				user_cen_gk.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_gkLine.setVisibility(View.VISIBLE);
				user_cen_gkHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_gkLineHead.setVisibility(View.VISIBLE);
				break;
			case R.id.user_cen_fy_LayHead:
				user_cen_fy.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_fyLine.setVisibility(View.VISIBLE);
				user_cen_fyHead.setTextColor(Color.parseColor("#40B3A3"));
				user_cen_fyLineHead.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
        }
        /**
         * type 1 is a first load: it shows a loading dialog, resets the footer and replaces
         * ResponseParams. Any other type appends the page, except page 1, which also replaces
         * ResponseParams. index is the paging cursor, 0 for the
         * first page; 10 is the page size passed to the server.
         */
        private void getInfoDataDynamic(final int type,final int page,final int index) {
        	//获取动态的数据  type区分到底是加载数据还是刷新数据
        	Handler handler=new Handler(){
        		// The no-argument Handler binds to the looper of the thread that created it, here
        		// the main thread, so this code may touch views. The parameter named type hides
        		// the tab field, so in this method type means the load mode, not the tab.
        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);
        			if (ld!=null) {
        				ld.closeDialog();
        			}
        			if (msg.what==1) {
        				userInfoDongTaiObj=(UserInfoDongTaiObj) msg.obj;
        				// A null reply gets a network toast, and hideFooterView(2) puts the footer
        				// into its end state. In this branch and in the error branch,
        				// isLoadingMore is left as it was.
        				if (userInfoDongTaiObj==null) {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+getString(R.string.net_notwork));
        					hideFooterView(2);
        				}else if(userInfoDongTaiObj.getErrorCode().equals("0")){
        					StringUtils.savelogin_info(UserCenterActivity2.this, "token", userInfoDongTaiObj.getToken());
        					List<UserInfoTDTestbean> h=userInfoDongTaiObj.getResponseParams();
        					// An empty page ends paging: the footer shows its end state and
        					// isLoadingMore stays true, so loadMore sends nothing more on any tab
        					// until hideFooterView(1) or a non-empty reply clears it.
        					if (h!=null&&h.size()>0) {
        						// Mode 1 or page 1 replaces the list; later pages append. For
        						// example, pages 1, 2 and 3 of 10 items each leave 30 rows.
        						if (type==1||page==1) {
        							ResponseParams.clear();
                					ResponseParams.addAll(h);
                					setDTcenter(ResponseParams);
                					isLoadingMore=false;
								}else{
									ResponseParams.addAll(h);
									setDTcenter(ResponseParams);
									isLoadingMore=false;
								}
							}else{
								hideFooterView(2);
							}
        				}else {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+userInfoDongTaiObj.getErrorMsg());
        					hideFooterView(2);
						}
        			}
        		}
        	};
        	// Mode 1 creates the loading dialog and resets the footer, which also clears
        	// isLoadingMore, before the worker thread starts.
        	if (type==1) {
        		ld = new LoadDialog(this, "正在加载");
        		hideFooterView(1);
			}
        	
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Runs off the main thread. 10 is the page size, page is the requested page
					// and index is the startPoint cursor (0 for the first page).
					UserInfoDongTaiObj obj=JsonUtil.getUserCentermyDynamic(System.currentTimeMillis(), user_id, myApplication, 10, page, 2, index);
					
					
					// Posts the result, which may be null, back to the main-thread handler above.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);

				}
			}).start();
        	
        }
        /**
         * Same contract as getInfoDataDynamic, but for tw_list. type 1 replaces the list and shows
         * the dialog, other types append after page 1, and index is the last startPoint (0 for the first page).
         */
        private void getInfoMyAskzen(final int type,final int page,final int index) {
        	//获取问仓的数据。     type区分到底是加载数据还是刷新数据
        	Handler	handler =new Handler(){
        		// Same flow as the handler in getInfoDataDynamic, applied to myAzkzenObj and
        		// tw_list, including the empty-page and error behaviour of isLoadingMore.
        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);
        			if (ld!=null) {
        				ld.closeDialog();
        			}
        			if (msg.what==1) {
        				myAzkzenObj=(MyAzkzenObj) msg.obj;
        				if (myAzkzenObj==null) {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+getString(R.string.net_notwork));
        					hideFooterView(2);
        				}else if(myAzkzenObj.getErrorCode().equals("0")){
        					StringUtils.savelogin_info(UserCenterActivity2.this, "token", myAzkzenObj.getToken());	
        					List<MyAskzenBean> tw=myAzkzenObj.getResponseParams();
        					if (tw!=null&&tw.size()>0) {
        						if (type==1||page==1) {
                					tw_list.clear();
                					tw_list.addAll(tw);
                					setTWcenter(tw_list);
                					isLoadingMore=false;
								}else{
									tw_list.addAll(tw);
									setTWcenter(tw_list);
									isLoadingMore=false;
								}
							}else{
								hideFooterView(2);
							}
        					
        				}else {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+myAzkzenObj.getErrorMsg());
        					hideFooterView(2);
						}
        			}
        		}
        	};
        	if (type==1) {
        		ld = new LoadDialog(this, "正在加载");
        		hideFooterView(1);
			}
        	new Thread(new Runnable() {
				@Override
				public void run() {
					// Same argument layout as the tab 2 request: page size 10, the page number and
					// the startPoint cursor.
					MyAzkzenObj obj=JsonUtil.getMyAzkzenObj(System.currentTimeMillis(), user_id, myApplication, 10, page, 2, index);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);

				}
			}).start();
        }
    
        /**
         * Same contract as getInfoDataDynamic, but for hd_list. type 1 replaces the list and shows
         * the dialog, other types append after page 1, and index is the last startPoint (0 for the first page).
         */
        private void getHDData(final int type,final int page,final int index) {
        	//获取活动的数据。     type区分到底是加载数据还是刷新数据
        	Handler	handler =new Handler(){
        		// Same flow again, applied to hd_ListObjt and hd_list.
        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);
                    if (ld!=null) {
                    	ld.closeDialog();
					}
                    if (msg.what==1) {
        				hd_ListObjt=(HD_ListObjt) msg.obj;
        				if (hd_ListObjt==null) {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+getString(R.string.net_notwork));
        					hideFooterView(2);
        				}else if(hd_ListObjt.getErrorCode().equals("0")){
        					StringUtils.savelogin_info(UserCenterActivity2.this, "token", hd_ListObjt.getToken());
        					List<HDBean> list=hd_ListObjt.getResponseParams();
        					if (list!=null&&list.size()>0) {
        						if (type==1||page==1) {
                					hd_list.clear();
                					hd_list.addAll(list);
                					setHDcenter(hd_list);
                					isLoadingMore=false;
								}else{
									hd_list.addAll(list);
									setHDcenter(hd_list);
									isLoadingMore=false;
								}
							}else{
								hideFooterView(2);
							}
        				}else {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+hd_ListObjt.getErrorMsg());
        					hideFooterView(2);
						}
        			}
        		}
			};
			if (type==1) {
				ld = new LoadDialog(this, "正在加载");
				hideFooterView(1);
			}
        	
        	new Thread(new Runnable() {
				@Override
				public void run() {
					HD_ListObjt	obj=JsonUtil.getHDdata(System.currentTimeMillis(), user_id, myApplication, 10, page, 2, index);
					
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);

				}
			}).start();
        }
        
     //设置动态的控件
        public void setDTcenter(List<UserInfoTDTestbean> ResponseParams){
        	// Rows are rebuilt only while tab 2 is shown. A reply landing after a tab switch still
        	// updates ResponseParams and is drawn on the next visit. For example, 20 items leave
        	// 20 placeholders in strs.
        	if(ResponseParams!=null&&ResponseParams.size()>0&&type==2){
        		td_date=ResponseParams.size();
        		update2(td_date);
            	adapter.notifyDataSetChanged();
        	}
        }
      //设置问仓的控件 
        public void setTWcenter(List<MyAskzenBean> tw_list){
        	// Same guard for tab 3: tw_list is redrawn only while it is the shown tab.
        	if(tw_list!=null&&tw_list.size()>0&&type==3){
            	update2(tw_list.size());
            	adapter.notifyDataSetChanged();
        	}
        }
        public void setHDcenter(List<HDBean> hd_list){
        	// Same guard for tab 4 and hd_list.
        	if(hd_list!=null&&hd_list.size()>0&&type==4){
            	update2(hd_list.size());
            	adapter.notifyDataSetChanged();
        	}
        }
      /**
       * First-visit flags for tabs 2, 3 and 4; onClick sets each one once its tab's first request
       * starts.
       */
      boolean isGetDada=false;
      boolean isGetTwDate=false;
      boolean isGetHDData=false;
      //刷新list
      public void update2(int rowCount){
          // The adapter reads only the size of strs; the texts come out as "01", "11", "21" and so
          // on.
          strs.clear();
          for (int i = 0; i <rowCount; i++) {
 			 strs.add(i+"1");
 		}
      }
        public void upDate(String which){
               // removeAll with the list itself empties it, and then the 15 texts "<which>1" to
               // "<which>15" are added.
               strs.removeAll(strs);
               strs.add(which+"1");
               strs.add(which+"2");
               strs.add(which+"3");
               strs.add(which+"4");
               strs.add(which+"5");
               strs.add(which+"6");
               strs.add(which+"7");
               strs.add(which+"8");
               strs.add(which+"9");
               strs.add(which+"10");
               strs.add(which+"11");
               strs.add(which+"12");
               strs.add(which+"13");
               strs.add(which+"14");
               strs.add(which+"15");
        }
        int type=1;    //1:主页   2:动态   3:问仓   4:活动  5:功课   6:福缘 
        /**
         * Rows of tab 2. getTDVeiw reads it by adapter position, so its size must match strs
         * whenever tab 2 is drawn.
         */
        List<UserInfoTDTestbean> ResponseParams =new ArrayList<UserInfoTDTestbean>();
        /**
         * Next-page counters, one per paged tab. loadMore pre-increments them, and the outhandler
         * reloads reset them to 1.
         */
        int tdpage=1;
        int tw_page=1;
        int hd_page=1;
        int user_id;
        boolean ishaveDate=true; //是否还有未显示的数据
        /**
         * Fetches the profile of user_id on behalf of the viewer's id; mytype 1 skips the dialog.
         * On success, the reply becomes personalInfoObj and redraws the header, the follow buttons
         * (on others' pages only) and, on tab 1, the home row. On failure, the previous profile
         * stays.
         */
        private void getInfoData(final int mytype) {  //获取个人信息
        	
        	Handler handler =new Handler(){
        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);
        			if (ld!=null) {
        				ld.closeDialog();
        			}
        			if (msg.what==1) {
        				PersonalInfoObj personalInfoObj2=(PersonalInfoObj)msg.obj;
        				if(personalInfoObj2==null){
        					AppUtil.showMToast(UserCenterActivity2.this, ""+getString(R.string.net_notwork));
        				}else if(personalInfoObj2.getErrorCode()==0){
        					personalInfoObj=personalInfoObj2;
        					StringUtils.savelogin_info(UserCenterActivity2.this, "token", personalInfoObj.getToken());
        					if (personalInfoObj.getIcons()!=null&&StringUtils.isImage(personalInfoObj.getIcons())) {
//        						如果是用户自己进自己的主页  那么就保存下
        						if ((StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())) {  
        							StringUtils.savelogin_info(UserCenterActivity2.this, "Icons", personalInfoObj.getIcons());
								}
        						hjrImageLoader.loadImage(IMAGE_HOST+personalInfoObj.getIcons(),user_center_head,true,true);
							}
        					if(personalInfoObj.getSex().equals("0")){
        						user_center_sex.setBackgroundResource(R.drawable.nvsheng);
        					}else{
        						user_center_sex.setBackgroundResource(R.drawable.nansheng);
        					}
        					if(personalInfoObj.getUserType().equals("2")){
        						is_dashi_img.setBackgroundResource(R.drawable.dashi);
        						user_center_name.setText(personalInfoObj.getBuddhistName());
        					}else{
        						is_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
        						user_center_name.setText(personalInfoObj.getNickName());
        					
        					}
        					user_center_gongde.setText("功德："+personalInfoObj.getMeritValue());
        					user_center_sign.setText(personalInfoObj.getPremise());
        					user_center_introduce.setText(personalInfoObj.getSign());
        					String bg=personalInfoObj.getBackgroundimage();
        					// An empty background path falls back to the bundled zy_bg image
        					// instead of a request.
        					if (StringUtils.isEmpty(bg)) {  //背景为空
        						user_center_bg.setBackgroundResource(R.drawable.zy_bg);
							}else{
        						hjrImageLoader.loadImage(IMAGE_HOST+personalInfoObj.getBackgroundimage(), user_center_bg, true,false);
        					}
        					if(!(StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){  //不是自己
        						// hasFocus "0" shows the unfollowed label with style 2, and "1"
        						// shows the followed label with style 1; other values leave both
        						// buttons untouched.
        						String str=personalInfoObj.getHasFocus();
        						if (str.equals("0")) { //未关注
            						user_center_top1.setText("关注");
            						info_center_top1.setText("关注");
            						setTopStatus(2);
            						setTopStatus2(2);
								}else if (str.equals("1")) {  //已关注
								   user_center_top1.setText("已关注");
								   info_center_top1.setText("已关注");
								   setTopStatus(1);
								   setTopStatus2(1);
								}
							}
        					if (type==1) {
        						adapter.notifyDataSetChanged();
							}
        				
        				}else {
        					AppUtil.showMToast(UserCenterActivity2.this, ""+personalInfoObj2.getErrorMsg());
						}
        				
        			}
        			
        		}
        	};
        	if(mytype!=1){  //mytype为1时不显示加载框
        		ld = new LoadDialog(this, "正在加载");
        		
			}
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Sends the viewer's id and the profile owner's id; the reply may be null when
					// the request fails.
					PersonalInfoObj obj=JsonUtil.getPersonalInfo(System.currentTimeMillis(),StringUtils.getUserid(UserCenterActivity2.this), myApplication,user_id);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);

				}
			}).start();
        	
        }
        
        /**
         * Builds one tab 2 row from ResponseParams[index]. convertView is not reused, so a fresh
         * row is inflated on every call. A forwardArticleId of "0" draws the post itself; any
         * other value draws a forward card that points at the forwarded article.
         */
        public View getTDVeiw(View convertView,final int index){
        	View view=inflater.inflate(R.layout.info_dt_layout, null);
			TextView info_dt_name=(TextView) view.findViewById(R.id.info_dt_name);
			TextView info_dt_address=(TextView) view.findViewById(R.id.info_dt_address);
			TextView info_dt_time=(TextView) view.findViewById(R.id.info_dt_time);
			TextView info_dt_Title=(TextView) view.findViewById(R.id.info_dt_Title);
			TextView info_dt_tqjl=(TextView) view.findViewById(R.id.info_dt_tqjl);
			ImageView dt_isdashi_img=(ImageView) view.findViewById(R.id.dt_isdashi_img);
			TextView info_dt_zan_count=(TextView) view.findViewById(R.id.info_dt_zan_count);
			TextView info_dt_pl_count=(TextView) view.findViewById(R.id.info_dt_pl_count);
			LinearLayout info_dt_img_item=(LinearLayout) view.findViewById(R.id.info_dt_img_item);
			GridView info_dt_grid=(GridView) view.findViewById(R.id.info_dt_grid);
			ImageView info_dt_send_msg=(ImageView) view.findViewById(R.id.info_dt_send_msg);
			ImageView info_dt_head=(ImageView) view.findViewById(R.id.info_dt_head);
			LinearLayout frag_main_itemlay_wz=(LinearLayout) view.findViewById(R.id.frag_main_itemlay_wz);
			//转发
			ImageView article_head=(ImageView) view.findViewById(R.id.article_head);
			ImageView article_img=(ImageView) view.findViewById(R.id.article_img);
			ImageView forword_dashi_img=(ImageView) view.findViewById(R.id.forword_dashi_img);
			TextView article_address=(TextView) view.findViewById(R.id.article_address);
			TextView article_time=(TextView) view.findViewById(R.id.article_time);
			TextView article_username=(TextView) view.findViewById(R.id.article_username);
			TextView article_forward_title=(TextView) view.findViewById(R.id.article_forward_title);
			TextView article_username_ywz=(TextView) view.findViewById(R.id.article_username_ywz);
			TextView article_center=(TextView) view.findViewById(R.id.article_center);
			
			LinearLayout forword_linear=(LinearLayout) view.findViewById(R.id.forword_linear);
			LinearLayout info_tdlin=(LinearLayout) view.findViewById(R.id.info_tdlin);
			String forwardid=ResponseParams.get(index).getForwardArticleId();
			if (forwardid.equals("0")) {
				info_tdlin.setVisibility(View.VISIBLE);
				forword_linear.setVisibility(View.GONE);
				// The avatar loads only when the path is present and StringUtils.isImage accepts
				// it; otherwise the layout's default stays.
				if (ResponseParams.get(index).getAuthorIcons()!=null&&StringUtils.isImage(ResponseParams.get(index).getAuthorIcons())) {
					hjrImageLoader.loadImage(IMAGE_HOST+ResponseParams.get(index).getAuthorIcons(), info_dt_head, true, true);
					
				}
				info_dt_name.setText(ResponseParams.get(index).getAuthor());
				info_dt_address.setText(ResponseParams.get(index).getCityName());
				// The release time is parsed as a long and formatted by StringUtils.getDateStr.
				info_dt_time.setText(StringUtils.getDateStr(Long.parseLong(ResponseParams.get(index).getReleasetime())));
				info_dt_Title.setText(ResponseParams.get(index).getContent());
				
				String la=ResponseParams.get(index).getLatitude();
				String lo=ResponseParams.get(index).getLongitude();
				// The distance appears only when the item has coordinates and the location
				// listener holds a non-zero position. DecimalFormat "######0" rounds to a whole
				// number half-even, so 850.4 m shows "850m", 2500 m shows "2Km" and 3600 m shows
				// "4Km".
				if (!StringUtils.isEmpty(la)&&!StringUtils.isEmpty(lo)) {
					
					double lat=Double.parseDouble(la);
					double lng=Double.parseDouble(lo);  //返回距离的变量
					LatLng ll=new LatLng(lat, lng);
					DecimalFormat df = new DecimalFormat("######0");
					if (MyLocationListener.getlatitude!=0||MyLocationListener.getlongitude!=0) {  //如果本地有经纬度
						double d=DistanceUtil.getDistance(ll, new LatLng(MyLocationListener.getlatitude, MyLocationListener.getlongitude));
						
						if (d<1000) {
							info_dt_tqjl.setText(String.valueOf(df.format(d)) + "m");
					    }else {
						  info_dt_tqjl.setText(String.valueOf(df.format(d/1000)) + "Km");
					    }
					}
				}
				String isdashi=ResponseParams.get(index).getUserType();
				// User type "2" gets the dashi badge and the #C19E55 name colour; other types get
				// the other badge and #40B3A3.
				if (isdashi.equals("2")) { //是大师
					dt_isdashi_img.setBackgroundResource(R.drawable.dashi);
					info_dt_name.setTextColor(Color.parseColor("#C19E55"));
				}else{
					dt_isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					info_dt_name.setTextColor(Color.parseColor("#40B3A3"));
				}
				info_dt_send_msg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean alreadyPraised = false;
						String praise = ResponseParams.get(index).getCurrentUserPraise();
						// The popup starts in its praised state when currentUserPraise is anything
						// but "0".
						if (!praise.equals("0")) {
							alreadyPraised = true;
						}
						dialogPopupWindows = new DialogPopupWindows(alreadyPraised, UserCenterActivity2.this, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogPopupWindows.dismiss();
								switch (v.getId()) {
								case R.id.fragmain_dialog_zf:
									List<String> path=ResponseParams.get(index).getArticlesPic();
									String img_path;
									// Forwarding shares the first article picture, or the author's
									// icon when there are no pictures.
									if (path!=null&&path.size()>0) {
										img_path=path.get(0);
									}else{
										img_path=ResponseParams.get(index).getAuthorIcons();
									}
									ImToFriendUtiles.forwardActivty(UserCenterActivity2.this, ResponseParams.get(index).getAuthor(),  ResponseParams.get(index).getContent(), ResponseParams.get(index).getArticleID(), 1, 3, img_path);
									break;
								case R.id.fragmain_dialog_pl:
									//评论
									Intent intent = new Intent(UserCenterActivity2.this, Frag1_Info_Activity.class);
									intent.putExtra("articleID", ResponseParams.get(index).getArticleID());
									intent.putExtra("dialog_in", true);
									startActivity(intent);
									break;
								case R.id.fragmain_dialog_zan:
									//赞
									boolean b1 = !StringUtils.isEmpty(ResponseParams.get(index).getArticleID());
									boolean b2 = !StringUtils.isEmpty(ResponseParams.get(index).getAuthorId());
									// A like needs both ids. The request goes out and the row
									// updates at once, for example supportCount "4" becomes "5".
									// outhandler and 1 are passed along, and outhandler's arg1 1
									// branch reloads page 1 of ResponseParams.
									if (b1&&b2) {
										ZanPingLunUtil.wenZhangDianZan(
												UserCenterActivity2.this, myApplication, 
												Long.parseLong(ResponseParams.get(index).getArticleID()), 
												Long.parseLong(ResponseParams.get(index).getAuthorId()),
												outhandler,1);
										//这里要更新某一条
										ResponseParams.get(index).setCurrentUserPraise("1");
										ResponseParams.get(index).setSupportCount((Integer.parseInt(ResponseParams.get(index).getSupportCount())+1)+"");
										adapter.notifyDataSetChanged();
										AppUtil.showMToast(UserCenterActivity2.this, "点赞成功");
									}
									break;
								default:
									break;
								}
							}
						});
						// The menu is measured first so it can sit to the left of the button: x is
						// the button's left edge minus the menu width, and y is raised by a ninth
						// of its height. A 450x270 menu beside a button at (900, 1200) opens at
						// (450, 1170).
						dialogPopupWindows.mMenuView.measure(0, 0); 
						int pwidth=dialogPopupWindows.mMenuView.getMeasuredWidth();
						int pheight=dialogPopupWindows.mMenuView.getMeasuredHeight();
						int[] location=new int[2];
						info_dt_send_msg.getLocationOnScreen(location);
						dialogPopupWindows.showAtLocation(info_dt_send_msg, Gravity.NO_GRAVITY, location[0]-pwidth, location[1]-pheight/9);
					}
					
				});
				
				List<String> path=ResponseParams.get(index).getArticlesPic();
				// With no pictures, the whole image row is hidden instead of showing an empty
				// grid.
				if (path!=null&&path.size()>0) {   //将图片添加到GridView里面去
					info_dt_grid.setAdapter(new GridViewLoadImaAdater(path, this));
				}else{  //没有图片 GONE掉底部添加图片的View
					info_dt_img_item.setVisibility(View.GONE);
				}
				String s=String.valueOf(ResponseParams.get(index).getCommentCount());
				info_dt_pl_count.setText(s+"个评论");
				
				String s2=String.valueOf(ResponseParams.get(index).getSupportCount());
				info_dt_zan_count.setText(s2+"个赞");
				frag_main_itemlay_wz.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(UserCenterActivity2.this,Frag1_Info_Activity.class);
						intent.putExtra("articleID", ResponseParams.get(index).getArticleID());
						startActivity(intent);
						
					}
				});
				
			}else{
				// Forward card. The author's icon loads without the isImage check. The picture is
				// the first forwarded picture, or else the forwarded author's icon, and a tap
				// opens the forwarded article id.
				info_tdlin.setVisibility(View.GONE);
				forword_linear.setVisibility(View.VISIBLE);
				String isdashi=ResponseParams.get(index).getUserType();
				if (isdashi.equals("2")) { //是大师
					forword_dashi_img.setBackgroundResource(R.drawable.dashi);
					article_username.setTextColor(Color.parseColor("#C19E55"));
				}else{
					forword_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					article_username.setTextColor(Color.parseColor("#40B3A3"));
				}
				
				hjrImageLoader.loadImage(IMAGE_HOST+ResponseParams.get(index).getAuthorIcons(),article_head ,true,true);
				article_username.setText(ResponseParams.get(index).getAuthor());
				article_address.setText(ResponseParams.get(index).getCityName());
				article_time.setText(StringUtils.getDateStr(Long.parseLong(ResponseParams.get(index).getReleasetime())));
				article_forward_title.setText(ResponseParams.get(index).getTopic());
				article_username_ywz.setText("@"+ResponseParams.get(index).getForwardArticleAuthor());
				article_center.setText(ResponseParams.get(index).getContent());
				List<String> pic=ResponseParams.get(index).getForwardArticlesPic();
				if (pic!=null&&pic.size()>0) {
					hjrImageLoader.loadImage(IMAGE_HOST+pic.get(0), article_img, true, false);
				}else{
					hjrImageLoader.loadImage(IMAGE_HOST+ResponseParams.get(index).getForwardAuthorIcons(), article_img, true, false);
				}
				
				forword_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(UserCenterActivity2.this,Frag1_Info_Activity.class);
						intent.putExtra("articleID", ResponseParams.get(index).getForwardArticleId());
						startActivity(intent);
						
					}
				});
			}
			return view;
        }
        
        /**
         * Builds one tab 3 row from tw_list[index], with the same original/forward split as
         * getTDVeiw and an extra answer section. A fresh row is inflated on every call.
         */
        public View getTWVeiw(View convertView,final int index){
        	View view=inflater.inflate(R.layout.info_tw_layout, null);
			TextView info_tw_name=(TextView) view.findViewById(R.id.info_tw_name);
			TextView info_tw_address=(TextView)view.findViewById(R.id.info_tw_address);
			TextView info_tw_time=(TextView) view.findViewById(R.id.info_tw_time);
			TextView info_tw_tiwen=(TextView)view.findViewById(R.id.info_tw_tiwen);
			TextView info_tw_center=(TextView) view.findViewById(R.id.info_tw_center);
			TextView info_tw_wlhd_bnt=(TextView)view.findViewById(R.id.info_tw_wlhd_bnt);
			TextView frag2_user_is_jh_tv=(TextView) view.findViewById(R.id.frag2_user_is_jh_tv);
			TextView frag2_user_tw_center_tv=(TextView) view.findViewById(R.id.frag2_user_tw_center_tv);
			TextView frag2_user_more_tv=(TextView) view.findViewById(R.id.frag2_user_more_tv);
			MyListView frag2_user_order_lv=(MyListView) view.findViewById(R.id.frag2_user_order_lv);
			LinearLayout frag2_user_order_ds=(LinearLayout) view.findViewById(R.id.frag2_user_order_ds);
			
			
			TextView info_tw_dashi_name=(TextView) view.findViewById(R.id.info_tw_dashi_name);
			ImageView tw_isdashi_img = (ImageView) view.findViewById(R.id.tw_isdashi_img);
			TextView view1=(TextView) view.findViewById(R.id.info_tw_isjiehuo);
			TextView info_tw_jiehuo_center=(TextView)view.findViewById(R.id.info_tw_jiehuo_center);
			TextView info_tw_quli=(TextView)view.findViewById(R.id.info_tw_quli);
			TextView info_tw_zan=(TextView)view.findViewById(R.id.info_tw_zan);
			TextView info_tw_pl=(TextView) view.findViewById(R.id.info_tw_pl);
			LinearLayout info_tw_main=(LinearLayout) view.findViewById(R.id.info_tw_main);
			LinearLayout info_tw_jiehuo_lin=(LinearLayout) view.findViewById(R.id.info_tw_jiehuo_lin);
			LinearLayout info_tw_horizon=(LinearLayout)view.findViewById(R.id.info_tw_img_item);
			LinearLayout info_tw_horizon1=(LinearLayout) view.findViewById(R.id.info_tw_img_item1);
			GridView info_tw_grid=(GridView)view.findViewById(R.id.info_tw_grid);
			GridView info_tw_grid1=(GridView)view.findViewById(R.id.info_tw_grid1);
			ImageView info_tw_headimg=(ImageView) view.findViewById(R.id.info_tw_headimg);
			ImageView info_tw_send=(ImageView) view.findViewById(R.id.info_tw_send);
			
			//转发的view
			ImageView article_head=(ImageView) view.findViewById(R.id.article_head);
			ImageView article_img=(ImageView) view.findViewById(R.id.article_img);
			ImageView forword_dashi_img=(ImageView) view.findViewById(R.id.forword_dashi_img);
			TextView article_address=(TextView) view.findViewById(R.id.article_address);
			TextView article_time=(TextView) view.findViewById(R.id.article_time);
			TextView article_username=(TextView) view.findViewById(R.id.article_username);
			TextView article_forward_title=(TextView) view.findViewById(R.id.article_forward_title);
			TextView article_username_ywz=(TextView) view.findViewById(R.id.article_username_ywz);
			TextView article_center=(TextView) view.findViewById(R.id.article_center);
			LinearLayout forword_linear=(LinearLayout) view.findViewById(R.id.forword_linear);
			LinearLayout info_twlin=(LinearLayout) view.findViewById(R.id.info_twlin);
			String forwardid=tw_list.get(index).getForwardArticleId();
			if (forwardid.equals("0")) {
				info_twlin.setVisibility(View.VISIBLE);
				forword_linear.setVisibility(View.GONE);
				if (tw_list.get(index).getAuthorIcons()!=null&&StringUtils.isImage(tw_list.get(index).getAuthorIcons())) {
					hjrImageLoader.loadImage(IMAGE_HOST+tw_list.get(index).getAuthorIcons(), info_tw_headimg, true, true);
				}
				info_tw_name.setText(tw_list.get(index).getAuthor());
				info_tw_address.setText(tw_list.get(index).getCityName());
				info_tw_time.setText(StringUtils.getDateStr(Long.parseLong(tw_list.get(index).getReleasetime())));
				// The span starts at index 2, so the first two characters keep the default colour
				// and "@name:" is coloured #C29C55.
				String name="请问@"+tw_list.get(index).getATMasterUserName()+":";
				SpannableString style = new SpannableString(name);
				int parseColor = Color.parseColor("#C29C55");            
				style.setSpan(new ForegroundColorSpan(parseColor), 2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				info_tw_tiwen.setText(style);
				// Four tab characters indent the topic text.
				frag2_user_tw_center_tv.setText("\t\t\t\t"+tw_list.get(index).getTopic());
				info_tw_center.setText(tw_list.get(index).getContent());
				String la=tw_list.get(index).getLatitude();
				String lo=tw_list.get(index).getLongitude();
				String isdashi=tw_list.get(index).getUserType();
				if (isdashi.equals("2")) { //是大师
					tw_isdashi_img.setBackgroundResource(R.drawable.dashi);
					info_tw_name.setTextColor(Color.parseColor("#C19E55"));
				}else{
					tw_isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					info_tw_name.setTextColor(Color.parseColor("#40B3A3"));
				}
				info_tw_send.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean alreadyPraised = false;
						String praise = tw_list.get(index).getCurrentUserPraise();
						if (!praise.equals("0")) {
							alreadyPraised = true;
						}
						dialogPopupWindows = new DialogPopupWindows(alreadyPraised, UserCenterActivity2.this, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogPopupWindows.dismiss();
								switch (v.getId()) {
								case R.id.fragmain_dialog_zf:
									List<String> path=tw_list.get(index).getArticlesPic();
									String img_path;
									if (path!=null&&path.size()>0) {
										img_path=path.get(0);
									}else{
										img_path=tw_list.get(index).getAuthorIcons();
									}
									ImToFriendUtiles.forwardActivty(UserCenterActivity2.this, tw_list.get(index).getAuthor(), tw_list.get(index).getContent(), tw_list.get(index).getArticleID(), 2, 4, img_path);
									break;
								case R.id.fragmain_dialog_pl:          
									//评论
									Intent intent = new Intent(UserCenterActivity2.this, QuestionActivity.class);
									intent.putExtra("QuestionID",tw_list.get(index).getArticleID());
									intent.putExtra("dialog_in", true);
									startActivity(intent);
									break;
								case R.id.fragmain_dialog_zan:
									//赞
									boolean b3=!StringUtils.isEmpty(tw_list.get(index).getArticleID());
									// Unlike the other likes, only the article id is checked. 0L,
									// the author id and the article id are passed, and the 2
									// matches outhandler's tw_list branch.
									if (b3) {
										ZanPingLunUtil.wenChanDianZan(
												UserCenterActivity2.this,myApplication, 0L, Long.parseLong(tw_list.get(index).getAuthorId()),
												Long.parseLong(tw_list.get(index).getArticleID()), 
												outhandler,2);
										//这里要更新某一条
										tw_list.get(index).setCurrentUserPraise("1");
										tw_list.get(index).setSupportCount((Integer.parseInt(tw_list.get(index).getSupportCount())+1)+"");
										adapter.notifyDataSetChanged();
										AppUtil.showMToast(UserCenterActivity2.this, "点赞成功");
									}
									break;
								default:
									break;
								}
							}
						});
						dialogPopupWindows.mMenuView.measure(0, 0); 
						int pwidth=dialogPopupWindows.mMenuView.getMeasuredWidth();
						int pheight=dialogPopupWindows.mMenuView.getMeasuredHeight();
						int[] location=new int[2];
						info_tw_send.getLocationOnScreen(location);
						dialogPopupWindows.showAtLocation(info_tw_send, Gravity.NO_GRAVITY, location[0]-pwidth, location[1]-pheight/9);
						
					}
				});
				List<String> articlesPicPath=tw_list.get(index).getArticlesPic();
				if (articlesPicPath!=null&&articlesPicPath.size()>0) {
					info_tw_grid1.setAdapter(new GridViewLoadImaAdater(articlesPicPath, this));
					info_tw_horizon1.setVisibility(View.VISIBLE);
				}else{
					info_tw_horizon1.setVisibility(View.GONE);
				}
				
				if (!StringUtils.isEmpty(la)&&!StringUtils.isEmpty(lo)) {
					
					double lat=Double.parseDouble(la);
					double lng=Double.parseDouble(lo);  //返回距离的变量
					LatLng ll=new LatLng(lat, lng);
					DecimalFormat df = new DecimalFormat("######0");
					if (MyLocationListener.getlatitude!=0||MyLocationListener.getlongitude!=0) {
						double d=DistanceUtil.getDistance(ll, new LatLng(MyLocationListener.getlatitude, MyLocationListener.getlongitude));
						if (d<1000) {
							info_tw_quli.setText(String.valueOf(df.format(d)) + "m");
					    }else {
						  info_tw_quli.setText(String.valueOf(df.format(d/1000)) + "Km");
					    }
					}
				}
				// The first answer whose userID equals ATMasterUserId counts as the master's
				// reply. It fills the jiehuo section with its name, text and pictures, and the
				// loop stops there.
				List<AnswerList> path=tw_list.get(index).getAnswerList();
				if (path!=null&&path.size()>0) { //有回答，判断大师是否回复了
					String id=tw_list.get(index).getATMasterUserId();
					int dashi_index=-1;  //判断大师有没有回复
					for (int i = 0; i < path.size(); i++) {
						if (path.get(i).getUserID().equals(id)) {
							dashi_index=i;
							info_tw_horizon.setVisibility(View.VISIBLE);
							info_tw_dashi_name.setTextColor(Color.parseColor("#C19E55"));
							info_tw_dashi_name.setText(path.get(i).getBuddhistName());
							info_tw_jiehuo_center.setText(path.get(i).getContent());
							List<String> path_img=path.get(i).getAnswerPic();
							if (path_img!=null&&path_img.size()>0) {
								info_tw_horizon.setVisibility(View.VISIBLE);
								info_tw_grid.setAdapter(new GridViewLoadImaAdater(path_img, this));
							}else{
								info_tw_horizon.setVisibility(View.GONE);
							}
							break;
						}
					}
					// No master reply: the jiehuo section hides and up to two answers show, with
					// the more link when there are more than two. For example, 3 answers show the
					// first 2 plus the link.
					if(dashi_index==-1){ //大师未回复
						info_tw_jiehuo_lin.setVisibility(View.GONE);
						String s=String.valueOf(tw_list.get(index).getATMasterUserName());
						info_tw_wlhd_bnt.setText(s+"大师未解惑，我来回答");
						//隐藏此view
						frag2_user_is_jh_tv.setVisibility(View.GONE);   //是否解惑的view
						//显示原来的布局
							if (path.size()>2) {
								frag2_user_more_tv.setVisibility(View.VISIBLE);  //查看更多
								List<AnswerList> list=path.subList(0, 2);
								String author=tw_list.get(index).getAuthor();
								frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(list, UserCenterActivity2.this, author));
							}else{
								String author=tw_list.get(index).getAuthor();
								frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(path, UserCenterActivity2.this, author));
								frag2_user_more_tv.setVisibility(View.GONE);
							}
							frag2_user_order_ds.setVisibility(View.VISIBLE);
						
					}else{  //大师回复了
						// Master replied: that answer is removed from a copy of the list, and up
						// to two of the rest show. For example, 4 answers with the master's at
						// index 1 leave 3, so the first 2 show with the more link.
						info_tw_jiehuo_lin.setVisibility(View.VISIBLE);
						String s=String.valueOf(tw_list.get(index).getATMasterUserName());
						info_tw_wlhd_bnt.setText(s+"已回答，我来回答");
						//大师回复了,那么就要显示是否解惑的view
						frag2_user_is_jh_tv.setVisibility(View.VISIBLE);
						List<AnswerList> temList=new ArrayList<>();
						temList.clear();
						temList.addAll(path);
						temList.remove(dashi_index);
						if (temList.size()>0) {
							if (temList.size()>2) {
								frag2_user_more_tv.setVisibility(View.VISIBLE);  //查看更多
								List<AnswerList> list=temList.subList(0, 2);
								String author=tw_list.get(index).getAuthor();
								frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(list, UserCenterActivity2.this, author));
							}else{
								String author=tw_list.get(index).getAuthor();
								frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(temList, UserCenterActivity2.this, author));
								frag2_user_more_tv.setVisibility(View.GONE);
							}
							frag2_user_order_ds.setVisibility(View.VISIBLE);
						}else{
							frag2_user_order_ds.setVisibility(View.GONE);
						}
					}
					
				}else{  //无大师回复
					// With no answers at all, every answer part hides and only the invitation
					// button remains.
					frag2_user_is_jh_tv.setVisibility(View.GONE); //是否解惑的view
					
					//显示原来的布局
					info_tw_wlhd_bnt.setText("无大师回答，我来解惑... ...");
					info_tw_wlhd_bnt.setVisibility(View.VISIBLE);
					info_tw_jiehuo_lin.setVisibility(View.GONE);
					frag2_user_order_ds.setVisibility(View.GONE);
					info_tw_horizon.setVisibility(View.GONE);
					info_tw_jiehuo_lin.setVisibility(View.GONE);
				}
				frag2_user_more_tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserCenterActivity2.this, QuestionActivity.class);
						intent.putExtra("QuestionID",tw_list.get(index).getArticleID());
						intent.putExtra("ShowAll", true);
						startActivity(intent);
					}
				});
				// Answering is refused on one's own question and allowed only when the viewer's
				// stored UserType is "2". The question's fields travel to AnswerJieHuoActivity as
				// extras.
				info_tw_wlhd_bnt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
	                    int userid=StringUtils.getUserid(UserCenterActivity2.this);
                		if (!tw_list.get(index).getAuthorId().equals(userid+"")) {
                			//去回答问题
            				String type=StringUtils.getLoginInfo(UserCenterActivity2.this, "UserType");
                			// This type is the viewer's stored user type, a local String that
                			// hides the tab field.
                			if (type.equals("2")) {  //如果是大师,可以去回答
                				Intent intent =new Intent(UserCenterActivity2.this, AnswerJieHuoActivity.class);
        						intent.putExtra("head", tw_list.get(index).getAuthorIcons());
        						intent.putExtra("name", tw_list.get(index).getAuthor());
        						intent.putExtra("city", tw_list.get(index).getCityName());
        						intent.putExtra("time", tw_list.get(index).getReleasetime());
        						intent.putExtra("topic", tw_list.get(index).getTopic());
        						intent.putExtra("center", tw_list.get(index).getContent());
        						intent.putExtra("id", tw_list.get(index).getArticleID());
        						intent.putExtra("AuthorId", tw_list.get(index).getAuthorId());
        					    startActivity(intent);
							}else{
								AppUtil.showMToast(UserCenterActivity2.this, "您不是大师，不能回答此问题");
							}
    					}else{
    						AppUtil.showMToast(UserCenterActivity2.this, "不能自己回答自己的问题");
    					}
					
					}
				});
				String s=String.valueOf(tw_list.get(index).getCommentCount());
				info_tw_pl.setText(s+"个评论");
				
				String s2=String.valueOf(tw_list.get(index).getSupportCount());
				info_tw_zan.setText(s2+"个赞");
				info_tw_main.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//进去看问题的详情
						Intent intent = new Intent(UserCenterActivity2.this, QuestionActivity.class);
						intent.putExtra("QuestionID",tw_list.get(index).getArticleID());
						startActivity(intent);
						
					}
				});
			}else{
				// Forward card as in getTDVeiw, but a tap opens QuestionActivity for the forwarded
				// id.
				info_twlin.setVisibility(View.GONE);
				forword_linear.setVisibility(View.VISIBLE);
				String isdashi=tw_list.get(index).getUserType();
				if (isdashi.equals("2")) { //是大师
					forword_dashi_img.setBackgroundResource(R.drawable.dashi);
					article_username.setTextColor(Color.parseColor("#C19E55"));
				}else{
					forword_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					article_username.setTextColor(Color.parseColor("#40B3A3"));
				}
				
				hjrImageLoader.loadImage(IMAGE_HOST+tw_list.get(index).getAuthorIcons(),article_head ,true,true);
				article_username.setText(tw_list.get(index).getAuthor());
				article_address.setText(tw_list.get(index).getCityName());
				article_time.setText(StringUtils.getDateStr(Long.parseLong(tw_list.get(index).getReleasetime())));
				article_forward_title.setText(tw_list.get(index).getTopic());
				article_username_ywz.setText("@"+tw_list.get(index).getForwardArticleAuthor());
				article_center.setText(tw_list.get(index).getContent());
				List<String> pic=tw_list.get(index).getForwardArticlesPic();
				if (pic!=null&&pic.size()>0) {
					hjrImageLoader.loadImage(IMAGE_HOST+pic.get(0), article_img, true, false);
				}else{
					hjrImageLoader.loadImage(IMAGE_HOST+tw_list.get(index).getForwardAuthorIcons(), article_img, true, false);
				}
				
				
				forword_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//问答
						Intent intent = new Intent(UserCenterActivity2.this, QuestionActivity.class);
						intent.putExtra("QuestionID",tw_list.get(index).getForwardArticleId());
						startActivity(intent);
						
					}
				});
				
			}
			return view;
        }
        /**
         * Builds one tab 4 row from hd_list[index], with the same original/forward split. The
         * original post adds event details and an action button driven by the event status.
         */
        public View getHDView(View convertView,final int index){
        	View view=inflater.inflate( R.layout.info_huodong_item, null);
			LinearLayout info_hdmain=(LinearLayout) view.findViewById(R.id.info_hdmain);
			ImageView info_head_hd=(ImageView) view.findViewById(R.id.info_head_hd);
			ImageView info_send_msg_hd=(ImageView) view.findViewById(R.id.info_send_msg_hd);
			LinearLayout info_img_item2_hd=(LinearLayout) view.findViewById(R.id.info_img_item2_hd);
			GridView info_grid2_hd=(GridView) view.findViewById(R.id.info_grid2_hd);
			TextView info_name_hd=(TextView) view.findViewById(R.id.info_name_hd);
			TextView info_address_hd=(TextView) view.findViewById(R.id.info_address_hd);
			TextView info_time_hd=(TextView) view.findViewById(R.id.info_time_hd);
			TextView info_center_hd=(TextView) view.findViewById(R.id.info_center_hd);
			TextView info_miaosu=(TextView) view.findViewById(R.id.info_miaosu);
			TextView info_hd_person_count=(TextView) view.findViewById(R.id.info_hd_person_count);
			TextView info_hd_feiyong=(TextView) view.findViewById(R.id.info_hd_feiyong);
			TextView info_tqjl_hd=(TextView) view.findViewById(R.id.info_tqjl_hd);
			TextView info_zan_count_hd=(TextView) view.findViewById(R.id.info_zan_count_hd);
			TextView info_pl_count_hd=(TextView) view.findViewById(R.id.info_pl_count_hd);
			TextView info_hd_bnt=(TextView) view.findViewById(R.id.info_hd_bnt);
			ImageView hd_isdashi_img=(ImageView) view.findViewById(R.id.hd_isdashi_img);
			
			//转发的view
			ImageView article_head=(ImageView) view.findViewById(R.id.article_head);
			ImageView article_img=(ImageView) view.findViewById(R.id.article_img);
			ImageView forword_dashi_img=(ImageView) view.findViewById(R.id.forword_dashi_img);
			TextView article_address=(TextView) view.findViewById(R.id.article_address);
			TextView article_time=(TextView) view.findViewById(R.id.article_time);
			TextView article_username=(TextView) view.findViewById(R.id.article_username);
			TextView article_forward_title=(TextView) view.findViewById(R.id.article_forward_title);
			TextView article_username_ywz=(TextView) view.findViewById(R.id.article_username_ywz);
			TextView article_center=(TextView) view.findViewById(R.id.article_center);
			LinearLayout forword_linear=(LinearLayout) view.findViewById(R.id.forword_linear);
			LinearLayout info_hdlin=(LinearLayout) view.findViewById(R.id.info_hdlin);
			String forwordid=hd_list.get(index).getForwardArticleId();
			if (forwordid.equals("0")) {
				info_hdlin.setVisibility(View.VISIBLE);
				forword_linear.setVisibility(View.GONE);
				if (hd_list.get(index).getAuthorIcons()!=null&&StringUtils.isImage(hd_list.get(index).getAuthorIcons())) {
					hjrImageLoader.loadImage(IMAGE_HOST+hd_list.get(index).getAuthorIcons(), info_head_hd, true, true);
				}
				info_name_hd.setText(hd_list.get(index).getAuthor());
				info_address_hd.setText(hd_list.get(index).getCityName());
				info_time_hd.setText(StringUtils.getDateStr(Long.parseLong(hd_list.get(index).getReleasetime())));
				info_center_hd.setText(hd_list.get(index).getTopic());
				String isdashi=hd_list.get(index).getUserType();
				if (isdashi.equals("2")) { //是大师
					hd_isdashi_img.setBackgroundResource(R.drawable.dashi);
					info_name_hd.setTextColor(Color.parseColor("#C19E55"));
				}else{
					hd_isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					info_name_hd.setTextColor(Color.parseColor("#40B3A3"));
				}
				String la=hd_list.get(index).getLatitude();
				String lo=hd_list.get(index).getLongitude();
				if (!StringUtils.isEmpty(la)&&!StringUtils.isEmpty(lo)) {
					
					double lat=Double.parseDouble(la);
					double lng=Double.parseDouble(lo);  //返回距离的变量
					LatLng ll=new LatLng(lat, lng);
					DecimalFormat df = new DecimalFormat("######0");
					if (MyLocationListener.getlatitude!=0||MyLocationListener.getlongitude!=0) {
						double d=DistanceUtil.getDistance(ll, new LatLng(MyLocationListener.getlatitude, MyLocationListener.getlongitude));
						if (d<1000) {
							info_tqjl_hd.setText(String.valueOf(df.format(d)) + "m");
					    }else {
					    	info_tqjl_hd.setText(String.valueOf(df.format(d/1000)) + "Km");
					    }
					}
		      }
				
				info_send_msg_hd.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean alreadyPraised = false;
						String praise = hd_list.get(index).getCurrentUserPraise();
						if (!praise.equals("0")) {
							alreadyPraised = true;
						}
						dialogPopupWindows = new DialogPopupWindows(alreadyPraised, UserCenterActivity2.this, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogPopupWindows.dismiss();
								switch (v.getId()) {
								case R.id.fragmain_dialog_zf:
									List<String> path=hd_list.get(index).getArticlesPic();
									String img_path;
									if (path!=null&&path.size()>0) {
										img_path=path.get(0);
									}else{
										img_path=hd_list.get(index).getAuthorIcons();
									}
									ImToFriendUtiles.forwardActivty(UserCenterActivity2.this, hd_list.get(index).getAuthor(), hd_list.get(index).getContent(), hd_list.get(index).getArticleID(), 3, 5, img_path);
									break;
								case R.id.fragmain_dialog_pl:
									//评论
									Intent intent = new Intent(UserCenterActivity2.this, EventDetailsActivity.class);
									intent.putExtra("EventID",hd_list.get(index).getArticleID());
									intent.putExtra("dialog_in", true);
									startActivity(intent);
									break;
								case R.id.fragmain_dialog_zan:
									//赞
									boolean b2 = !StringUtils.isEmpty(hd_list.get(index).getArticleID());
									boolean b3 = !StringUtils.isEmpty(hd_list.get(index).getAuthorId());
									// A like needs both ids; the 3 passed with outhandler matches
									// its hd_list branch, and the row's count goes up by one at
									// once.
									if (b2&&b3) {
										ZanPingLunUtil.eventDianZan(
												UserCenterActivity2.this, myApplication,
												Long.parseLong(hd_list.get(index).getArticleID()), 
												Long.parseLong(hd_list.get(index).getAuthorId()),
												outhandler,3);
										//这里要更新某一条
										hd_list.get(index).setCurrentUserPraise("1");
										hd_list.get(index).setSupportCount((Integer.parseInt(hd_list.get(index).getSupportCount())+1)+"");
										adapter.notifyDataSetChanged();
										AppUtil.showMToast(UserCenterActivity2.this, "点赞成功");
									}
									break;
								default:
									break;
								}
							}
						});
						dialogPopupWindows.mMenuView.measure(0, 0); 
						int pwidth=dialogPopupWindows.mMenuView.getMeasuredWidth();
						int pheight=dialogPopupWindows.mMenuView.getMeasuredHeight();
						int[] location=new int[2];
						info_send_msg_hd.getLocationOnScreen(location);
						dialogPopupWindows.showAtLocation(info_send_msg_hd, Gravity.NO_GRAVITY, location[0]-pwidth, location[1]-pheight/9);
						
					}
					
				});
				String s=String.valueOf(hd_list.get(index).getCommentCount());
				info_pl_count_hd.setText(s+"个评论");
				
				String s2=String.valueOf(hd_list.get(index).getSupportCount());
				info_zan_count_hd.setText(s2+"个赞");
				List<String> path=hd_list.get(index).getArticlesPic();
				// Pictures fill the grid and show the row; with none, the row hides.
				if (path!=null&&path.size()>0) {
					if (path!=null&&path.size()>0) {
						//设置图片显示
						 info_grid2_hd.setAdapter(new GridViewLoadImaAdater(path, this));
						 info_img_item2_hd.setVisibility(View.VISIBLE);
						}
					
				}else{
					info_img_item2_hd.setVisibility(View.GONE);
				}
				// Three lines: the content, the event address, and the start and end times joined
				// by " - ".
				info_miaosu.setText("内容："+hd_list.get(index).getContent()
						+"\n地址："+hd_list.get(index).getEventAddress()
						+"\n时间："+hd_list.get(index).getEventStartTime()+" - "+ hd_list.get(index).getEventEndTime());
				String renshu=hd_list.get(index).getLimitednumber();
				
				// A limit of "0" is displayed as unlimited.
				if(renshu!=null&&renshu.equals("0")){
					info_hd_person_count.setText("不限");
				}else{
					info_hd_person_count.setText(hd_list.get(index).getLimitednumber());
				}
				info_hd_feiyong.setText(hd_list.get(index).getCost());
				
				info_hdmain.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						Intent intent = new Intent(UserCenterActivity2.this, EventDetailsActivity.class);
						intent.putExtra("EventID", hd_list.get(index).getArticleID());
						startActivity(intent);
						
					}
				});
				// This local user_id is the event author's id as text, and it hides the field
				// holding the profile owner's id.
				String user_id=hd_list.get(index).getAuthorId(); //活动作者的id
				String EventStatus=hd_list.get(index).getEventStatus();
				// Status "1" is an open event, "2" an ended one, and any other value a closed one.
				if (EventStatus.equals("1")) {  //正常开启的活动
					 String s1=String.valueOf(StringUtils.getUserid(UserCenterActivity2.this));
					// The event's author gets an end button that asks for confirmation through
					// exitDialog.
					if (user_id.equals(s1)) {  //是自己的活动
							info_hd_bnt.setText("结束活动");
							info_hd_bnt.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									//结束活动
									exitDialog("确定结束本次活动", hd_list.get(index).getArticleID(), index);
								}
							});
					}else{  //别人的活动
						
						String num=hd_list.get(index).getLimitednumber();
						String yb_num=hd_list.get(index).getWillNum();
						// The event counts as full only when a limit is set (not "0") and the
						// limit text equals the sign-up count text, for example "20" and "20".
						// Otherwise the button shows the count and opens EventApplyActivity with
						// request 123, whose result 30 reloads hd_list.
						if (renshu!=null&&!renshu.equals("0")&&num.equals(yb_num)) {
							info_hd_bnt.setText("报名人数已满");
						}else{
							info_hd_bnt.setText("(已报名"+hd_list.get(index).getWillNum()+"人)报名活动");
						    info_hd_bnt.setOnClickListener(new OnClickListener() {
						     @Override
						     public void onClick(View v) {
						     //报名
						    	 startActivityForResult(new Intent(UserCenterActivity2.this, EventApplyActivity.class)
								    	.putExtra("name", hd_list.get(index).getContent())
								        .putExtra("cost", hd_list.get(index).getCost())
									    .putExtra("Limitednumber", hd_list.get(index).getLimitednumber())
									    .putExtra("eventid", hd_list.get(index).getArticleID()), 123);
						     }
						    });
						}
						
					}
				}else if(EventStatus.equals("2")){  //活动已结束
					String str="活动已结束";
					info_hd_bnt.setText(str);
					info_hd_bnt.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AppUtil.showMToast(UserCenterActivity2.this, str);
						}
					});
				}else{  //活动已关闭
					String str="活动已关闭";
					info_hd_bnt.setText(str);
					info_hd_bnt.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AppUtil.showMToast(UserCenterActivity2.this, str);
						}
					});
				}
				
			}else{
				// Forward card as in getTDVeiw, but a tap opens EventDetailsActivity for the
				// forwarded id.
				info_hdlin.setVisibility(View.GONE);
				forword_linear.setVisibility(View.VISIBLE);
				String isdashi=hd_list.get(index).getUserType();
				if (isdashi.equals("2")) { //是大师
					forword_dashi_img.setBackgroundResource(R.drawable.dashi);
					article_username.setTextColor(Color.parseColor("#C19E55"));
				}else{
					forword_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
					article_username.setTextColor(Color.parseColor("#40B3A3"));
				}
				
				hjrImageLoader.loadImage(IMAGE_HOST+hd_list.get(index).getAuthorIcons(),article_head ,true,true);
				article_username.setText(hd_list.get(index).getAuthor());
				article_address.setText(hd_list.get(index).getCityName());
				article_time.setText(StringUtils.getDateStr(Long.parseLong(hd_list.get(index).getReleasetime())));
				article_forward_title.setText(hd_list.get(index).getTopic());
				article_username_ywz.setText("@"+hd_list.get(index).getForwardArticleAuthor());
				article_center.setText(hd_list.get(index).getContent());
				List<String> pic=hd_list.get(index).getForwardArticlesPic();
				if (pic!=null&&pic.size()>0) {
					hjrImageLoader.loadImage(IMAGE_HOST+pic.get(0), article_img, true, false);
				}else{
					hjrImageLoader.loadImage(IMAGE_HOST+hd_list.get(index).getForwardAuthorIcons(), article_img, true, false);
				}
				
				
				forword_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//活动详情
						Intent intent = new Intent(UserCenterActivity2.this, EventDetailsActivity.class);
						intent.putExtra("EventID",hd_list.get(index).getForwardArticleId());
						startActivity(intent);
						
					}
				});
			}
			
			
			
			return view;
        }
        /**
         * Rows of tab 4, read by getHDView by position.
         */
        List<HDBean> hd_list=new ArrayList<>();
        /**
         * The single adapter for all six tabs. It reads the outer type field on each call, so
         * setting type and notifying is enough to switch tabs. Its strs is the same list object as
         * the outer field, handed in by setContent.
         */
        class MyListAdapter extends BaseAdapter{
               LayoutInflater inflater;
               ArrayList<String> strs;
           public MyListAdapter(Context context,ArrayList<String> strs){
               inflater=LayoutInflater.from(context);
               this.strs=strs;
           }
		@Override
		public int getCount() {
			// Tab 1 always shows one row, the profile card; every other tab shows one row per
			// placeholder.
			return type!=1?strs.size():1;
		}

		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Dispatches on type. Tab 5, and any value outside 1 to 6, uses the plain text row showing
		 * strs[position].
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view1=null;
			if (type==1) {//主页
				view1=inflater.inflate(R.layout.info_zhuye_layout, null);
				TextView info_zy_nick=(TextView) view1.findViewById(R.id.info_zy_nick);
				TextView info_zy_folv_id=(TextView) view1.findViewById(R.id.info_zy_folv_id);
				TextView info_zy_address=(TextView) view1.findViewById(R.id.info_zy_address);
				TextView info_zy_jieshao=(TextView) view1.findViewById(R.id.info_zy_jieshao);
				TextView info_zy_qianming=(TextView) view1.findViewById(R.id.info_zy_qianming);
				TextView info_zy_simiaoxinxi=(TextView) view1.findViewById(R.id.info_zy_simiaoxinxi);
				TextView info_zy_gongdezhi=(TextView) view1.findViewById(R.id.info_zy_gongdezhi);
				ImageView info_zy_xunzhang_img=(ImageView) view1.findViewById(R.id.info_zy_xunzhang_img);
				LinearLayout nick=(LinearLayout) view1.findViewById(R.id.info_nick);
				LinearLayout qianming=(LinearLayout)view1.findViewById(R.id.info_qianming);
				LinearLayout jieshao=(LinearLayout) view1.findViewById(R.id.info_jieshao);
				LinearLayout info_main=(LinearLayout) view1.findViewById(R.id.info_main);
				
				// setOnClickListener marks the view clickable again, so the disabled card consumes
				// taps without acting; the clickable rows inside keep their own listeners.
				info_main.setClickable(false);
				info_main.setEnabled(false);
				info_main.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				
				// With no profile loaded yet, the card is inflated empty.
				if(personalInfoObj!=null){
					if(personalInfoObj.getUserType().equals("2")){
						info_zy_xunzhang_img.setBackgroundResource(R.drawable.dashi);
						info_zy_nick.setText(personalInfoObj.getBuddhistName());
					}else{
						info_zy_xunzhang_img.setBackgroundResource(R.drawable.fofaaihaozhe);
						info_zy_nick.setText(personalInfoObj.getNickName());
					}
					info_zy_folv_id.setText(personalInfoObj.getUserID());
					info_zy_address.setText(personalInfoObj.getPremise());  //修人地址
					info_zy_jieshao.setText(personalInfoObj.getIntroduce());
					info_zy_qianming.setText(personalInfoObj.getSign());
					info_zy_simiaoxinxi.setText(personalInfoObj.getTempleName());
					info_zy_gongdezhi.setText(personalInfoObj.getMeritValue());
					
					// Owner-only edits: the nickname row sends type 1, the introduction row type 2
					// and the sign row type 3, each returning through request 100.
					nick.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(personalInfoObj!=null&&(StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
								String oldString="";
								if(personalInfoObj.getUserType().equals("2")){
									oldString=personalInfoObj.getBuddhistName();
								}else{
									oldString=personalInfoObj.getNickName();
								}
								startActivityForResult(new Intent(UserCenterActivity2.this, ModifiNickActivity.class).putExtra("type", 1).putExtra("oldString", oldString), 100);
								}
						}
					});
					jieshao.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(personalInfoObj!=null&&(StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
								String oldString=personalInfoObj.getIntroduce();
								startActivityForResult(new Intent(UserCenterActivity2.this, ModifiNickActivity.class).putExtra("type", 2).putExtra("oldString", oldString), 100);
							}
						}
					});
					qianming.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(personalInfoObj!=null&&(StringUtils.getUserid(UserCenterActivity2.this)+"").equals(personalInfoObj.getUserID())){
								String oldString=personalInfoObj.getSign();
								startActivityForResult(new Intent(UserCenterActivity2.this, ModifiNickActivity.class).putExtra("type", 3).putExtra("oldString", oldString), 100);
							}
						}
					});
					
					
					
				}
			}else if(type==2){  // 动态
				view1=getTDVeiw(convertView, position);
			}else if (type==3) { //问仓
				view1=getTWVeiw(convertView, position);
			}else if(type==4){ //活动
				view1=getHDView(convertView, position);
			}else if(type==6){ //福缘
				view1=setFovlView(convertView, position);
			}else{  //功课
				view1=  inflater.inflate(R.layout.adapter_user_cen, null);
				TextView adapter_usercen_name=(TextView) view1.findViewById(R.id.adapter_usercen_name);
				adapter_usercen_name.setText(strs.get(position));
			}
			return view1;
		}
	}
 
	/**
	 * Request 100 with RESULT_OK (the chat screen) does nothing. Request 100 with result code 100
	 * reloads the profile without a dialog. Request 123 with result 30 reloads hd_list page 1 with
	 * the dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==100&&resultCode==RESULT_OK) {
			//发送的消息界面  不做任何处理
		}else if(requestCode==100&&resultCode==100){
			getInfoData(1);
		}else if(requestCode==123&&resultCode==30){
			//活动申请成功   重新获取数据显示
			hd_page=1;
			getHDData(1, 1, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (activity==this) {
			activity=null;
		}
		super.onDestroy();
	}
	
	/**
	 * True while a next-page request is in flight. loadMore sets it; a non-empty reply or
	 * hideFooterView(1) clears it.
	 */
	private boolean isLoadingMore;
	
	/**
	 * 1 is the reset before a first load: the footer is hidden with its loading look, and
	 * isLoadingMore is cleared. Any other value is the end state: the full label is visible, the
	 * spinner is gone and the footer shows with 20 px padding.
	 */
	public void hideFooterView(int type){
		if(type==1){ 
			 foot_title.setVisibility(View.VISIBLE);  //和查看更多公用一个footview
	         foot_full.setVisibility(View.GONE);
	         loading.setVisibility(View.VISIBLE);
			 footerView.setPadding(0, -footerViewHeight, 0, 0);
			 isLoadingMore=false;
			 ishaveDate=true;
		}else{
			ishaveDate=false;
			foot_title.setVisibility(View.GONE);
	        foot_full.setVisibility(View.VISIBLE);
	        loading.setVisibility(View.GONE);
			 footerView.setPadding(0, 20, 0, 20);
		}
	}
	/**
	 * Uses the friend list held by the application when present, converting it to MyIMFriendBean
	 * with head letters unless it is already sorted, then shows it if tab 6 is current. Otherwise
	 * the rows are cleared and ImToFriendUtiles fetches, reporting to the activity-level handler
	 * below.
	 */
	public void setfolvFriend(){
		
		   //去内存中取下数据 如果有数据直接显示list
		list=myApplication.getImlist();
		if(list!=null&&list.size()>0){  //内存中有好友list
			//给他们分配拼音  再排序然后显示list
			if (!ispaixu) {
				List<MyIMFriendBean> list3=new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					list3.add(setUserHead(list.get(i)));
				}
				list2=list3;
			}
			if (type==6) {  //这个查询可能返回的有点慢   所以就算进去显示过list  这个里面也判断下要不再刷新下数据
				refresh();
			}
		}else{ //内存中没有好友list   去获取好友列表，获取完后由handler显示
			   strs.clear();
			   adapter.notifyDataSetChanged();
			   ImToFriendUtiles.getImFriend(myApplication,2,this,handler,3);
		}
	}
	
	/**
	 * The friend list as the application holds it; list2 is the converted display copy.
	 */
	List<GetIMFriendBean> list;
	//获取好友列表后的回调
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Rereads the application's list whatever the message holds. A rebuilt list2 clears
			// ispaixu so that refresh sorts it again, and an empty result leaves tab 6 with no
			// rows.
			list=myApplication.getImlist();
			if (list!=null&&list.size()>0) {
				//处理原数据
				ispaixu=false;
				List<MyIMFriendBean> list3=new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					list3.add(setUserHead(list.get(i)));
				}
				list2=list3;
				refresh();
			}else{  //内存中依旧没有数据       显示为空的界面
				strs.clear();
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/**
	 * Copies the friend's fields into a new bean (the signature is filled with the nickname) and
	 * derives the index letter from the nickname, or from the login name when the nickname is
	 * empty.
	 */
	MyIMFriendBean setUserHead(GetIMFriendBean friendBean){
		MyIMFriendBean user =new MyIMFriendBean();
		user.setIcons(friendBean.getIcons());
		user.setIMLoginName(friendBean.getIMLoginName());
		user.setNickName(friendBean.getNickName());
		user.setSignature(friendBean.getNickName());
		user.setUserID(friendBean.getUserID());
		user.setUserType(friendBean.getUserType());
		
		String username = null;
		
       if (!TextUtils.isEmpty(friendBean.getNickName())) {
			username = friendBean.getNickName();
		}else {
			username = friendBean.getLoginName();
		}
		// A leading digit gives "#". Otherwise, the first character goes through HanziToPinyin and
		// the first letter of its target is kept, upper-cased, falling back to "#" outside a to z.
		// For example, "Lily" gives "L" and "9lives" gives "#".
		if(Character.isDigit(username.charAt(0))){  //是数字
			user.setHeadchar("#");
		}else{
			ArrayList<HanziToPinyin.Token> headerList = HanziToPinyin.getInstance().get(username.substring(0, 1));
	        user.setHeadchar(headerList.get(0).target.substring(0, 1).toUpperCase());
	        char header = user.getHeadchar().toLowerCase().charAt(0);
	        if (header < 'a' || header > 'z') {
	        	user.setHeadchar("#");
	        }
		}
		
        
        return user;
	}
	boolean ispaixu=false;
	/**
	 * Sorts list2 by nickname with String.compareTo, so the order follows UTF-16 codes and is
	 * case-sensitive, not the head letter. ispaixu is set inside compare, so a list of fewer than
	 * two items, where compare never runs, stays marked unsorted.
	 */
	public void paixu(){
		Collections.sort(list2, new Comparator<MyIMFriendBean>() {
			@Override
			public int compare(MyIMFriendBean lhs, MyIMFriendBean rhs) {
				ispaixu=true;
				return lhs.getNickName().compareTo(rhs.getNickName());
			}
		});
	}
	
	/**
	 * Sorts once per rebuilt list2, then redraws only while tab 6 is current.
	 */
	public void refresh(){
		   
		if(!ispaixu){
			paixu();
		}
		if(type==6){
			setFovlcenter(list2);
			
		}
	}
	
	//刷新福缘的最后list
	public void setFovlcenter(List<MyIMFriendBean> list2){
        // A null or empty list still resets strs to zero rows and notifies the adapter, so tab 6
        // shows an empty list.
        if(list2!=null&&list2.size()>0){
        	update2(list2.size());
        	adapter.notifyDataSetChanged();
        }else{
        	update2(0);
        	adapter.notifyDataSetChanged();
        }
    }
	
	//设置福缘好友的显示
	List<MyIMFriendBean> list2=new ArrayList<MyIMFriendBean>();
	/**
	 * One friend row from list2[index]. The letter header stays hidden, the name is the nickname
	 * or else the IM login name, and a tap opens ChatActivity with both values.
	 */
	public View setFovlView(View convertView,final int index){
		View view=inflater.inflate(R.layout.im_friend_list_item, null);
		ImageView head=(ImageView) view.findViewById(R.id.im_item_head);
		TextView name=(TextView) view.findViewById(R.id.im_item_name);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.im_item_lin);
		TextView fiastChar = (TextView) view.findViewById(R.id.im_item_char);
		
		if(list2!=null&&list2.size()>0){
			fiastChar.setVisibility(View.GONE);
			hjrImageLoader.loadImage(IMAGE_HOST+list2.get(index).getIcons(), head, true, true);
			String nick=list2.get(index).getNickName();
			if(!StringUtils.isEmpty(nick)){
				name.setText(list2.get(index).getNickName());
			}else{
				name.setText(list2.get(index).getIMLoginName());
			}
			linearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserCenterActivity2.this, ChatActivity.class);
					intent.putExtra("userId",list2.get(index).getIMLoginName());
					intent.putExtra("usernick",list2.get(index).getNickName());
					startActivity(intent);
				}
			});
		}
		return view;
	}
	
	/**
	 * Follow request for foucsID under the viewer's id, with a submitting dialog. Success needs
	 * error code "0" and a status other than "0"; then getInfoData(2) reloads the profile so the
	 * buttons show the new hasFocus. ld is nulled after closing, so later handlers find no dialog
	 * to close.
	 */
	public void addfoucs(final int foucsID){
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					if (ld!=null) {
						ld.closeDialog();
						ld=null;
					}
					ResultObj resultObj=(ResultObj) msg.obj;
					if (resultObj!=null&&resultObj.getErrorCode().equals("0")) {
						StringUtils.savelogin_info(UserCenterActivity2.this, "token", resultObj.getToken());
						ResultBean bean = resultObj.getResponseParams();
						if (bean!=null&&!bean.getStatus().equals("0")) {
							AppUtil.showMToast(UserCenterActivity2.this, "关注成功");
							getInfoData(2);  //重新获取下数据。
						}else{
							AppUtil.showMToast(UserCenterActivity2.this, "关注失败");
						}
					}else if(resultObj!=null){
						AppUtil.showMToast(UserCenterActivity2.this, resultObj.getErrorMsg());
					}else{
						AppUtil.showMToast(UserCenterActivity2.this, "关注失败");
					}
				}
			}
		};
		ld=new LoadDialog(this, "正在提交");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ResultObj resultObj=JsonUtil.addFoucs(System.currentTimeMillis(), StringUtils.getUserid(UserCenterActivity2.this), myApplication, foucsID);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Mirror of addfoucs for unfollowing, except that success requires the status to equal "1".
	 */
	public void cencelfoucs(final int foucsID){
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					if (ld!=null) {
						ld.closeDialog();
						ld=null;
					}
					ResultObj resultObj=(ResultObj) msg.obj;
					if (resultObj!=null&&resultObj.getErrorCode().equals("0")) {
						StringUtils.savelogin_info(UserCenterActivity2.this, "token", resultObj.getToken());
						ResultBean bean = resultObj.getResponseParams();
						if (bean!=null&&bean.getStatus().equals("1")) {
							AppUtil.showMToast(UserCenterActivity2.this, "取消关注成功");
							getInfoData(2);  //重新获取下数据。
						}else{
							AppUtil.showMToast(UserCenterActivity2.this, "取消关注失败");
						}
					}else if(resultObj!=null){
						AppUtil.showMToast(UserCenterActivity2.this, resultObj.getErrorMsg());
					}else{
						AppUtil.showMToast(UserCenterActivity2.this, "取消关注失败");
					}
				}
			}
		};
		ld=new LoadDialog(this, "正在提交");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ResultObj resultObj=JsonUtil.cencelFoucs(System.currentTimeMillis(), StringUtils.getUserid(UserCenterActivity2.this), myApplication, foucsID);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Confirmation dialog showing the given text. Cancel only dismisses; confirm asks
	 * ImToFriendUtiles.cancelEvent to end EventID, passing outhandler and the row index, then
	 * dismisses. outhandler's what 5 branch reloads hd_list page 1.
	 */
	private void exitDialog(String center,final String EventID,final int index){
		View view=LayoutInflater.from(this).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao=(TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren=(TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center=(TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(center);
		final Dialog dialog=new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		queren.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImToFriendUtiles.cancelEvent(myApplication, Long.parseLong(EventID), 2, UserCenterActivity2.this, outhandler, index);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sizes a GridView as one horizontal row: its width is the image count times 104 dp, and each
	 * column is 100 dp. For example, 3 images at density 2.0 give a 624 px grid with 200 px
	 * columns.
	 */
	private void setGridView(List<String> path,GridView info_dt_grid) {
		int size = path.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size *(length +4)* density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		info_dt_grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		info_dt_grid.setColumnWidth(itemWidth); // 设置列表项宽
		info_dt_grid.setHorizontalSpacing(5); // 设置列表项水平间距
		info_dt_grid.setStretchMode(GridView.NO_STRETCH);
		// One column per image keeps all items on a single scrolling row.
		info_dt_grid.setNumColumns(size); // 设置列数量=列表集合数
		GridViewLoadImaAdater ada=new GridViewLoadImaAdater(path, this);
		info_dt_grid.setAdapter(ada);
	}
	
	
}
