/*
 * Shows the detail screen for one question whose ID comes in the launching Intent. Loading runs
 * off the main thread and ends in a Handler that stores the result in tiWenObj and
 * askzenDetailsObj, then calls setData to fill the header, pictures, the @-mentioned master's
 * answer, the other answers, the praise users, the distance and the comments. The click handlers
 * read askzenDetailsObj to praise, comment, forward, share, answer or delete, and several return
 * early until a load has succeeded. Each server call runs on a new Thread and posts its result to
 * a Handler, and the shared LoadDialog ld is closed there.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnovia.BuddhaFriend.Entity.AnswerList;
import com.velnovia.BuddhaFriend.Entity.AskzenDetailsObj;
import com.velnovia.BuddhaFriend.Entity.CommentBean;
import com.velnovia.BuddhaFriend.Entity.PraiseUser;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.ShareUrlObj;
import com.velnovia.BuddhaFriend.Entity.TiWenObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.Frag1InfoAdapter;
import com.velnovia.BuddhaFriend.adapter.GridViewLoadImaAdater;
import com.velnovia.BuddhaFriend.adapter.OrderAnswerAdapter;
import com.velnovia.BuddhaFriend.adapter.ZanGridViewAdapter;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.umeng.UmengShareUtil;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.ZanPingLunUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.DialogPopupWindows;
import com.velnovia.BuddhaFriend.view.MyListView;
import com.velnovia.BuddhaFriend.view.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问详情Activity
 */
public class QuestionActivity extends Activity{
	
	ImageView frag2_headimg_q;//头像
	TextView frag2_name_q,frag2_address_q,frag2_time_q,frag2_tiwen_q,frag2_center_q,frag2_dashi_name_q
	,frag2_isjiehuo_q,frag2_jiehuo_center_q,frag2_quli_q,frag2_zan_q,frag2_pl_q,frag2_user_more_tv
	,frag2_user_tw_center_tv,frag2_user_is_jh_tv;
	ListView frag2_listview;
	GridView question_gridview_img,question_gridview_img2;
	LinearLayout fragmain_dialog_zf,fragmain_dialog_pl,fragmain_dialog_zan,frag2_jiehuo_lin,question_info_img,question_info_img2
	,frag2_hd_zan_lin,frag2_user_order_ds;
	 LinearLayout title_share,frag1info_backlin;
	ImageView frag2_send,isdashi_img;
	ShareDialog share_dialog;
	DialogPopupWindows dialogPopupWindows;
	RelativeLayout chat_bottom,question_inmain;
	EditText et_sendmessage;
	TextView chatmulti_send,frag2_wlhd_bnt,frag2_hd_zan_t;
	/**
	 * Question ID read from the "QuestionID" extra; it is parsed with Long.parseLong or
	 * Integer.parseInt for every request, so it must be numeric.
	 */
	String QuestionID;
	MyApplication myApplication;
	/**
	 * Set only when a load returns error code "0"; null before that, which is why the click
	 * handlers check it.
	 */
	AskzenDetailsObj askzenDetailsObj;
	/**
	 * Last response wrapper. The loading thread writes it and the Handler overwrites it with the
	 * same object; the "more" button re-renders from it.
	 */
	TiWenObj tiWenObj;
	/**
	 * Loading dialog shared by getData, deleteArticle and getShare; each new request replaces it
	 * and its Handler closes it.
	 */
	LoadDialog ld;
	MyListView frag2_user_order_lv;
	GridView frag2_hd__zan_grid;
	HJRImageLoader hjrImageLoader;
	/**
	 * From the "dialog_in" extra; decides whether the comment input bar is visible when the screen
	 * opens.
	 */
	boolean dialog_in = false;
	/**
	 * Chooses the chatmulti_send branch: false comments on the question itself, true replies to a
	 * comment using AnswerreviewID and ATUserID set through the public setters below.
	 */
	private boolean isReplyAtUser = false;
	/**
	 * When false, the other-answers list shows at most two items and the "more" text; the
	 * "ShowAll" extra or a tap on "more" turns it on.
	 */
	private boolean ShowAll = false;//显示所有结果
	private long AnswerreviewID;//评论回复记录ID
	private long ATUserID;//评论用户ID
	
