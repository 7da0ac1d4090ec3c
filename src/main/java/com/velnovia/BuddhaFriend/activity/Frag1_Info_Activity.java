/*
 * Shows one article's detail page: onCreate reads the article id and a flag from the intent, binds
 * the views, wires the click handlers and, if the network is up, fetches the article on a worker
 * thread. That thread posts its result to a local Handler, which fills the page through setData.
 * The loaded ArticleDedailsObj is the shared state that every action checks before use: the popup
 * menu (praise, comment, forward), the share dialog (four share targets, a contacts screen,
 * delete) and the comment send button. Praise and comment results come back through the field
 * handler, which updates the counts in place or reloads the article. Sharing and deleting each run
 * their own request thread and Handler, and they share the ld loading dialog field.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnovia.BuddhaFriend.Entity.ArticleDedailsObj;
import com.velnovia.BuddhaFriend.Entity.PraiseUser;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.ShareUrlObj;
import com.velnovia.BuddhaFriend.Entity.WenZhangObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.Frag1InfoAdapter;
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

public class Frag1_Info_Activity extends Activity {

	LinearLayout fragmain_dialog_zan;
	LinearLayout fragmain_dialog_pl;
	LinearLayout fragmain_dialog_zf;

	GridView frag1_gridview_img;

	LinearLayout title_share;
	MyApplication myApplication;
	String articleID; // 文章id
	LoadDialog ld;
	ArticleDedailsObj articleDedailsObj;
	WenZhangObj wenZhangObj;
	TextView frag2_hd_zan_t;// 点赞用户内容
	GridView frag2_hd__zan_grid;// 点赞用户
	LinearLayout frag2_hd_zan_lin;// 点赞用户布局
	EditText et_sendmessage;
	LinearLayout chat_bottom;
	TextView chatmulti_send;
	ListView listView;
	MyLocationListener listener;
	ImageView isdashi_img;
	TextView frag2_info_Title;// 文章的标题
	TextView frag2_info_name;// 文章作者的名字
	TextView frag2_info_address;// 文章的地址
	TextView frag2_info_zan;// 文章的点赞数
	TextView frag2_info_pl;// 文章的评论数
	TextView frag2_info_time;// 文章的发布时间
	TextView frag2_info_juli;// 文章的距离
	ImageView frag2_user_headimg1;// 用户头像
	LinearLayout frag1_info_img;// 没照片就影藏
	LinearLayout frag1info_backlin;//退出界面
	ImageView frag1_info_send;//转发图片的按钮
	LinearLayout frag1info_inmain;//用户信息

	HJRImageLoader hjrImageLoader;//加载图片

	/**
	 * True when the caller asked for the comment input bar to be shown on open; read from the
	 * intent extra of the same name, defaulting to false.
	 */
	boolean dialog_in = false;
	/**
	 * 分享控件
	 */
	ShareDialog share_dialog;// 分享窗口
	/**
	 * Result of the last share-URL request; it is assigned in getShare's handler before its error
	 * code is checked.
	 */
	ShareUrlObj shareUrlObj;// 获取文章分享url接口
	DialogPopupWindows dialogPopupWindows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag1_info);
		// Kept as a string and parsed to a long in getData and to an int in deleteArticle, so it
		// must be a numeric string.
		articleID = getIntent().getStringExtra("articleID");// 文章id
		myApplication = (MyApplication) getApplicationContext();
		dialog_in = getIntent().getBooleanExtra("dialog_in", false);
		// 定位监听
		listener = myApplication.locationListener;
		// init must run before setContent, since the listeners are attached to the views it looks
		// up.
		init();
		setContent();
		// Without a network no request is made and the page keeps its empty layout.
		if (AppUtil.checkNetwork(Frag1_Info_Activity.this)) {
			getData(1);// 請求服務器獲取數據
		}
		//根据参数决定是否显示评论输入栏
		if (dialog_in) {
			chat_bottom.setVisibility(View.VISIBLE);
		} else {
			chat_bottom.setVisibility(View.GONE);
		}
		// Fetched after the request starts; setData only runs from a message handled on the main
		// thread after onCreate returns, so the loader is set by then.
		hjrImageLoader= HJRImageLoader.getInstance();

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		//用户信息
		frag1info_inmain= (LinearLayout) findViewById(R.id.frag1info_inmain);
		
		//没有赞就影藏
		// 点赞人的头像名字
		frag2_hd_zan_t = (TextView) findViewById(R.id.frag2_hd_zan_t);
		frag2_hd_zan_lin = (LinearLayout) findViewById(R.id.frag2_hd_zan_lin);
		frag2_hd__zan_grid = (GridView) findViewById(R.id.frag2_hd__zan_grid);
		
		//分享
		title_share = (LinearLayout) findViewById(R.id.title_share);
		//退出界面
		frag1info_backlin=(LinearLayout) findViewById(R.id.frag1info_backlin);
		//转发图片的按钮
		frag1_info_send= (ImageView) findViewById(R.id.frag1_info_send);

		//用户头像图片
		frag2_user_headimg1=(ImageView) findViewById(R.id.frag2_user_headimg1);
		//用户类型标识
		isdashi_img=(ImageView) findViewById(R.id.isdashi_img);
		//加载图片展示的
		frag1_gridview_img= (GridView) findViewById(R.id.frag1_gridview_img);
		//有无图片
		frag1_info_img=(LinearLayout) findViewById(R.id.frag1_info_img);
		//作者名字
		frag2_info_name=(TextView) findViewById(R.id.frag2_info_name);
		//地址内容
		frag2_info_address=(TextView) findViewById(R.id.frag2_info_address);
		//时间内容
		frag2_info_time=(TextView) findViewById(R.id.frag2_info_time);
		//标题内容
		frag2_info_Title=(TextView) findViewById(R.id.frag2_info_Title);
		//距离
		frag2_info_juli=(TextView) findViewById(R.id.frag2_info_juli);
		//评论点赞
		frag2_info_zan=(TextView) findViewById(R.id.frag2_info_zan);
		frag2_info_pl=(TextView) findViewById(R.id.frag2_info_pl);
		//发送
		chatmulti_send=(TextView) findViewById(R.id.chatmulti_send);
		//评论输入栏
		et_sendmessage=(EditText) findViewById(R.id.et_sendmessage);
		fragmain_dialog_zf=(LinearLayout) findViewById(R.id.fragmain_dialog_zf);
		
		fragmain_dialog_pl=(LinearLayout) findViewById(R.id.fragmain_dialog_pl);
		fragmain_dialog_zan=(LinearLayout) findViewById(R.id.fragmain_dialog_zan);
		chat_bottom=(LinearLayout) findViewById(R.id.chat_bottom);
		
		listView = (ListView) findViewById(R.id.frag1_info_listview);

	}

	/**
	 * 点击全文获取数据展示到界面上
	 * 
	 * @param articleObj
	 */
	private void setData(final ArticleDedailsObj articleObj) {
		List<PraiseUser> friendsb = articleObj.getPraiseUser();// 点赞用户集合
		// A null or empty praise list hides both the label and the avatar row.
		if (friendsb != null && friendsb.size() > 0) {
			frag2_hd_zan_t.setText("点赞用户");
			frag2_hd_zan_t.setVisibility(View.VISIBLE);
			frag2_hd_zan_lin.setVisibility(View.VISIBLE);
			setGridView2(friendsb);
		} else {
			frag2_hd_zan_t.setVisibility(View.GONE);
			frag2_hd_zan_lin.setVisibility(View.GONE);
		}
		
		//设置头像
		String head=articleObj.getAuthorIcons();
		// Only strings that StringUtils judges to be images are loaded, prefixed with the
		// user-image base URL; otherwise the avatar keeps its layout default.
		if (!TextUtils.isEmpty(head)) {
			if (StringUtils.isImage(head)) {
				hjrImageLoader.loadImage(UrlUtil.IMG_USR+head, frag2_user_headimg1, true, true);
			}
		}
		//显示不同颜色的
		String isdashi=articleObj.getUserType();
		// User type "2" gets the master badge and a gold name color; any other value, or none,
		// gets the other badge and a teal name color.
		if (!TextUtils.isEmpty(isdashi)) {
			if (isdashi.equals("2")) {//是大师
				isdashi_img.setBackgroundResource(R.drawable.dashi);
				frag2_info_name.setTextColor(Color.parseColor("#C19E55"));
			}else {//不是大师
				isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
				frag2_info_name.setTextColor(Color.parseColor("#40B3A3"));
			}
		}else {
			isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
			frag2_info_name.setTextColor(Color.parseColor("#40B3A3"));
		}

		
		//加载图片显示九宫格形式的
		   final List<String> imagePaths = articleObj.getArticlesPic();
		   
		   // The picture grid is shown only when the article has at least one picture.
		   if (imagePaths!=null&&imagePaths.size()>0) {
			   frag1_info_img.setVisibility(View.VISIBLE);
			   GridViewLoadImaAdater adater=new GridViewLoadImaAdater(imagePaths,Frag1_Info_Activity.this);
			   frag1_gridview_img.setAdapter(adater);
			   
			
		}else {
			//影藏预览
			frag1_info_img.setVisibility(View.GONE);
		}
		   
		//名字
		frag2_info_name.setText(articleObj.getAuthor());
		//地址
		frag2_info_address.setText(articleObj.getCityName());
		//时间
		if (!StringUtils.isEmpty(articleObj.getReleasetime())) {
			// releasetime must be a numeric string, because it is parsed to a long before
			// formatting.
			frag2_info_time.setText(StringUtils.getDateStr(Long.parseLong(articleObj
					.getReleasetime())));
		}
		//标题
		frag2_info_Title.setText(articleObj.getContent());
		
		// -- 距离
		if (!StringUtils.isEmpty(articleObj.getLatitude())&&!StringUtils.isEmpty(articleObj.getLongitude())){
			// Once both coordinates are non-empty they must parse as doubles.
			double	lat=Double.parseDouble(articleObj.getLatitude());
			double	longitude=Double.parseDouble(articleObj.getLongitude());
			
			 LatLng ll = new LatLng(lat, longitude);
			// The pattern has no fraction digits, so distances round to whole units; for example,
			// 850.6 m shows "851m".
			DecimalFormat df = new DecimalFormat("######0"); 
			
			if (StringUtils.isEmpty(MyLocationListener.getlatitude+"")||StringUtils.isEmpty(MyLocationListener.getlongitude+"")) {
				
			}else {
				// Distance in meters between the article's point and the static last location held
				// by MyLocationListener.
				double dd= DistanceUtil.getDistance(ll, new  LatLng(MyLocationListener.getlatitude,
						 MyLocationListener.getlongitude));
				 // Below 1000 m it shows meters; otherwise it shows kilometers, so 2345 m becomes
				 // 2.345 and shows "2Km".
				 if(dd<1000){  
	                   
					 frag2_info_juli.setText(df.format(dd)+"m"); 
                 }else { 
                	 frag2_info_juli.setText(df.format(dd/1000)+"Km"); 
                 } 
				
			}
		}
		// --点赞
		frag2_info_zan.setText(articleObj.getSupportCount() + "个赞");
		// --评论
		frag2_info_pl.setText(articleObj.getCommentCount() + "个评论");

		// --评论
		if (articleObj.getCommentList() != null
				&& articleObj.getCommentList().size() > 0) {
			// The comment adapter is replaced only when comments exist, and it is built with a
			// third argument of 1.
			listView.setAdapter(new Frag1InfoAdapter(articleObj.getCommentList(), Frag1_Info_Activity.this
					,1));
		}

	}

	/**
	 * 设置控件事件
	 */
	private void setContent() {
		
		//用户信息的点击事件
		frag1info_inmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks before the article loads do nothing; the author id must be a numeric
				// string to open the user center screen.
				if (articleDedailsObj != null) {
					Intent intent = new Intent(Frag1_Info_Activity.this,
							UserCenterActivity2.class).putExtra("user_id",
							Integer.parseInt(articleDedailsObj.getAuthorId()));
					startActivity(intent);
				}
				
			}
		});
		
		// Hidden here by default; onCreate then applies the dialog_in flag.
		chat_bottom.setVisibility(View.GONE);
		//退出界面
		frag1info_backlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		//转发图片的按钮
		frag1_info_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (articleDedailsObj!=null) {
					boolean notYetPraised=articleDedailsObj.getCurrentUserPraise().equals("0");
					// The popup is told whether the current user already praised, which is any
					// value other than "0".
					dialogPopupWindows=new DialogPopupWindows(!notYetPraised,Frag1_Info_Activity.this, itemsOnClick);
					// Measured with unspecified specs so that its width and height are known
					// before it is shown.
					dialogPopupWindows.mMenuView.measure(0, 0);
					int popupWidth =  dialogPopupWindows.mMenuView.getMeasuredWidth();  
				    int popupHeight =  dialogPopupWindows.mMenuView.getMeasuredHeight();   
				    int [] location = new int[2];   
				    //获取点击的辅区 View 的坐标   
				    frag1_info_send.getLocationOnScreen(location);    
				    //显示在按钮的左侧
				    dialogPopupWindows.showAtLocation(frag1_info_send, Gravity.NO_GRAVITY, location[0]-popupWidth, location[1]-  popupHeight/9);   
				}
				
			}
		});
		

		// -- 发送评论
		chatmulti_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (articleDedailsObj == null) {
					return;
				}
				// A reply passes ParentReviewID and ATUserID, while a top-level comment passes 0
				// for both; the article and author ids must be numeric strings either way.
				if (isReplyAtUser) {
					
					ZanPingLunUtil.sendWZCommentCenter(Frag1_Info_Activity.this,
							myApplication, et_sendmessage,
							Long.parseLong(articleDedailsObj.getArticleID()),
							Long.parseLong(articleDedailsObj.getAuthorId()),
							ParentReviewID, ATUserID, handler);
				} else {
					ZanPingLunUtil.sendWZCommentCenter(Frag1_Info_Activity.this,
							myApplication, et_sendmessage,
							Long.parseLong(articleDedailsObj.getArticleID()),
							Long.parseLong(articleDedailsObj.getAuthorId()),
							0L, 0L, handler);
				}

				// The bar hides right after the send call returns, whatever its outcome.
				chat_bottom.setVisibility(View.GONE);

			}
		});
		
		//分享点击
		title_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//分享弹出框
				share_dialog = new ShareDialog(Frag1_Info_Activity.this, shaerOnClick);
				share_dialog.showAtLocation(
						(View) findViewById(R.id.frag1info_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}


// -- 弹出框的点击事件
private View.OnClickListener itemsOnClick = new View.OnClickListener() {
	
	public void onClick(View v) {
		// Reached only from the popup, which is created only once articleDedailsObj has loaded.
		switch (v.getId()) {
		case R.id.fragmain_dialog_zan:
			//赞
			dialogPopupWindows.dismiss();
			// Praise needs non-empty article and author ids. After the request call, this listener
			// itself posts what 1 to the field handler, which bumps the count and adds the current
			// user to the praise row.
			if (!StringUtils
					.isEmpty(articleDedailsObj.getArticleID())
					&& !StringUtils.isEmpty(articleDedailsObj
							.getAuthorId())) {
				ZanPingLunUtil.wenZhangDianZan(
						Frag1_Info_Activity.this,
						myApplication,
						Long.parseLong(articleDedailsObj
								.getArticleID()),
						Long.parseLong(articleDedailsObj
								.getAuthorId()), handler,0);
				
				chat_bottom.setVisibility(View.GONE);
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
				
			}
			
			break;
		case R.id.fragmain_dialog_pl:
			// 评论
			dialogPopupWindows.dismiss();
			// Shows the input with a topic hint and clears the reply flag, so the send button
			// posts a top-level comment.
			showCommentInput("回复主题");
			isReplyAtUser = false;
			break;
		case R.id.fragmain_dialog_zf:
			// 转发
			String img_path="";
			List<String> imagePaths=articleDedailsObj.getArticlesPic();
			if (imagePaths != null && imagePaths.size() > 0) {
				img_path=imagePaths.get(0);
			}else {
				img_path=articleDedailsObj.getAuthorIcons();
			}
			ImToFriendUtiles.forwardActivty(Frag1_Info_Activity.this,
					articleDedailsObj.getAuthor(),
					articleDedailsObj.getContent(),
					articleDedailsObj.getArticleID(), 1, 2,img_path);
			dialogPopupWindows.dismiss();

			break;

		default:
			break;
		}

		
	}
};

	/**
	 * 请求服务器获取数据
	 */
	private void getData(final int nertype) {

		// Created on the calling thread, which is the main thread here, so results from the worker
		// thread are handled where views can be touched.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The loading dialog is closed for any message, before the result is checked.
				if (ld != null) {
					ld.closeDialog();
				}
				if (msg.what == 1) {
					wenZhangObj = (WenZhangObj) msg.obj;

					// A null result is reported as a network failure.
					if (wenZhangObj == null) {
						AppUtil.showMToast(
								Frag1_Info_Activity.this,
								"" + getString(R.string.net_notwork));
					} else {
						// Error code "0" means success; the returned token is saved under "token"
						// before the article is shown.
						if (wenZhangObj.getErrorCode().equals("0")) {
							StringUtils.savelogin_info(
									Frag1_Info_Activity.this, "token",
									wenZhangObj.getToken());
							articleDedailsObj = wenZhangObj.getResponseParams();
							if (articleDedailsObj != null) {
								setData(wenZhangObj.getResponseParams());
							} else {
								AppUtil.showMToast(
										Frag1_Info_Activity.this,
										"获取不到文章信息");
							}
						} else {
							AppUtil.showMToast(
									Frag1_Info_Activity.this,
									""
											+ wenZhangObj.getErrorMsg());
						}
					}

				}
			}
		};

		// Only type 1 shows a loading dialog, and every call in this class passes 1.
		if (nertype == 1) {
			ld = new LoadDialog(this, "正在加载");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs off the main thread; the article id must parse as a long.
				WenZhangObj wenZhangObj = JsonUtil.getArticleDedails(
						System.currentTimeMillis(),
						StringUtils.getUserid(Frag1_Info_Activity.this),
						myApplication, Long.parseLong(articleID));

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = wenZhangObj;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * 设置点赞的点赞用户显示
	 */
	private void setGridView2(List<PraiseUser> friendsb) {
		int size = friendsb.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each avatar column takes 50 dp plus 4 dp, so the grid is sized to fit all of them in one
		// row; for example, 3 users at density 2 gives 3 * 54 * 2 = 324 px.
		int gridviewWidth = (int) (size * (50 + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		frag2_hd__zan_grid.setLayoutParams(params); // 重点
		frag2_hd__zan_grid.setColumnWidth(AppUtil.dip2px(
				Frag1_Info_Activity.this, 50));
		frag2_hd__zan_grid.setStretchMode(GridView.NO_STRETCH);
		// One column per user keeps every avatar in a single row.
		frag2_hd__zan_grid.setNumColumns(size); // 重点

		ZanGridViewAdapter adapter = new ZanGridViewAdapter(friendsb,
				Frag1_Info_Activity.this);
		frag2_hd__zan_grid.setAdapter(adapter);

	}

	
	
    /**
     * 删除文章确认框
     * 
     * @param center
     */
    private void exitDialog(final String center) {
        /** 删除确认弹窗 **/
        View view = LayoutInflater.from(Frag1_Info_Activity.this).inflate(R.layout.exit_login_dialog, null);
        // Shows a confirm dialog with the given text; only the confirm button starts the delete.
        TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
        TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
        dialog_center.setText(center);
        final Dialog dialog = new Dialog(Frag1_Info_Activity.this, R.style.dialog);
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
				// The delete starts before the dialog closes, and its result arrives on
				// deleteArticle's own Handler.
				deleteArticle();
				dialog.dismiss();
			}
		});

        dialog.show();

    }
	
    

    /**
     * 删除文章
     */
    private void deleteArticle() {

    	final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null) {
						// The returned token is saved before the error code is checked.
						StringUtils.saveToken(Frag1_Info_Activity.this,
								resultObj.getToken());
						// Success needs both error code "0" and a status of "1"; the page then
						// closes.
						if (resultObj.getErrorCode().equals("0")) {
							ResultBean bean=resultObj.getResponseParams();
							if (bean!=null&&bean.getStatus().equals("1")) {
								AppUtil.showMToast(Frag1_Info_Activity.this, "删除成功");
								finish();
							}else {
								AppUtil.showMToast(Frag1_Info_Activity.this, resultObj.getErrorMsg());
							}
						}else {
							AppUtil.showMToast(Frag1_Info_Activity.this, resultObj.getErrorMsg());
						}
					}else {
						AppUtil.showMToast(Frag1_Info_Activity.this, "网络错误");
					}
					
					

				}
			}
		};

        
        ld = new LoadDialog(Frag1_Info_Activity.this, "正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Here the article id is parsed as an int rather than a long.
				ResultObj resultObj = JsonUtil.deleteActicle(
						System.currentTimeMillis(),
						StringUtils.getUserid(Frag1_Info_Activity.this),
						myApplication, Integer.parseInt(articleID));
				
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();

    }

    
    
    /**
	 * 分享框点击按钮
	 */
	private View.OnClickListener shaerOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog is dismissed first for every button. The chosen target then maps to a
			// getShare type code: 1 QQ, 2 WeChat friend, 3 moments, 4 Weibo, 5 contacts list.
			share_dialog.dismiss();
			switch (v.getId()) {

			case R.id.share_qq: //  分享好友
				if (articleDedailsObj != null)
				{
					getShare(articleDedailsObj, 1);
				}
			
				break;
			case R.id.share_wx: // 微信好友
				if (articleDedailsObj != null)
				{
					getShare(articleDedailsObj, 2);
				}
				break;
			
				
			case R.id.share_sina: //新浪微博
				if (articleDedailsObj != null)
				{
					getShare(articleDedailsObj, 4);
				}
				break;
			case R.id.share_friend_circle://  朋友圈
				if (articleDedailsObj != null)
				{
					getShare(articleDedailsObj, 3);
				}
				break;

			case R.id.share_sixin_qun: //单聊
				if (articleDedailsObj != null)
				{
					getShare(articleDedailsObj, 5);
				}
			
				break;

			case R.id.share_delet: // -- 文章删除
				     if (articleDedailsObj != null) {
						// Delete is allowed only when the author id equals the current user id as
						// a string; anyone else gets a no-permission toast.
						if (articleDedailsObj
								.getAuthorId()
								.equals(StringUtils.getUserid(Frag1_Info_Activity.this)
										+ "")) {
							exitDialog("确定删除该文章？");
						} else {
							AppUtil.showMToast(Frag1_Info_Activity.this,
									"您没有删除权限，只能删除自己的文章");
						}
					}
				break;

			default:
				break;
			}
		}
	};
    
    
    /**
     * 获取文章分享url
     * 
     */
    private void getShare(ArticleDedailsObj articleObj, final int type) {

    	// This local copy shadows the field, so the handler and the thread use the object passed
    	// in.
    	final ArticleDedailsObj articleDedailsObj=articleObj;
    	
    	final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The result is used only while ld is non-null, and ld is cleared right after
					// the dialog closes.
					if (ld != null) {
						ld.closeDialog();
						ld = null;
						shareUrlObj = (ShareUrlObj) msg.obj;
						// Success needs a non-null result with error code "0"; the token is then
						// saved, and the share runs only if the response params exist.
						if (shareUrlObj != null && shareUrlObj.getErrorCode().equals("0")) {
								StringUtils.saveToken(Frag1_Info_Activity.this, shareUrlObj.getToken());
								if(shareUrlObj.getResponseParams() != null)
								{
									List<String> imagePaths=articleDedailsObj.getArticlesPic();
									String img_path="";
									// Same image choice as forwarding: the first picture, or else
									// the author icon.
									if (imagePaths != null && imagePaths.size() > 0) {
										img_path=imagePaths.get(0);
									}else {
										img_path=articleDedailsObj.getAuthorIcons();
									}
								switch (type) {
								case 1: //QQ好友
									UmengShareUtil.share(
											Frag1_Info_Activity.this,
											UmengShareUtil.QQ_SHAER,
											shareUrlObj.getResponseParams()
													.getShareArticleUrl(),
											articleDedailsObj.getTitle(), articleDedailsObj.getContent(), img_path);
									break;
								case 2://   微信好友
									
									UmengShareUtil.share(
											Frag1_Info_Activity.this,
											UmengShareUtil.WX_FRIEND,
											shareUrlObj.getResponseParams()
													.getShareArticleUrl(),
											articleDedailsObj.getTitle(), articleDedailsObj.getContent(), img_path);
									break;
								case 3: //朋友圈
									
									UmengShareUtil.share(
											Frag1_Info_Activity.this,
											UmengShareUtil.WX_FRIEND_Q,
											shareUrlObj.getResponseParams()
													.getShareArticleUrl(),
											articleDedailsObj.getTitle(), articleDedailsObj.getContent(), img_path);
									break;
								case 4: //新浪微博

									UmengShareUtil.share(
											Frag1_Info_Activity.this,
											UmengShareUtil.SINA_SHAER,
											shareUrlObj.getResponseParams()
													.getShareArticleUrl(),
											articleDedailsObj.getTitle(), articleDedailsObj.getContent(), img_path);
									break;
								case 5: //私信群发
									
									// Type 5 does not use the fetched URL; it opens the contacts
									// screen with the article's author, content, id, type "1" and
									// image.
									Intent intent5 = new Intent(
											Frag1_Info_Activity.this,
											LatelyContactsActivity.class);
									intent5.putExtra("title", articleDedailsObj.getAuthor());// 分享标题
									intent5.putExtra("shareCenter", articleDedailsObj.getContent()); // 分享内容
									intent5.putExtra("id", articleDedailsObj.getArticleID()); // Id
									intent5.putExtra("type", "1"); // type
									intent5.putExtra("imageUrl", img_path); // 分享图片地址
									startActivity(intent5);
									break;

								default:
									break;
								}
								}
						}else {
							AppUtil.showMToast(Frag1_Info_Activity.this,shareUrlObj != null ? shareUrlObj.getErrorMsg() : "请求服务器失败");
						}
					}
					
					

				}
			}
		};

        
        ld = new LoadDialog(Frag1_Info_Activity.this, "请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {

				//获取文章分享url
				ShareUrlObj shareUrlObj = JsonUtil.getShareUrl(
						System.currentTimeMillis(),
						StringUtils.getUserid(Frag1_Info_Activity.this),
						myApplication,
						Integer.parseInt(articleDedailsObj.getArticleID()), 1,
						MyLocationListener.getlongitude,
						MyLocationListener.getlatitude);
				
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = shareUrlObj;
				handler.sendMessage(msg);

			}
		}).start();
 
    }
	

	/**
	 * Set to false by the popup's comment item; the setters below are the only other way in the
	 * shown code to change it or the two reply ids.
	 */
	private boolean isReplyAtUser = false;
	private long ParentReviewID, ATUserID;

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

	/**
	 * 是否是评论 true 是 false 不是
	 */
	public boolean isReplyAtUser() {
		return isReplyAtUser;
	}

	public void setReplyAtUser(boolean isReplyAtUser) {
		this.isReplyAtUser = isReplyAtUser;
	}

	/**
	 * 输入评论 --显示评论内容
	 */
	public void showCommentInput(String hitString) {
		// Shows the input bar, sets the hint and forces the soft keyboard open on the edit field.
		chat_bottom.setVisibility(View.VISIBLE);// 显示输入
		et_sendmessage.setHint(hitString);
		showKeyboard(et_sendmessage);
	}

	/**
	 * 控制键盘现实 获取焦点
	 */
	public void showKeyboard(EditText editText) {
		// The field is made focusable before requestFocus, and the keyboard is then toggled with
		// SHOW_FORCED against the field's window.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// 立即唤起键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(editText.getWindowToken(), 0,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 赞，评论 ，
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:// 文章点赞
				// For what 1, the support count string is parsed and incremented, so "7" becomes
				// "8", and the user is marked as having praised.
				articleDedailsObj
						.setSupportCount((Integer.parseInt(articleDedailsObj
								.getSupportCount()) + 1) + "");
				articleDedailsObj.setCurrentUserPraise("1");
				// 更新点赞
				frag2_info_zan.setText(articleDedailsObj.getSupportCount() + "个赞");
				
				// 刷新赞数
				articleDedailsObj.getPraiseUser().add(
						new PraiseUser(StringUtils.getUserid(Frag1_Info_Activity.this)
								+ "", StringUtils.getLoginInfo(
								Frag1_Info_Activity.this, "NickName"),
								StringUtils.getLoginInfo(
										Frag1_Info_Activity.this, "Icons")));
				// 刷新点赞信息
				List<PraiseUser> friendsb = articleDedailsObj.getPraiseUser();
				if (friendsb != null && friendsb.size() > 0) {
					frag2_hd_zan_t.setText("点赞用户");
					frag2_hd_zan_t.setVisibility(View.VISIBLE);
					frag2_hd_zan_lin.setVisibility(View.VISIBLE);
					setGridView2(friendsb);
				}

				
				AppUtil.showMToast(Frag1_Info_Activity.this, "点赞成功");

				break;

			case 5://评论后的刷新回调
			// For what 5, the whole article reloads with a loading dialog so the new comment
			// shows.
			getData(1);
				break;
			default:
				break;
			}
		};
	};

}
