/*
 * Shows one event's details, fetched by the EventID intent extra, and lets the user act on it:
 * sign up, quit, end or close it, like it, comment on it, forward it and share it. Each request
 * made here runs on a new thread and posts its result to a Handler made on the main thread. That
 * Handler closes the shared LoadDialog ld, stores the returned token and updates the views.
 * getData fills eventDetailsObj and passes it to setData, which picks labels, visibility and grids
 * from its fields. Several click handlers read that same object and return early while it is still
 * null.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnovia.BuddhaFriend.Entity.CommentBean;
import com.velnovia.BuddhaFriend.Entity.EventDetailsObj;
import com.velnovia.BuddhaFriend.Entity.EventObj;
import com.velnovia.BuddhaFriend.Entity.FriendsBean;
import com.velnovia.BuddhaFriend.Entity.PraiseUser;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.ShareUrlObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.Frag1InfoAdapter;
import com.velnovia.BuddhaFriend.adapter.GridViewAdapter;
import com.velnovia.BuddhaFriend.adapter.GridViewLoadImaAdater;
import com.velnovia.BuddhaFriend.adapter.ZanGridViewAdapter;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.umeng.UmengShareUtil;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.ZanPingLunUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.DialogPopupWindows;
import com.velnovia.BuddhaFriend.view.ShareDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 活动详情
 */