	/**
	 * init must run before setCenter and getData, because both attach listeners to or write into
	 * the views that init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		myApplication=(MyApplication) getApplicationContext(); 
		QuestionID=getIntent().getStringExtra("QuestionID");//问题ID
		dialog_in=getIntent().getBooleanExtra("dialog_in", false);
		hjrImageLoader = HJRImageLoader.getInstance(1, HJRImageLoader.Type.FIFO);
		ShowAll = getIntent().getBooleanExtra("ShowAll", false);
		init();
		setCenter();
		// Type 1 makes getData show the "正在加载" loading dialog while the request runs.
		getData(1);
		if(dialog_in){
			chat_bottom.setVisibility(View.VISIBLE);
		}else{
			chat_bottom.setVisibility(View.GONE);
		}
		// Gives focus to the avatar image so that et_sendmessage does not start out focused.
		frag2_headimg_q.setFocusable(true);
		frag2_headimg_q.setFocusableInTouchMode(true);
		frag2_headimg_q.requestFocus();
	}
	/**
	 * Lays the praise-user grid out as one horizontal row with one column per user. Its width is
	 * size * (100 + 4) * density pixels; for example 3 users at density 2 give 3 * 104 * 2 = 624
	 * px.
	 */
	private void setGridView2(List<PraiseUser> friendsb) {
			int size = friendsb.size();
			int length = 100;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) (size * (length + 4) * density);
			int itemWidth = (int) (length * density);
			LayoutParams params = new LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
			frag2_hd__zan_grid.setLayoutParams(params);
			// Each column is 50dp wide, converted with AppUtil.dip2px, and NO_STRETCH keeps
			// columns from widening to fill the 624 px set above.
			frag2_hd__zan_grid.setColumnWidth(AppUtil.dip2px(this, 50));
			frag2_hd__zan_grid.setStretchMode(GridView.NO_STRETCH);
			frag2_hd__zan_grid.setNumColumns(size);
			ZanGridViewAdapter adapter = new ZanGridViewAdapter(friendsb,this);
			frag2_hd__zan_grid.setAdapter(adapter);
	}
	//初始化
	private void init(){
		frag2_user_more_tv = (TextView) findViewById(R.id.frag2_user_more_tv);
		frag2_user_tw_center_tv = (TextView) findViewById(R.id.frag2_user_tw_center_tv);
		frag2_user_is_jh_tv = (TextView) findViewById(R.id.frag2_user_is_jh_tv);
		frag2_user_order_ds= (LinearLayout) findViewById(R.id.frag2_user_order_ds);
		frag2_user_order_lv= (MyListView) findViewById(R.id.frag2_user_order_lv);
		question_inmain=(RelativeLayout)findViewById(R.id.question_inmain);
		frag2_hd_zan_t= (TextView)findViewById(R.id.frag2_hd_zan_t);
		frag2_hd_zan_lin= (LinearLayout)findViewById(R.id.frag2_hd_zan_lin);
		frag2_hd__zan_grid= (GridView)findViewById(R.id.frag2_hd__zan_grid);
		title_share=(LinearLayout)findViewById(R.id.title_share);
		question_info_img=(LinearLayout)findViewById(R.id.question_info_img);
		question_info_img2=(LinearLayout)findViewById(R.id.question_info_img2);
		frag1info_backlin=(LinearLayout)findViewById(R.id.frag2info_backlin_q);
		frag2_jiehuo_lin=(LinearLayout)findViewById(R.id.frag2_jiehuo_lin);
		isdashi_img=(ImageView)findViewById(R.id.isdashi_img);
		frag2_headimg_q=(ImageView)findViewById(R.id.frag2_headimg_q);
		frag2_send=(ImageView)findViewById(R.id.frag2_send);
		frag2_name_q=(TextView)findViewById(R.id.frag2_name_q);
		frag2_address_q=(TextView)findViewById(R.id.frag2_address_q);
		frag2_time_q=(TextView)findViewById(R.id.frag2_time_q);
		frag2_tiwen_q=(TextView)findViewById(R.id.frag2_tiwen_q);
		frag2_center_q=(TextView)findViewById(R.id.frag2_center_q);
		frag2_dashi_name_q=(TextView)findViewById(R.id.frag2_dashi_name_q);
		frag2_isjiehuo_q=(TextView)findViewById(R.id.frag2_isjiehuo_q);
		frag2_jiehuo_center_q=(TextView)findViewById(R.id.frag2_jiehuo_center_q);
		frag2_quli_q=(TextView)findViewById(R.id.frag2_quli_q);
		frag2_zan_q=(TextView)findViewById(R.id.frag2_zan_q);
		frag2_pl_q=(TextView)findViewById(R.id.frag2_pl_q);
		frag2_listview=(ListView)findViewById(R.id.frag2_listview);
		fragmain_dialog_zf=(LinearLayout)findViewById(R.id.fragmain_dialog_zf);
		fragmain_dialog_pl=(LinearLayout)findViewById(R.id.fragmain_dialog_pl);
		fragmain_dialog_zan=(LinearLayout)findViewById(R.id.fragmain_dialog_zan);
		et_sendmessage=(EditText)findViewById(R.id.et_sendmessage);
		chat_bottom=(RelativeLayout)findViewById(R.id.chat_bottom);
		chatmulti_send=(TextView)findViewById(R.id.chatmulti_send);
		frag2_wlhd_bnt=(TextView)findViewById(R.id.frag2_wlhd_bnt);
		question_gridview_img=(GridView)findViewById(R.id.question_gridview_img);
		question_gridview_img2=(GridView)findViewById(R.id.question_gridview_img2);
	}
	//数据设置
	private void setData(final AskzenDetailsObj askzenDetailsObj){
		List<PraiseUser> praiseUsers = askzenDetailsObj.getPraiseUser();
		// The praise-user title and row are shown only when the list is non-empty; otherwise both
		// are hidden.
		if(praiseUsers!=null&&praiseUsers.size()>0){
			frag2_hd_zan_t.setText("点赞用户");
			frag2_hd_zan_t.setVisibility(View.VISIBLE);
			frag2_hd_zan_lin.setVisibility(View.VISIBLE);
			setGridView2(praiseUsers);
		}else{
			frag2_hd_zan_t.setVisibility(View.GONE);
			frag2_hd_zan_lin.setVisibility(View.GONE);
		}
		String head=askzenDetailsObj.getAuthorIcons();
		// The avatar loads only when StringUtils.isImage accepts the full URL built from
		// UrlUtil.IMG_USR plus the icon name.
		if(StringUtils.isImage(UrlUtil.IMG_USR+head)){
			hjrImageLoader.loadImage(UrlUtil.IMG_USR+head, frag2_headimg_q, true, true);
		}
		String isdashi=askzenDetailsObj.getUserType();
		// UserType "2" gets the dashi badge and a gold name color; any other value gets the
		// fofaaihaozhe badge and a teal color.
		if(isdashi.equals("2")){
			isdashi_img.setBackgroundResource(R.drawable.dashi);
			frag2_name_q.setTextColor(Color.parseColor("#C19E55"));
		}else{
			isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
			frag2_name_q.setTextColor(Color.parseColor("#40B3A3"));
		}
		frag2_name_q.setText(askzenDetailsObj.getAuthor());
		frag2_address_q.setText(askzenDetailsObj.getCityName());
		// Releasetime is parsed as a long number before formatting, so a non-empty value that is
		// not numeric throws NumberFormatException.
		if(!StringUtils.isEmpty(askzenDetailsObj.getReleasetime())){
			frag2_time_q.setText(StringUtils.getDateStr(Long.parseLong(askzenDetailsObj.getReleasetime())));
		}
		List<String> wc_pic=askzenDetailsObj.getArticlesPic();
		if(wc_pic!=null&&wc_pic.size()>0){
			question_info_img.setVisibility(View.VISIBLE);
			question_gridview_img.setAdapter(new GridViewLoadImaAdater(wc_pic, this));
		}else{
			question_info_img.setVisibility(View.GONE);
		}
		String name="请问@"+askzenDetailsObj.getATMasterUserName()+":";
        SpannableString style = new SpannableString(name);
        int color  =  Color.parseColor("#C29C55");
        // The span starts at index 2, the "@", so "@name:" is colored and "请问" keeps the default
        // color. For a name "慧明" the text is "请问@慧明:" (length 6), and the span covers indices 2 to
        // 6.
        style.setSpan(new ForegroundColorSpan(color), 2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        frag2_tiwen_q.setText(style);
		frag2_user_tw_center_tv.setText("\t\t\t\t"+askzenDetailsObj.getTopic());
		frag2_center_q.setText(askzenDetailsObj.getContent());
		final List<AnswerList> answerLists =askzenDetailsObj.getAnswerList();
		if(answerLists!=null&&answerLists.size()>0){
			int dashi_index=-1;
			// Looks for the first answer whose UserID equals the @-mentioned master's ID. Finding
			// it fills the highlighted answer section, records its index in dashi_index and leaves
			// the loop.
			String id=askzenDetailsObj.getATMasterUserId();	//@的大师ID与回答问题的大师ID比较，相等则是大师回答
			for(int i=0;i<answerLists.size();i++){
				if(answerLists.get(i).getUserID().equals(id)){ //@的大师ID与回答问题的大师ID比较
					dashi_index=i;
					frag2_jiehuo_lin.setVisibility(View.VISIBLE);
					frag2_dashi_name_q.setTextColor(Color.parseColor("#C19E55"));
					// Copied into a final local because the anonymous listener below needs the
					// index after the loop variable changes.
					final int ii=i;
					frag2_dashi_name_q.setText(answerLists.get(ii).getBuddhistName());
					frag2_jiehuo_center_q.setText(answerLists.get(ii).getContent());
					List<String> path=answerLists.get(i).getAnswerPic();
					if(path!=null&&path.size()>0){
						question_info_img2.setVisibility(View.VISIBLE);
						question_gridview_img2.setAdapter(new GridViewLoadImaAdater(path, this));
					}else{
						question_info_img2.setVisibility(View.GONE);
					}
					frag2_dashi_name_q.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The answerer's UserID is parsed as an int for the profile screen, so
							// it must be numeric.
							Intent intent=new Intent(QuestionActivity.this, UserCenterActivity2.class).putExtra("user_id", Integer.parseInt(answerLists.get(ii).getUserID()));
							startActivity(intent);
						}
					});
					break;
				}
			}
			// No answer came from the mentioned master, so every answer goes to the ordinary list:
			// for example, 5 answers without ShowAll show the first 2 plus the "more" text.
			if(dashi_index==-1){//@的大师没有回答问题时
				frag2_jiehuo_lin.setVisibility(View.GONE);
				frag2_wlhd_bnt.setText(askzenDetailsObj.getATMasterUserName()+"大师未解惑，我来回答");
				frag2_user_is_jh_tv.setVisibility(View.GONE);
				if(answerLists.size()>2&&!ShowAll){
					frag2_user_more_tv.setVisibility(View.VISIBLE);
					frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(answerLists.subList(0, 2), this, askzenDetailsObj.getAuthor()));
				}else{
					frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(answerLists, this, askzenDetailsObj.getAuthor()));
					frag2_user_more_tv.setVisibility(View.GONE);
				}
				frag2_user_order_ds.setVisibility(View.VISIBLE);
			}else{//@的大师已经回答问题时
				frag2_jiehuo_lin.setVisibility(View.VISIBLE);
				frag2_wlhd_bnt.setText(askzenDetailsObj.getATMasterUserName()+"已回答，我来回答");
				frag2_user_is_jh_tv.setVisibility(View.VISIBLE);
				// Copies the answers and drops the master's one by index, so the ordinary list
				// does not repeat it. With 5 answers and the master at index 1, 4 remain; without
				// ShowAll the first 2 are shown and "more" appears.
				List<AnswerList> temList = new ArrayList<AnswerList>();
				temList.clear();
				temList.addAll(answerLists);
				temList.remove(dashi_index);
				if(temList.size()>0){
					if(temList.size()>2&&!ShowAll){
						frag2_user_more_tv.setVisibility(View.VISIBLE);
						frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(temList.subList(0, 2), this, askzenDetailsObj.getAuthor()));
					}else{
						frag2_user_order_lv.setAdapter(new OrderAnswerAdapter(temList, this, askzenDetailsObj.getAuthor()));
						frag2_user_more_tv.setVisibility(View.GONE);
					}
					frag2_user_order_ds.setVisibility(View.VISIBLE);
				}else{
					frag2_user_order_ds.setVisibility(View.GONE);
				}
			}
		}else{
			// No answers at all: the master section, the answered label and the answer list are
			// hidden, and only the invite-to-answer text stays.
			question_info_img2.setVisibility(View.GONE);
			frag2_jiehuo_lin.setVisibility(View.GONE);
			frag2_user_is_jh_tv.setVisibility(View.GONE);
			frag2_wlhd_bnt.setText("无大师回答，我来解惑... ...");
			frag2_wlhd_bnt.setVisibility(View.VISIBLE);
			frag2_user_order_ds.setVisibility(View.GONE);
		}
		// Re-renders from tiWenObj with ShowAll set, so both branches above take the full-list
		// path and hide "more".
		frag2_user_more_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiWenObj!=null){
					ShowAll=true;
					setData(tiWenObj.getResponseParams());
				}
			}
		});
		frag2_wlhd_bnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int userid=StringUtils.getUserid(QuestionActivity.this);
				// Only a user who is not the author may answer, and only when the stored login
				// UserType is "2", the same value that marks a master above.
				if(!askzenDetailsObj.getAuthorId().equals(userid+"")){//只能回答别人的问题
					if(StringUtils.getLoginInfo(QuestionActivity.this, "UserType").equals("2")){
						Intent intent=new Intent(QuestionActivity.this, AnswerJieHuoActivity.class);
						intent.putExtra("head", askzenDetailsObj.getAuthorIcons());
						intent.putExtra("name", askzenDetailsObj.getAuthor());
						intent.putExtra("city", askzenDetailsObj.getCityName());
						intent.putExtra("time", askzenDetailsObj.getReleasetime());
						intent.putExtra("topic", askzenDetailsObj.getTopic());
						intent.putExtra("center", askzenDetailsObj.getContent());
						intent.putExtra("id", askzenDetailsObj.getArticleID());
						intent.putExtra("AuthorId", askzenDetailsObj.getAuthorId());
						// Request code 100 is matched in onActivityResult, which reloads the
						// question when the answer screen returns result code 20.
						startActivityForResult(intent, 100);
					}else{
						AppUtil.showMToast(QuestionActivity.this, "您不是大师，不能回答此问题");
					}
				}else{
					AppUtil.showMToast(QuestionActivity.this, "不能自己回答自己的问题");
				}
			}
		});
		//计算距离
		if(!StringUtils.isEmpty(askzenDetailsObj.getLatitude())&&!StringUtils.isEmpty(askzenDetailsObj.getLongitude())){
			double lat=Double.parseDouble(askzenDetailsObj.getLatitude());
			double lng=Double.parseDouble(askzenDetailsObj.getLongitude());
			LatLng ll=new LatLng(lat, lng);
			// The pattern keeps no decimals, so the output is rounded to a whole number. For
			// example, 850.4 m shows "850m" and 2400 m shows "2Km".
			DecimalFormat df=new DecimalFormat("######0");
			// The location fields are doubles concatenated to strings, so this check tests the
			// text of those numbers, not whether a fix exists.
			if(!StringUtils.isEmpty(myApplication.locationListener.getlatitude+"")&&!
					StringUtils.isEmpty(myApplication.locationListener.getlongitude+"")){
				double dd=DistanceUtil.getDistance(ll, new LatLng(myApplication.locationListener.getlatitude, myApplication.locationListener.getlongitude));
				if(dd<1000){
					frag2_quli_q.setText(df.format(dd)+"m");
				}else{
					frag2_quli_q.setText(df.format(dd/1000)+"Km");
				}
			}
		}
		frag2_zan_q.setText(askzenDetailsObj.getSupportCount()+"个赞");
		frag2_pl_q.setText(askzenDetailsObj.getCommentCount()+"个评论");
		final List<CommentBean> list=askzenDetailsObj.getCommentList();
		// The comment list adapter is set only when comments exist; with none, the list keeps
		// whatever adapter it already had.
		if(list!=null&&list.size()>0){
			frag2_listview.setAdapter(new Frag1InfoAdapter(list, this, 2));
		}
	}
	
	/**
	 * 顶部和内容部分点击事件设置
	 */
	private void setCenter(){
		// Tapping the question body opens the author's profile, once a load has succeeded;
		// AuthorId is parsed as an int.
		question_inmain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(askzenDetailsObj!=null){
					Intent intent=new Intent(QuestionActivity.this, UserCenterActivity2.class).putExtra("user_id", Integer.parseInt(askzenDetailsObj.getAuthorId()));
					startActivity(intent);
				}
			}
		});
		frag1info_backlin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frag2_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(askzenDetailsObj==null){
					return;
				}
				// Any value other than "0" counts as already praised and is passed to the popup
				// menu.
				boolean alreadyPraised=!askzenDetailsObj.getCurrentUserPraise().equals("0");
				dialogPopupWindows = new DialogPopupWindows(alreadyPraised,QuestionActivity.this, itemsOnClick);
				 // Measures the popup's content before showing it, since its size is needed for
				 // placement. It is drawn left of the button and slightly above it: a button at
				 // (900, 1200) with a 300x450 popup gives (600, 1150).
				 dialogPopupWindows.mMenuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				 int popupWidth = dialogPopupWindows.mMenuView.getMeasuredWidth();
			     int popupHeight = dialogPopupWindows.mMenuView.getMeasuredHeight();
			     int[] location = new int[2];
			     // 获取需要在其上方显示的控件的位置信息
			     frag2_send.getLocationOnScreen(location);
			     // 在控件上方显示
			     dialogPopupWindows.showAtLocation(frag2_send, Gravity.NO_GRAVITY, (location[0]) - popupWidth, location[1] - popupHeight / 9);

			}
		});
		chatmulti_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(askzenDetailsObj==null){
					return;
				}
				// A comment on the question passes 0, 0 as the reply IDs. A reply to a comment
				// passes the stored AnswerreviewID and ATUserID.
				if (!isReplyAtUser) {
					ZanPingLunUtil.sendtWCommentCenter(QuestionActivity.this,
							myApplication,et_sendmessage,Long.parseLong(QuestionID),Long.parseLong(askzenDetailsObj.getAuthorId()),0,
							QuestionActivity.this,0,0);
				} else {
					ZanPingLunUtil.sendtWCommentCenter(QuestionActivity.this,
							myApplication,et_sendmessage,Long.parseLong(QuestionID),Long.parseLong(askzenDetailsObj.getAuthorId()),0,
							QuestionActivity.this, AnswerreviewID, ATUserID);
					}
				// The input bar is hidden right after the send call returns.
				chat_bottom.setVisibility(View.GONE);
			}
		});
		//分享
		title_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new share dialog is built on each tap and anchored at the bottom center of the
				// root view; its buttons go to shaerOnClick.
				share_dialog=new ShareDialog(QuestionActivity.this, shaerOnClick);
				share_dialog.showAtLocation((View) findViewById(R.id.question_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	//获取数据
	public void getData(final int type){
		// 创建Handler
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Closes the loading dialog on every result, including failures.
				if(ld!=null){
					ld.closeDialog();
				}
				if (msg.what == 1) {
					tiWenObj=(TiWenObj)msg.obj;
					// A null result is shown as a network error; error code "0" means success and
					// its token is saved before rendering; any other code shows the server's
					// message.
					if (tiWenObj == null) {
						AppUtil.showMToast(QuestionActivity.this,""+getString(R.string.net_notwork));
					} else if (tiWenObj.getErrorCode().equals("0")) {//0成功
						StringUtils.savelogin_info(QuestionActivity.this, "token", tiWenObj.getToken());
						askzenDetailsObj=tiWenObj.getResponseParams();
						setData(tiWenObj.getResponseParams());
					} else {
						AppUtil.showMToast(QuestionActivity.this, ""+tiWenObj.getErrorMsg());
					}
				}
			}
		};
		if(type==1){
			ld = new LoadDialog(this, "正在加载");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request passes the current time, the user ID, the application and the
				// question ID parsed as a long.
				tiWenObj=JsonUtil.getAskzenDetails(System.currentTimeMillis(), StringUtils.getUserid(QuestionActivity.this), myApplication, Long.parseLong(QuestionID));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = tiWenObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	//提示信息对话框
	private void exitDialog(String center){
		View view = LayoutInflater.from(this).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(center);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					dialog.dismiss();
			}
		});
		queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//删除文章
				deleteArticle();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when opening the answer screen; result 20 triggers a reload
		// with the loading dialog.
		if(requestCode==100&&resultCode==20){
			//刷新数据
			getData(1);
		}
	}
	//删除文章
	private void deleteArticle(){
		// 创建Handler
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if(ld!=null){
						ld.closeDialog();
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null) {
						// The returned token is saved whenever a response arrives, before the
						// error code is checked.
						StringUtils.saveToken(QuestionActivity.this, resultObj.getToken());
						if (resultObj.getErrorCode().equals("0")) {
							ResultBean bean = resultObj.getResponseParams();
							// Only error code "0" together with a non-null bean whose status is
							// "1" counts as a successful delete, which then ends the activity.
							if (bean != null&&bean.getStatus().equals("1")){
								AppUtil.showMToast(QuestionActivity.this, "删除成功");
								finish();
							}else{
								AppUtil.showMToast(QuestionActivity.this, resultObj.getErrorMsg());
							}
						} else {
							AppUtil.showMToast(QuestionActivity.this, resultObj.getErrorMsg());
						}
					} else {
						AppUtil.showMToast(QuestionActivity.this, "网络错误");
					}
				}
			}
		};
		ld = new LoadDialog(this, "正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// QuestionID is parsed as an int here, unlike the long used for loading.
				ResultObj resultObj=JsonUtil.deleteQuestion(System.currentTimeMillis(), StringUtils.getUserid(QuestionActivity.this), myApplication, Integer.parseInt(QuestionID));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Closes the share dialog, then maps each button to a getShare type code: QQ 1, WeChat 2,
	 * Moments 3, Sina 4, private group 5. Each share needs loaded data.
	 */
	private OnClickListener shaerOnClick = new OnClickListener() {
		public void onClick(View v) {
			share_dialog.dismiss();
			switch (v.getId()) {
			case R.id.share_qq://分享qq
				if(askzenDetailsObj!=null){
					getShare(askzenDetailsObj, 1);
				}
				break;
			case R.id.share_wx://分享微信
				if(askzenDetailsObj!=null){
					getShare(askzenDetailsObj, 2);
				}
				break;
			case R.id.share_sina://分享新浪微博
				if(askzenDetailsObj!=null){
					getShare(askzenDetailsObj, 4);
				}
				break;
			case R.id.share_friend_circle://分享到朋友圈	
				if(askzenDetailsObj!=null){
					getShare(askzenDetailsObj, 3);
				}
				break;
			case R.id.share_sixin_qun://分享私信群
				if(askzenDetailsObj!=null){
					getShare(askzenDetailsObj, 5);
				}
				break;
			case R.id.share_delet://删除
				if(askzenDetailsObj!=null){
					// Delete is offered only when the stored user ID, as a string, equals the
					// question's AuthorId; anyone else gets a no-permission toast.
					if(askzenDetailsObj.getAuthorId().equals(StringUtils.getUserid(QuestionActivity.this)+"")){
						exitDialog("确定删除该文章？");
					}else{
						AppUtil.showMToast(QuestionActivity.this, "您没有删除权限，只能删除自己的提问");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the three items of the frag2_send popup. The popup opens only after askzenDetailsObj
	 * is set, which is why it is used here without a null check.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			chat_bottom.setVisibility(View.GONE);
			dialogPopupWindows.dismiss();
			switch (v.getId()) {
			case R.id.fragmain_dialog_zf://转发
				// The forwarded preview image is the question's first picture, or the author's
				// icon when there are no pictures.
				List<String> wc_pic=askzenDetailsObj.getArticlesPic();
				String img_path;
				if(wc_pic!=null&&wc_pic.size()>0){
					img_path=wc_pic.get(0);
				}else{
					img_path=askzenDetailsObj.getAuthorIcons();
				}
				ImToFriendUtiles.forwardActivty(QuestionActivity.this, askzenDetailsObj.getAuthor(), 
						askzenDetailsObj.getContent(), askzenDetailsObj.getArticleID()
						, 2, 2, img_path);
				break;
			case R.id.fragmain_dialog_pl://评论
				// Clears reply-to-user mode so the next send is a comment on the question itself.
				isReplyAtUser=false;
				showCommentInput("回复主题");
				break;
			case R.id.fragmain_dialog_zan://赞
				// Issues the praise request, then at once posts what=1 to the field handler, which
				// raises the count and adds the current user to the praise grid.
				if(!StringUtils.isEmpty(QuestionID)&&!StringUtils.isEmpty(askzenDetailsObj.getAuthorId())){
					ZanPingLunUtil.wenChanDianZan(QuestionActivity.this, myApplication,0,Long.parseLong(askzenDetailsObj.getAuthorId()), Long.parseLong(QuestionID), handler, 0);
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
	//分享
	private void getShare(final AskzenDetailsObj askzenDetailsObj,
			final int type) {
		// 创建Handler
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The result is handled only while ld is still set, and ld is cleared here.
					// The token is saved only when the error code is "0".
					if (ld != null) {
						ld.closeDialog();
						ld = null;
						ShareUrlObj shareObj = (ShareUrlObj) msg.obj;
						if (shareObj != null
								&& shareObj.getErrorCode().equals("0")) {
							StringUtils.saveToken(QuestionActivity.this,
									shareObj.getToken());
							if(shareObj.getResponseParams()!=null){
								String img;
								List<String> list = askzenDetailsObj.getArticlesPic();
								// The share image is the first article picture, or the author's
								// icon when there are none.
								if(list!=null&&list.size()>0){
									img = list.get(0);
								}else{
									img = askzenDetailsObj.getAuthorIcons();
								}
								switch (type) {
								case 1:
									UmengShareUtil.share(QuestionActivity.this, UmengShareUtil.QQ_SHAER, shareObj.getResponseParams().getShareArticleUrl(), 
											askzenDetailsObj.getTopic(),
											askzenDetailsObj.getContent(),
											img);
									break;
								case 2:
									UmengShareUtil.share(QuestionActivity.this, UmengShareUtil.WX_FRIEND, shareObj.getResponseParams().getShareArticleUrl(), 
											askzenDetailsObj.getTopic(),
											askzenDetailsObj.getContent(),
											img);
									break;
								case 3:
									UmengShareUtil.share(QuestionActivity.this, UmengShareUtil.WX_FRIEND_Q, shareObj.getResponseParams().getShareArticleUrl(), 
											askzenDetailsObj.getTopic(),
											askzenDetailsObj.getContent(),
											img);
									break;
								case 4:
									UmengShareUtil.share(QuestionActivity.this, UmengShareUtil.SINA_SHAER, shareObj.getResponseParams().getShareArticleUrl(), 
											askzenDetailsObj.getTopic(),
											askzenDetailsObj.getContent(),
											img);
									break;
								case 5:
									Intent intent=new Intent(QuestionActivity.this, LatelyContactsActivity.class);
									intent.putExtra("title", askzenDetailsObj.getAuthor());
									intent.putExtra("shareCenter", askzenDetailsObj.getContent());
									intent.putExtra("id", askzenDetailsObj.getArticleID());//文章ID
									intent.putExtra("type", "2");
									intent.putExtra("imageUrl", img);
									startActivity(intent);
								default:
									break;
								}
							}
						} else {
							// A null response is reported as a server request failure; otherwise
							// the server's error message is shown.
							String msgString = shareObj != null?shareObj.getErrorMsg():"请求服务器失败";
							AppUtil.showMToast(QuestionActivity.this, msgString);
						}
					}
				}
			}
		};
		ld = new LoadDialog(QuestionActivity.this, "请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				long currentTimeMillis = System.currentTimeMillis();
				long userid = StringUtils.getUserid(QuestionActivity.this);
				// ArticleID must be numeric; the request also sends the fixed value 1 and the
				// app's current longitude and latitude.
				int articleID = Integer.parseInt(askzenDetailsObj.getArticleID());
				double longitue = myApplication.locationListener.getlongitude;
				double latitue =myApplication.locationListener.getlatitude;
				ShareUrlObj shareObj = JsonUtil.getShareUrl(
						currentTimeMillis, userid, myApplication,
						articleID, 1, longitue, latitue);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = shareObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Applies a praise locally on what=1. It marks the question praised, adds one to the count
	 * (for example "12" becomes "13个赞"), appends the current user from the stored login info, and
	 * rebuilds the praise grid.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				askzenDetailsObj.setCurrentUserPraise("1");
				askzenDetailsObj.setSupportCount((Integer.parseInt(askzenDetailsObj.getSupportCount())+1)+"");
				frag2_zan_q.setText(askzenDetailsObj.getSupportCount()+"个赞");
				askzenDetailsObj.getPraiseUser().add(new PraiseUser(StringUtils.getUserid(QuestionActivity.this)+"", 
						StringUtils.getLoginInfo(QuestionActivity.this, "NickName"), 
						StringUtils.getLoginInfo(QuestionActivity.this, "Icons")));
				List<PraiseUser> praiseUsers = askzenDetailsObj.getPraiseUser();
				if(praiseUsers!=null&&praiseUsers.size()>0){
					frag2_hd_zan_t.setText("点赞用户");
					frag2_hd_zan_t.setVisibility(View.VISIBLE);
					frag2_hd_zan_lin.setVisibility(View.VISIBLE);
					setGridView2(praiseUsers);
				}
				AppUtil.showMToast(QuestionActivity.this, "点赞成功");
			}
		}
	};

	public long getAnswerreviewID() {
		return AnswerreviewID;
	}
	public void setAnswerreviewID(long answerreviewID) {
		AnswerreviewID = answerreviewID;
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
	/**
	 * 设置是否回复某个用户
	 */
	public void setReplyAtUser(boolean isReplyAtUser) {
		this.isReplyAtUser = isReplyAtUser;
	}
	/**
	 * Shows the input bar with the given hint and raises the keyboard; the comment popup item
	 * calls it with "回复主题".
	 */
	public void showCommentInput(String hitString) {
		et_sendmessage.setHint(hitString);
		chat_bottom.setVisibility(View.VISIBLE);
		showKeyboard(et_sendmessage);
	}

	/**
	 * Makes the field focusable and focused before asking for the soft keyboard, which the input
	 * method attaches to the focused view.
	 */
	public void showKeyboard(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
}