public class EventDetailsActivity extends Activity  {
	ImageView frag2_hd_head,frag2_hd_send,frag2_hd_dashiimg;
	RelativeLayout event_inmain;
	HJRImageLoader hjrImageLoader;
	MyApplication myApplication;
	ListView frag2_hd_listview;
	TextView frag2_hd_zan,frag2_hd_pl,frag2_hd_bnt,frag2_hd_zan_t;
	TextView frag2_hd_name,frag2_hd_address,frag2_hd_time,
			frag2_hd_center,frag2_hd_miaosu,frag2_hd_person_count,
			frag2_hd_feiyong,frag2_hd_tqjl,frag2_hd_bmrs,frag2_hd_quxiao_bnt;
	/**
	 * Details from the last successful load. Null until then, and replaced as a whole on each
	 * reload.
	 */
	EventDetailsObj eventDetailsObj;
	/**
	 * Latest raw details response, kept even when its error code is not "0".
	 */
	EventObj eventObj;
	ShareDialog share_dialog;
	private long ParentReviewID;//评论信息的时候 父类信息
	private long ATUserID;//回复用户信息的时候 用户id
	private boolean isReplyAtUser = false; // 是否回复用户
	LinearLayout fragmain_dialog_zf,fragmain_dialog_pl,fragmain_dialog_zan;
	LinearLayout event_pic_img;
	LinearLayout frag2_hd_zan_lin;
	GridView frag2_hd__zan_grid;
	LinearLayout frag2_hd_headimg_lin;
	LinearLayout frag2_hd_back,title_share;
	/**
	 * One loading dialog shared by every request. Each request that creates a new one replaces the
	 * reference, and the response handlers close it.
	 */
	LoadDialog ld;
	GridView event_pic_gridview_img;
	RelativeLayout chat_bottom;
	 /**
	  * Kept as a string. It is parsed with Long.parseLong on the loading thread, so a missing or
	  * non-numeric extra fails there.
	  */
	 String EventID;
	EditText et_sendmessage;
	/**
	 * When the intent sets this to true, the comment input bar is already visible when the screen
	 * opens.
	 */
	boolean dialog_in=false;
	TextView chatmulti_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_details);
		EventID = getIntent().getStringExtra("EventID");
		dialog_in = getIntent().getBooleanExtra("dialog_in",false);
		myApplication = (MyApplication) getApplicationContext();
		// init must run before setCenter, because the listeners are attached to the views that
		// init looks up.
		init();
		setCenter();
		openedAt=System.currentTimeMillis();
		getData(1);

		if(dialog_in){
			chat_bottom.setVisibility(View.VISIBLE);
		}else {
			chat_bottom.setVisibility(View.GONE);
		}
	    // hjrImageLoader is assigned after getData has started. setData still finds it set,
	    // because the result reaches setData as a message that the main thread handles only after
	    // onCreate returns.
	    hjrImageLoader = HJRImageLoader.getInstance(1,HJRImageLoader.Type.LIFO);
	}
	@SuppressLint("ResourceAsColor")
	private void setData(EventDetailsObj eventDetailsObj){
		List<PraiseUser> praiseUsers = eventDetailsObj.getPraiseUser();
		// The praise header and grid are shown only when at least one user has liked the event.
		// Otherwise both are hidden.
		if(praiseUsers!=null && praiseUsers.size()>0){
			frag2_hd_zan_t.setText("点赞用户");
			frag2_hd_zan_t.setVisibility(View.VISIBLE);
			frag2_hd_zan_lin.setVisibility(View.VISIBLE);
			setGridView2(praiseUsers);
		}else {
			frag2_hd_zan_t.setVisibility(View.GONE);
			frag2_hd_zan_lin.setVisibility(View.GONE);

		}
		//用户头像
		String head = eventDetailsObj.getIcons();
		// The avatar is loaded only when StringUtils.isImage accepts the name. The URL is
		// UrlUtil.IMG_USR followed by that name.
		if(StringUtils.isImage(head)){
			hjrImageLoader.loadImage(UrlUtil.IMG_USR+head,frag2_hd_head,true,true);
		}
		String user_id = eventDetailsObj.getUserId();//活动发布人id
		String EventStatus = eventDetailsObj.getEventStatus();//1进行中 2 成功 3已关闭
		String isjoin = eventDetailsObj.getCurrentUserIsMember();//1报名了 0没有报名
		String renshu = eventDetailsObj.getLimitednumber();
		if(EventStatus.equals("1")){
			// Compares the publisher id with the logged-in id turned into a string, so both must
			// be in the same plain decimal form to match.
			if(user_id.equals(StringUtils.getUserid(EventDetailsActivity.this)+"")){
				frag2_hd_quxiao_bnt.setText("关闭活动");
				frag2_hd_bnt.setText("结束活动");
				frag2_hd_quxiao_bnt.setVisibility(View.VISIBLE);
			}else{
				if(isjoin.equals("1")){//已报名
					frag2_hd_bnt.setText("已报名");
					frag2_hd_quxiao_bnt.setText("退出活动");
					frag2_hd_quxiao_bnt.setVisibility(View.VISIBLE);
				}else{//没有报名
					String num = eventDetailsObj.getLimitednumber();
					String yb_num = eventDetailsObj.getWillNum();
					// The event counts as full only when the limit is not "0" and equals the
					// sign-up count as a string. Example: limit "20" with willNum "20" shows the
					// full label, while limit "0" never does.
					if(renshu!=null && !renshu.equals("0") && num.equals(yb_num)){
						frag2_hd_bnt.setText("报名人数已满");
					}else{
						frag2_hd_bnt.setText("(已报名"+eventDetailsObj.getWillNum()+"人)报名活动");
						frag2_hd_quxiao_bnt.setVisibility(View.GONE);
					}
				}
			}
		}else if(EventStatus.equals("2") || EventStatus.equals("3")){
			frag2_hd_quxiao_bnt.setVisibility(View.GONE);
			String s = EventStatus.equals("2")?"活动已结束":"活动已关闭";
			frag2_hd_bnt.setText(s);
		}
		List<FriendsBean> friendsb = eventDetailsObj.getFriends();
		// Sign-up avatars and the count text appear only when the friends list has entries.
		if(friendsb!=null&& friendsb.size()>0){
			frag2_hd_headimg_lin.setVisibility(View.VISIBLE);
			frag2_hd_bmrs.setText("已报名"+eventDetailsObj.getWillNum()+"人");
			setGridView(friendsb);
		}else {
			frag2_hd_bmrs.setText("还未有人报名");
			frag2_hd_headimg_lin.setVisibility(View.GONE);
		}
		frag2_hd_name.setText(eventDetailsObj.getNickName());
		frag2_hd_address.setText(eventDetailsObj.getCityName());
		if(!StringUtils.isEmpty(eventDetailsObj.getReleasetime())){
			// Releasetime must be a numeric string. Long.parseLong throws on anything else that is
			// not empty.
			frag2_hd_time.setText(StringUtils.getDateStr(Long
					.parseLong(eventDetailsObj.getReleasetime())));
		}
		frag2_hd_center.setText(eventDetailsObj.getEventTiele());
		frag2_hd_miaosu.setText("内容："+eventDetailsObj.getContent()+
								"\n地址："+eventDetailsObj.getEventAddress()+
								"\n时间："+eventDetailsObj.getEventStartTime()+
								" - "+eventDetailsObj.getEventEndTime());
		List<String> imgpath = eventDetailsObj.getPicPath();
		if(imgpath!=null&&imgpath.size()>0){
			event_pic_img.setVisibility(View.VISIBLE);
			event_pic_gridview_img.setAdapter(new GridViewLoadImaAdater(imgpath,this));
		}else {
			event_pic_img.setVisibility(View.GONE);
		}
		String isdashi = eventDetailsObj.getUserType();
		// User type "2" gets one badge and a gold name colour. Every other value gets the other
		// badge and the green colour.
		if(isdashi.equals("2")){
			frag2_hd_dashiimg.setBackgroundResource(R.drawable.dashi);
			frag2_hd_name.setTextColor(Color.parseColor("#C19E55"));
		}else{
			frag2_hd_dashiimg.setBackgroundResource(R.drawable.fofaaihaozhe);
			frag2_hd_name.setTextColor(Color.parseColor("#40B3A3"));
		}
		// A limit of "0" is shown as unlimited. Any other value is shown as that number of people.
		if(renshu!=null && renshu.equals("0")){
			frag2_hd_person_count.setText("不限");
		}else {
			frag2_hd_person_count.setText(eventDetailsObj.getLimitednumber() + "人");
		}
		frag2_hd_feiyong.setText(eventDetailsObj.getCost());


		if(!StringUtils.isEmpty(eventDetailsObj.getLatitude())&&
				!StringUtils.isEmpty(eventDetailsObj.getLongitude())){
			// Parsed only when both coordinates are non-empty. A non-numeric value still throws
			// here.
			double lat = Double.parseDouble(eventDetailsObj.getLatitude());
			double lng = Double.parseDouble(eventDetailsObj.getLongitude());
			LatLng ll = new LatLng(lat, lng);
        	// The pattern has no fraction digits, so distances are rounded to whole units.
        	DecimalFormat df  = new DecimalFormat("######0");
			if (!StringUtils.isEmpty(MyLocationListener.getlatitude + "") && !StringUtils.isEmpty(MyLocationListener.getlongitude + "")) {
				double dd = DistanceUtil.getDistance(ll,
						new LatLng(MyLocationListener.getlatitude, MyLocationListener.getlongitude));
				// Example: 734.6 shows as "735m", while 1530 becomes 1.53 and shows as "2Km".
				if (dd < 1000) {
					frag2_hd_tqjl.setText(df.format(dd) + "m");
				} else {
					frag2_hd_tqjl.setText(df.format(dd / 1000.0) + "Km");
				}
			}
		}


		
		frag2_hd_zan.setText(eventDetailsObj.getSupportCount()+"个赞");//赞个数
		frag2_hd_pl.setText(eventDetailsObj.getCommentCount()+"个评论");//评论个数

		// The comment adapter is replaced only when the list has entries. With an empty list the
		// previous adapter stays in place.
		if(eventDetailsObj.getCommentList()!=null && eventDetailsObj.getCommentList().size()>0){
			List<CommentBean> commentList = eventDetailsObj.getCommentList();
			frag2_hd_listview.setAdapter(new Frag1InfoAdapter(commentList,this,3));
		}

			// openedAt is set only in onCreate, so on reloads this time is measured from when the
			// activity was created, not from the reload.
			String s =String.valueOf(System.currentTimeMillis()-openedAt);
			Log.e("处理完逻辑显示完成：",s+"毫秒");

	}
	long openedAt=0;
	/**
	 * Looks up every view once. setCenter and setData use these fields, so this must run first.
	 */
	private void init() {
		event_inmain = (RelativeLayout) findViewById(R.id.event_inmain);
		frag2_hd_zan_t = (TextView) findViewById(R.id.frag2_hd_zan_t);
		frag2_hd_zan_lin = (LinearLayout) findViewById(R.id.frag2_hd_zan_lin);
		frag2_hd__zan_grid = (GridView) findViewById(R.id.frag2_hd__zan_grid);
		frag2_hd_back = (LinearLayout) findViewById(R.id.frag2_hd_back);
		frag2_hd_headimg_lin = (LinearLayout) findViewById(R.id.frag2_hd_headimg_lin);
		fragmain_dialog_zf=(LinearLayout) findViewById(R.id.fragmain_dialog_zf);
		fragmain_dialog_pl=(LinearLayout) findViewById(R.id.fragmain_dialog_pl);
		fragmain_dialog_zan=(LinearLayout) findViewById(R.id.fragmain_dialog_zan);
		event_pic_img=(LinearLayout) findViewById(R.id.event_pic_img);
		title_share=(LinearLayout) findViewById(R.id.title_share);
		frag2_hd_quxiao_bnt=(TextView) findViewById(R.id.frag2_hd_quxiao_bnt);
		frag2_hd_head = (ImageView) findViewById(R.id.frag2_hd_head);
		frag2_hd_dashiimg = (ImageView) findViewById(R.id.frag2_hd_dashiimg);
		frag2_hd_send = (ImageView) findViewById(R.id.frag2_hd_send);
		frag2_hd_name = (TextView) findViewById(R.id.frag2_hd_name);
		frag2_hd_address = (TextView) findViewById(R.id.frag2_hd_address);
		frag2_hd_time = (TextView) findViewById(R.id.frag2_hd_time);
		frag2_hd_center = (TextView) findViewById(R.id.frag2_hd_center);
		frag2_hd_miaosu = (TextView) findViewById(R.id.frag2_hd_miaosu);
		frag2_hd_person_count = (TextView) findViewById(R.id.frag2_hd_person_count);
		frag2_hd_feiyong = (TextView) findViewById(R.id.frag2_hd_feiyong);
		frag2_hd_tqjl = (TextView) findViewById(R.id.frag2_hd_tqjl);
		frag2_hd_zan = (TextView) findViewById(R.id.frag2_hd_zan);
		frag2_hd_pl = (TextView) findViewById(R.id.frag2_hd_pl);
		frag2_hd_bnt = (TextView) findViewById(R.id.frag2_hd_bnt);
		frag2_hd_bmrs = (TextView) findViewById(R.id.frag2_hd_bmrs);
		chatmulti_send = (TextView) findViewById(R.id.chatmulti_send);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		frag2_hd_grid = (GridView) findViewById(R.id.frag2_hd_grid);
		frag2_hd_listview = (ListView) findViewById(R.id.frag2_hd_listview);
		chat_bottom = (RelativeLayout) findViewById(R.id.chat_bottom);
		event_pic_gridview_img = (GridView) findViewById(R.id.event_pic_gridview_img);
	}

	GridView frag2_hd_grid;
	/**
	 * Attaches all click listeners. They read eventDetailsObj when clicked, not when attached, so
	 * they always act on the latest loaded details.
	 */
	private void setCenter() {
		event_inmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(eventDetailsObj!=null){
					Intent intent = new Intent(EventDetailsActivity.this,UserCenterActivity2.class).
							putExtra("user_id", Integer.parseInt(eventDetailsObj.getUserId()));
					startActivity(intent);
				}
			}
		});
		frag2_hd_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frag2_hd_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(eventDetailsObj==null){
					return;
				}
				// The popup is told that the user has already liked the event unless
				// CurrentUserPraise is exactly "0".
				boolean is_zan = !eventDetailsObj.getCurrentUserPraise().equals("0");
				//实例化DialogPopupWindows
				dialogPopupWindows = new DialogPopupWindows(is_zan,EventDetailsActivity.this, itemsOnClick);
				//显示窗口
				dialogPopupWindows.mMenuView.measure(0, 0);
		        // measure(0, 0) uses unspecified specs, which gives the popup's natural size
		        // before it is shown.
		        int popupWidth = dialogPopupWindows.mMenuView.getMeasuredWidth();
		        int popupHeight =dialogPopupWindows.mMenuView.getMeasuredHeight();
		        int[] location = new int[2];
		        frag2_hd_send.getLocationOnScreen(location);
		        // Places the popup to the left of the icon and slightly above it. Example: icon at
		        // (900, 400) with a 300x180 popup gives (600, 380).
		        dialogPopupWindows.showAtLocation(frag2_hd_send, Gravity.NO_GRAVITY,
		        		  (location[0] - popupWidth) ,
		        		  location[1] - popupHeight/9);
			}
		});
		chatmulti_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(eventDetailsObj==null){
					return;
				}
				// Without a reply target the comment goes to the event itself, with parent and
				// at-user ids of 0. Otherwise it uses the stored ParentReviewID and ATUserID.
				if(!isReplyAtUser){
					ZanPingLunUtil.sendEventCommentCenter(EventDetailsActivity.this, myApplication,
							et_sendmessage, Long.parseLong(
									eventDetailsObj.getEventID()),
							Long.parseLong(eventDetailsObj.getUserId()),
							0, 0, handler, 2);
				}else {
					ZanPingLunUtil.sendEventCommentCenter(EventDetailsActivity.this, myApplication, et_sendmessage, Long.parseLong(eventDetailsObj.getEventID()),
							Long.parseLong(eventDetailsObj.getUserId()), ParentReviewID, ATUserID, handler, 2);
				}
				// The input bar is hidden right after the send call, whatever that call's outcome.
				chat_bottom.setVisibility(View.GONE);
			}
		});
		frag2_hd_quxiao_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(eventDetailsObj==null){
						return;
					}
					//1进行中2成功3关闭
					String EventStatus = eventDetailsObj.getEventStatus();
					// In progress, the publisher gets the close confirmation (type 3) and anyone
					// else gets the quit confirmation (type 1). Other states only show a toast.
					if(EventStatus.equals("1")){
						String user_id = eventDetailsObj.getUserId();
						if(user_id.equals(StringUtils.getUserid(EventDetailsActivity.this)+"")){
							exitDialog("确定取消本次活动？",3);
						}else{
							exitDialog("确定退出本次活动？",1);
						}
					}else {
						String s = EventStatus.equals("2")?"活动已结束":"活动已关闭";
						AppUtil.showMToast(EventDetailsActivity.this,s);
					}
			}
		});
		
		frag2_hd_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(eventDetailsObj==null){
					return;
				}
				String EventStatus = eventDetailsObj.getEventStatus();
				if(EventStatus.equals("1")){
					String user_id = eventDetailsObj.getUserId();
					if(user_id.equals(StringUtils.getUserid(EventDetailsActivity.this)+"")){//判断是否是自己
						exitDialog("确定结束本次活动？",2);
					}else{//判断是否报名已满
						String num = eventDetailsObj.getLimitednumber();
						String yb_num = eventDetailsObj.getWillNum();
						// A non-owner opens the sign-up screen only when the event is not full. On
						// a full event the tap does nothing. Request code 30 is matched in
						// onActivityResult.
						if(num==null || num.equals("0") || !num.equals(yb_num)){
							startActivityForResult(new Intent(EventDetailsActivity.this, EventApplyActivity.class).
									putExtra("name",eventDetailsObj.getContent()).
									putExtra("cost",eventDetailsObj.getCost()).
									putExtra("Limitednumber",eventDetailsObj.getLimitednumber()).
									putExtra("eventid",eventDetailsObj.getEventID()),30);
						}
					}

				}else {
					String s = EventStatus.equals("2")?"活动已结束":"活动已关闭";
					AppUtil.showMToast(EventDetailsActivity.this,s);
				}
			}
		});
		title_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new share dialog is created on each tap, and shaerOnClick dismisses it when an
				// item is picked.
				share_dialog = new ShareDialog(EventDetailsActivity.this,
						shaerOnClick);
				share_dialog.showAtLocation((View) findViewById(R.id.event_details_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	DialogPopupWindows dialogPopupWindows;
	/**
	 * Confirmation dialog whose action depends on type: 1 quits the event, 2 ends it (status 2), 3
	 * closes it (status 3). Cancel only dismisses it.
	 */
	private void exitDialog(String center,final int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(center);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The event id is read from eventDetailsObj when confirm is tapped, not when
					// the dialog was built.
					if(type==1){
						exitEvent(Long.parseLong(eventDetailsObj.getEventID()));
					}else if(type==2){
						cancelEvent(Long.parseLong(eventDetailsObj.getEventID()),2);
					}else if(type==3){
						cancelEvent(Long.parseLong(eventDetailsObj.getEventID()),3);
					}
					dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Loads the details in the background. Type 1 shows a new loading dialog. Any other type shows
	 * none, for reloads where the caller has already cleared ld.
	 */
	private void getData(final int type){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(ld!=null){
					ld.closeDialog();
				}
				if(msg.what==1){
					// A null result is taken as a network failure. The token is saved from every
					// non-null response, even one carrying an error.
					eventObj = (EventObj) msg.obj;
					if (eventObj==null) {
						AppUtil.showMToast(EventDetailsActivity.this,
								""+getString(R.string.net_notwork));
					}else {
						StringUtils.savelogin_info(EventDetailsActivity.this,
								"token", eventObj.getToken());
						if (eventObj.getErrorCode().equals("0")) {
							// eventDetailsObj stays null until the first successful load. The
							// header, share and button handlers check it for null.
							eventDetailsObj = eventObj.getResponseParams();
							String s =String.valueOf(System.currentTimeMillis()-openedAt);
							Log.e("获取到数据耗时",s+"毫秒");
							setData(eventObj.getResponseParams());
						} else {
							AppUtil.showMToast(EventDetailsActivity.this,
									eventObj.getErrorMsg());
						}
					}
				}
			}
		};
		if(type==1){
			ld = new LoadDialog(EventDetailsActivity.this,"正在加载");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The current time, user id and application are passed through to the request,
				// along with the event id parsed from the intent string.
				EventObj eventObj = JsonUtil.getEventDetailsObj(System.currentTimeMillis(),
						StringUtils.getUserid(EventDetailsActivity.this),
						myApplication,Long.parseLong(EventID));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = eventObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Lays the sign-up avatars out in a single row: one column per user, each column 50dp wide,
	 * without stretching. The grid is given size*104dp of width so that row fits. Example: 3 users
	 * at density 2.0 give 624 px.
	 */
	private void setGridView(List<FriendsBean> friendsb){
		int size = friendsb.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (100 + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		frag2_hd_grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的重要属性
		frag2_hd_grid.setColumnWidth(AppUtil.dip2px(this,50)); // 设置列表项宽
		frag2_hd_grid.setStretchMode(GridView.NO_STRETCH);
		frag2_hd_grid.setNumColumns(size); // 设置列数量=列表集合数

		GridViewAdapter adapter = new GridViewAdapter(friendsb,
				this);
		frag2_hd_grid.setAdapter(adapter);
	}
	
	/**
	 * Same single-row layout as setGridView, applied to the grid of users who liked the event.
	 */
	private void setGridView2(List<PraiseUser> friendsb){
		int size = friendsb.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (100 + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		frag2_hd__zan_grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的重要属性
		frag2_hd__zan_grid.setColumnWidth(AppUtil.dip2px(this,50)); // 设置列表项宽
		frag2_hd__zan_grid.setStretchMode(GridView.NO_STRETCH);
		frag2_hd__zan_grid.setNumColumns(size); // 设置列数量=列表集合数

		ZanGridViewAdapter adapter = new ZanGridViewAdapter(friendsb,this);
		frag2_hd__zan_grid.setAdapter(adapter);
	}

	/**
	 * Sends the current user's quit request for the event. On success the details are reloaded so
	 * the buttons and counts reflect it.
	 */
	private void exitEvent(final long EventID){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					// ld is cleared after closing, so the getData(2) call below runs without
					// opening another dialog.
					if (ld != null) {
						ld.closeDialog();
						ld=null;
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if(resultObj!=null){
						StringUtils.saveToken(EventDetailsActivity.this, resultObj.getToken());
					}
					// Three outcomes: a null response shows the network-error text; an error code
					// other than "0" shows the server's message; status "1" shows the message and
					// reloads.
					if(resultObj!=null && resultObj.getErrorCode().equals("0")){
						ResultBean rb = resultObj.getResponseParams();
						if(rb!=null && rb.getStatus().equals("1")){
							AppUtil.showMToast(EventDetailsActivity.this,rb.getMsg());
							getData(2);//重新加载
						}else{
							String m = rb== null?"网络错误":rb.getMsg();
							AppUtil.showMToast(EventDetailsActivity.this,m);
						}
					}else{
						String s = resultObj == null?"网络错误":resultObj.getErrorMsg();
						AppUtil.showMToast(EventDetailsActivity.this,s);
					}
				}
			}
		};
		ld = new LoadDialog(EventDetailsActivity.this,"正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj resultObj = JsonUtil.exitEvent(System.currentTimeMillis(), StringUtils.getUserid(EventDetailsActivity.this),
						myApplication, EventID);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Ends or closes an event the current user published. EventStatus is the target state, 2 or 3,
	 * as chosen in exitDialog.
	 */
	private void cancelEvent(final long EventID,final int EventStatus){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					if (ld != null) {
						ld.closeDialog();
						ld=null;
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if(resultObj!=null){
						StringUtils.saveToken(EventDetailsActivity.this, resultObj.getToken());
					}
					if(resultObj!=null && resultObj.getErrorCode().equals("0")){
						ResultBean rb = resultObj.getResponseParams();
						if(rb!=null && rb.getStatus().equals("1")){
							AppUtil.showMToast(EventDetailsActivity.this,rb.getMsg());
							getData(2);//重新加载
						}else{
							String m = rb== null?"网络错误":rb.getMsg();
							AppUtil.showMToast(EventDetailsActivity.this,m);
						}
					}else{
						String s = resultObj == null?"网络错误":resultObj.getErrorMsg();
						AppUtil.showMToast(EventDetailsActivity.this,s);
					}
				}
			}
		};
		ld = new LoadDialog(EventDetailsActivity.this,"正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj resultObj = JsonUtil.cancelEvent(System.currentTimeMillis(), StringUtils.getUserid(EventDetailsActivity.this),
						myApplication, EventID,EventStatus);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Shared handler for like and comment results. what 1 applies a like locally, and what 2
	 * reloads the details with a loading dialog. The comment send passes this handler together
	 * with 2.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				AppUtil.showMToast(EventDetailsActivity.this,"点赞成功");
				eventDetailsObj.setCurrentUserPraise("1");
				// The stored count is parsed, incremented and stored back as text. Example: "12"
				// becomes "13".
				eventDetailsObj.setSupportCount(((Integer.parseInt(eventDetailsObj.getSupportCount())+1))+"");
				frag2_hd_zan.setText(eventDetailsObj.getSupportCount()+"个赞");
				// Adds the current user to the praise list using the saved nickname and icon, then
				// rebuilds the grid from the grown list.
				eventDetailsObj.getPraiseUser().add(new PraiseUser(StringUtils.getUserid(EventDetailsActivity.this)+"",
						StringUtils.getLoginInfo(EventDetailsActivity.this, "NickName"),
						StringUtils.getLoginInfo(EventDetailsActivity.this, "Icons")));

				List<PraiseUser> praiseUsers = eventDetailsObj.getPraiseUser();
				if(praiseUsers!=null && praiseUsers.size()>0){
					frag2_hd_zan_t.setText("点赞用户");
					frag2_hd_zan_t.setVisibility(View.VISIBLE);
					frag2_hd_zan_lin.setVisibility(View.VISIBLE);
					setGridView2(praiseUsers);
				}
			}else if(msg.what == 2){
				getData(1);
			}
		}
	};
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the input bar and popup first. This listener is reached only through the
			// popup, which opens only after details have loaded.
			chat_bottom.setVisibility(View.GONE);
			dialogPopupWindows.dismiss();
			switch (v.getId()) {
			case R.id.fragmain_dialog_zf:
				// The forwarded item uses the first event picture, or the publisher's avatar when
				// there are no pictures.
				String img_path = "";
				List<String> ArticlesPic = eventDetailsObj.getPicPath();
				if(ArticlesPic!=null && ArticlesPic.size()>0){
					img_path = ArticlesPic.get(0);
				}else {
					img_path = eventDetailsObj.getIcons();
				}
				ImToFriendUtiles.forwardActivty(EventDetailsActivity.this, eventDetailsObj.getNickName(),
						eventDetailsObj.getContent(), eventDetailsObj.getEventID(),3,2, img_path);
				break;
			case R.id.fragmain_dialog_pl:
				showCommentInput("回复主题");
				// Cleared after the input opens, so the next send goes to the event and not to a
				// user.
				isReplyAtUser = false;
				break;
			case R.id.fragmain_dialog_zan:
				if(!StringUtils.isEmpty(eventDetailsObj.getEventID()) &&
						!StringUtils.isEmpty(eventDetailsObj.getUserId())){
					// The like request gets this handler and 0. The message posted right after it
					// updates the count and grid at once, without waiting for that request.
					ZanPingLunUtil.eventDianZan(EventDetailsActivity.this, myApplication,
							Long.parseLong(eventDetailsObj.getEventID()),
							Long.parseLong(eventDetailsObj.getUserId()), handler,0);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads with a loading dialog only when the sign-up screen returns result code 31 for
		// request 30.
		if(requestCode == 30 && resultCode==31){
			getData(1);
		}
	}



	// --------------------分享----------------------------

	/**
	 * OnClickListener  
	 */
	private View.OnClickListener shaerOnClick = new View.OnClickListener(){
		// Maps each share item to a getShare type from 1 to 5. Every item does nothing while
		// eventDetailsObj is null.
		@Override
		public void onClick(View v) {
			share_dialog.dismiss();
			switch (v.getId()) {

			case R.id.share_qq:
				 if(eventDetailsObj!=null){
					 getShare(eventDetailsObj,1);
				 }
				break;
			case R.id.share_wx:
				if(eventDetailsObj!=null){
					getShare(eventDetailsObj,2);
				}
				break;
			case R.id.share_sina:
				if(eventDetailsObj!=null){
					getShare(eventDetailsObj,4);
				}  
				break;
			case R.id.share_friend_circle:
				if(eventDetailsObj!=null){
					getShare(eventDetailsObj,3);
				}   
				break;
			case R.id.share_sixin_qun:
				if(eventDetailsObj!=null){
					getShare(eventDetailsObj,5);
				}
				break;
		
			default:
				break;
			}


		} 
		
	};

	/**
	 * Requests a share URL for the event, then hands it to the share call or screen chosen by
	 * type.
	 */
	private void getShare(final EventDetailsObj eventDetailsObj,final int type){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// 取消ld
					if (ld != null) {
						ld.closeDialog();
						ld=null;
						ShareUrlObj shareUrlObj = (ShareUrlObj) msg.obj;
						if (shareUrlObj != null&&shareUrlObj.getErrorCode().equals("0")) {
							StringUtils.saveToken(EventDetailsActivity.this, shareUrlObj.getToken());
							if(shareUrlObj.getResponseParams()!=null){
								String img = "";
								List<String> ArticlesPic = eventDetailsObj.getPicPath();
								if(ArticlesPic!=null && ArticlesPic.size()>0){
									img = ArticlesPic.get(0);
								}else {
									img = eventDetailsObj.getIcons();
								}
								// Types 1 to 4 pass the share URL, the event content and the image
								// to UmengShareUtil with a different target constant. Type 5 opens
								// the recent-contacts screen instead.
								switch (type) {
								case 1:
									UmengShareUtil.share(EventDetailsActivity.this, UmengShareUtil.QQ_SHAER, shareUrlObj.getResponseParams().getShareArticleUrl(),"", eventDetailsObj.getContent(),img);
									break;
								case 2:
									UmengShareUtil.share(EventDetailsActivity.this, UmengShareUtil.WX_FRIEND, shareUrlObj.getResponseParams().getShareArticleUrl(),"", eventDetailsObj.getContent(),img);
									break;
								case 3:
									UmengShareUtil.share(EventDetailsActivity.this, UmengShareUtil.WX_FRIEND_Q, shareUrlObj.getResponseParams().getShareArticleUrl(),"", eventDetailsObj.getContent(),img);
									break;
								case 4:
									UmengShareUtil.share(EventDetailsActivity.this, UmengShareUtil.SINA_SHAER, shareUrlObj.getResponseParams().getShareArticleUrl(),"", eventDetailsObj.getContent(),img);
									break;
								case 5:
									Intent intent = new Intent(EventDetailsActivity.this, LatelyContactsActivity.class);
									intent.putExtra("title", eventDetailsObj.getNickName());
									intent.putExtra("shareCenter", eventDetailsObj.getContent());
									intent.putExtra("id", EventID);
									// Type 5 skips the share URL and passes the event id from the
									// intent along with type "3".
									intent.putExtra("type", "3");
									intent.putExtra("imageUrl", img);
									startActivity(intent);
									break;
								}
							}
						}else {
							AppUtil.showMToast(EventDetailsActivity.this,shareUrlObj!=null?shareUrlObj.getErrorMsg():"请求服务器失败");
						}
					}
				}
			}
		};
		ld = new LoadDialog(EventDetailsActivity.this,"请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShareUrlObj shareUrlObj = JsonUtil.getShareUrl(System.currentTimeMillis(), StringUtils.getUserid(EventDetailsActivity.this),
						myApplication,Integer.parseInt(eventDetailsObj.getEventID()),1, MyLocationListener.getlongitude, MyLocationListener.getlatitude);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj= shareUrlObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Reply target getters and setters. chatmulti_send reads these ids only when isReplyAtUser is
	 * true.
	 */
	public long getParentReviewID() {
		return ParentReviewID;
	}

	public void setParentReviewID(long parentReviewID) {
		ParentReviewID = parentReviewID;
	}

	public long getATUserID() {
		return ATUserID;
	}

	public void setATUserID(long aTUserID) {
		ATUserID = aTUserID;
	}
	public boolean isReplyAtUser() {
		return isReplyAtUser;
	}

	public void setReplyAtUser(boolean isReplyAtUser) {
		this.isReplyAtUser = isReplyAtUser;
	}

	/**
	 * Sets the prompt, shows the input bar and opens the keyboard on the message field.
	 */
	public void showCommentInput(String hitString) {
		et_sendmessage.setHint(hitString);
		chat_bottom.setVisibility(View.VISIBLE);
		showKeyboard(et_sendmessage);
	}
	public void showKeyboard(EditText editText){
		// The field is made focusable before requestFocus, which does not move focus to a view
		// that cannot take it. SHOW_FORCED then opens the keyboard for that field.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

	}
}
