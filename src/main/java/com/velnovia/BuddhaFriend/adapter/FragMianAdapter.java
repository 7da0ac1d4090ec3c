/*
 * Binds a list of SelectArticlesObj entries into a feed whose rows come in three kinds, chosen by
 * article type "1", "2" or "3", plus a forwarded-post layout used whenever the forward id is not
 * "0". One inflated row holds the views of every kind; getView shows one block and hides the
 * others, so a recycled row can change kind. Click listeners open detail, profile, answer and
 * sign-up screens. A shared popup offers forward, comment and like actions. Likes and event
 * cancellation pass the owner's Handler and the row position to helper utilities, and each like
 * also posts a message with what 1 to that Handler.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnovia.BuddhaFriend.Entity.AnswerList;
import com.velnovia.BuddhaFriend.Entity.SelectArticlesObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.AnswerJieHuoActivity;
import com.velnovia.BuddhaFriend.activity.EventApplyActivity;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.ZanPingLunUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.DialogPopupWindows;
import com.velnovia.BuddhaFriend.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list by reference and reads it on every call. Changes the owner
 * makes to that list show up once the adapter is notified. Row data is always read as
 * list.get(position), never through getItem.
 */
public class FragMianAdapter extends BaseAdapter {
	private List<SelectArticlesObj> list;
	private Context context;
	private HJRImageLoader hjrImageLoader;
	/**
	 * Holds the most recently opened action popup. Each popup's own click handler dismisses it
	 * through this field. That works because every open overwrites the field, so at click time it
	 * holds the popup that was just built.
	 */
	DialogPopupWindows dialogPopupWindows;
	MyApplication myApplication;
	MyLocationListener listener;
	/**
	 * Supplied by the owning screen. Each like posts a message to it with what 1 and the row
	 * position in arg1. It is also handed to ZanPingLunUtil and ImToFriendUtiles together with the
	 * same position.
	 */
	Handler handler;
	
	/**
	 * The context is later cast to Activity for popups, forwarding and startActivityForResult, so
	 * it must be an Activity. Its application context must be a MyApplication, whose
	 * locationListener is stored. The image loader is obtained with 5 and LIFO, passed through
	 * unchanged.
	 */
	public FragMianAdapter(List<SelectArticlesObj> list, Context context,
			Handler handler) {
		this.handler = handler;
		this.list = list;
		this.context = context;
		this.myApplication = (MyApplication)context.getApplicationContext();
		hjrImageLoader = HJRImageLoader.getInstance(5,
				HJRImageLoader.Type.LIFO);
		MyApplication application = (MyApplication) context.getApplicationContext();
		this.listener = application.locationListener;
		
	}

	/**
	 * Returns the live size of the shared list, so an empty list yields no rows and getView is
	 * never called.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null for every position. Entries are read straight from list by index elsewhere in
	 * this class.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0, so the adapter offers no per-row ids.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses or inflates the shared row layout, then picks the forwarded or the original layout
	 * and, for originals, the type block. It fills in text and images and rebinds every listener.
	 * The rebinding is needed because a recycled view still carries the previous row's listeners,
	 * visibilities and texts.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is nothing to recycle. The layout is inflated without a
		// parent, and each child is looked up once so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.frag_main_listview_item, null);
			holder = new Holder();
			holder.frag2_user_name = (TextView) convertView
					.findViewById(R.id.frag2_user_name);
			holder.frag2_user_sign = (TextView) convertView
					.findViewById(R.id.frag2_user_sign);
			holder.frag2_user_time = (TextView) convertView
					.findViewById(R.id.frag2_user_time);
			holder.frag2_pro_Title = (TextView) convertView
					.findViewById(R.id.frag2_pro_Title);
			holder.fragmain_list_tqjl = (TextView) convertView
					.findViewById(R.id.fragmain_list_tqjl);
			holder.fragmain_list_zan_count = (TextView) convertView
					.findViewById(R.id.fragmain_list_zan_count);
			holder.fragmain_list_pl_count = (TextView) convertView
					.findViewById(R.id.fragmain_list_pl_count);
			holder.fragmain_list_send_msg = (ImageView) convertView
					.findViewById(R.id.fragmain_list_send_msg);

			holder.frag_main_wz = (RelativeLayout) convertView
					.findViewById(R.id.frag_main_wz);
			holder.frag_main_tw = (RelativeLayout) convertView
					.findViewById(R.id.frag_main_tw);
			holder.frag_main_hd = (RelativeLayout) convertView
					.findViewById(R.id.frag_main_hd);

			holder.frag2_user_img_item = (LinearLayout) convertView
					.findViewById(R.id.frag2_user_img_item);
			holder.fragmain_list_gridview_wz = (GridView) convertView
					.findViewById(R.id.fragmain_list_gridview_wz);
			holder.frag2_user_gridview_wc = (GridView) convertView
					.findViewById(R.id.frag2_user_gridview_wc);
			holder.frag2_user_grid2 = (GridView) convertView
					.findViewById(R.id.frag2_user_grid2);
			holder.frag2_user_grid2_hd = (GridView) convertView
					.findViewById(R.id.frag2_user_grid2_hd);
			holder.frag_main_head = (ImageView) convertView
					.findViewById(R.id.frag_main_head);
			holder.fragmain_dialog_zf = (LinearLayout) convertView
					.findViewById(R.id.fragmain_dialog_zf);
			holder.fragmain_dialog_zan = (LinearLayout) convertView
					.findViewById(R.id.fragmain_dialog_zan);
			holder.fragmain_dialog_pl = (LinearLayout) convertView
					.findViewById(R.id.fragmain_dialog_pl);
			// 文字图片布局
			holder.fragmain_list_img_item = (LinearLayout) convertView
					.findViewById(R.id.fragmain_list_img_item);
			// 文章布局
			holder.frag_main_itemlay_wz = (LinearLayout) convertView
					.findViewById(R.id.frag_main_itemlay_wz);
			// 文畅布局
			holder.frag2_list_wenchan = (LinearLayout) convertView
					.findViewById(R.id.frag2_list_wenchan2);
			// 活动布局
			holder.frag_main_itemlay_hd = (LinearLayout) convertView
					.findViewById(R.id.frag_main_itemlay_hd);

			holder.frag2_user_jiehuo_lin = (LinearLayout) convertView
					.findViewById(R.id.frag2_user_jiehuo_lin);
			// 解惑图片布局
			holder.frag2_user_img_item2 = (LinearLayout) convertView
					.findViewById(R.id.frag2_user_img_item2);
			// 支持多次解惑条目都在这个布局里面
			holder.frag2_user_order_ds = (LinearLayout) convertView
					.findViewById(R.id.frag2_user_order_ds);

			// 用户是否是大师图片
			holder.wz_isdashi_img = (ImageView) convertView
					.findViewById(R.id.wz_isdashi_img);
			holder.wc_isdashi_img = (ImageView) convertView
					.findViewById(R.id.wc_isdashi_img);
			holder.hd_isdashi_img = (ImageView) convertView
					.findViewById(R.id.hd_isdashi_img);

			// 用户名，文畅发表在省份，时间
			holder.frag2_user_name_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_name_wc);
			holder.frag2_user_address_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_address_wc);
			holder.frag2_user_time_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_time_wc);

			// 提问，文畅
			holder.frag2_user_tiwen_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_tiwen_wc);
			// 问畅正文
			holder.frag2_user_center_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_center_wc);
			// 离用户的距离
			holder.frag2_user_quli_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_quli_wc);
			// 赞
			holder.frag2_user_zan_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_zan_wc);
			// 评论数
			holder.frag2_user_pl_count_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_pl_count_wc);
			// 解惑按钮
			holder.frag2_user_jiehuo_bnt = (TextView) convertView
					.findViewById(R.id.frag2_user_jiehuo_bnt);
			// 解惑大师名字
			holder.frag2_user_dashi_name = (TextView) convertView
					.findViewById(R.id.frag2_user_dashi_name);
			// 解惑大师回答内容
			holder.frag2_user_jiehuo_center = (TextView) convertView
					.findViewById(R.id.frag2_user_jiehuo_center);
			// 已解惑标识
			holder.frag2_user_is_jh_tv = (TextView) convertView
					.findViewById(R.id.frag2_user_is_jh_tv);
			// 问畅问题描述
			holder.frag2_user_tw_center_tv = (TextView) convertView
					.findViewById(R.id.frag2_user_tw_center_tv);
			// 更多按钮
			holder.frag2_user_more_tv = (TextView) convertView
					.findViewById(R.id.frag2_user_more_tv);
			// 解惑条目listview
			holder.frag2_user_order_lv = (MyListView) convertView
					.findViewById(R.id.frag2_user_order_lv);
			// 问畅头像
			holder.frag2_user_headimg2 = (ImageView) convertView
					.findViewById(R.id.frag2_user_headimg2);
			// 问畅条目弹窗按钮
			holder.frag2_user_send_img = (ImageView) convertView
					.findViewById(R.id.frag2_user_send_img);

			// 活动用户名、地点、时间
			holder.frag2_user_name_hd = (TextView) convertView
					.findViewById(R.id.frag2_user_name_hd);
			holder.frag2_user_address_hd = (TextView) convertView
					.findViewById(R.id.frag2_user_address_hd);
			holder.frag2_user_time_hd = (TextView) convertView
					.findViewById(R.id.frag2_user_time_hd);
			// 活动标题
			holder.frag2_pro_center_hd = (TextView) convertView
					.findViewById(R.id.frag2_pro_center_hd);

			// 问畅正文
			holder.frag2_user_center_wc = (TextView) convertView
					.findViewById(R.id.frag2_user_center_wc);
			// 描述
			holder.fragmain_list_miaosu = (TextView) convertView
					.findViewById(R.id.fragmain_list_miaosu);
			// 活动人数
			holder.fragmain_list_hd_person_count = (TextView) convertView
					.findViewById(R.id.fragmain_list_hd_person_count);
			// 活动费用
			holder.fragmain_list_hd_feiyong = (TextView) convertView
					.findViewById(R.id.fragmain_list_hd_feiyong);
			// 离用户的距离
			holder.fragmain_list_tqjl_hd = (TextView) convertView
					.findViewById(R.id.fragmain_list_tqjl_hd);
			// 点赞
			holder.fragmain_list_zan_count_hd = (TextView) convertView
					.findViewById(R.id.fragmain_list_zan_count_hd);
			// 评论
			holder.fragmain_list_pl_count_hd = (TextView) convertView
					.findViewById(R.id.fragmain_list_pl_count_hd);
			// 报名按钮
			holder.frag2_user_hd_bnt = (TextView) convertView
					.findViewById(R.id.frag2_user_hd_bnt);
			// 活动图片layout
			holder.frag2_user_img_item2_hd = (LinearLayout) convertView
					.findViewById(R.id.frag2_user_img_item2_hd);
			// 活动条目弹窗按钮
			holder.fragmain_list_send_msg_hd = (ImageView) convertView
					.findViewById(R.id.fragmain_list_send_msg_hd);
			// 活动头像
			holder.frag_main_head_hd = (ImageView) convertView
					.findViewById(R.id.frag_main_head_hd);

			holder.article_head = (ImageView) convertView
					.findViewById(R.id.article_head);
			holder.article_img = (ImageView) convertView
					.findViewById(R.id.article_img);
			holder.forword_dashi_img = (ImageView) convertView
					.findViewById(R.id.forword_dashi_img);
			holder.article_address = (TextView) convertView
					.findViewById(R.id.article_address);
			holder.article_time = (TextView) convertView
					.findViewById(R.id.article_time);
			holder.article_username = (TextView) convertView
					.findViewById(R.id.article_username);
			holder.article_forward_title = (TextView) convertView
					.findViewById(R.id.article_forward_title);
			holder.article_username_ywz = (TextView) convertView
					.findViewById(R.id.article_username_ywz);
			holder.article_center = (TextView) convertView
					.findViewById(R.id.article_center);
			holder.forword_linear = (LinearLayout) convertView
					.findViewById(R.id.forword_linear);
			holder.frag_main_linear = (LinearLayout) convertView
					.findViewById(R.id.frag_main_linear);

			// Tagging the holder lets the else branch get the same view references back when the
			// list hands this view in again for another position.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The forward id and the article type must be non-null, because equals and trim are called
		// on them directly. For an original post with a type other than "1", "2" or "3", the three
		// type blocks keep whatever visibility an earlier binding gave them.
		String forwordid = list.get(position).getForwardArticleId();
		final String ArticleType = list.get(position).getArticleType()
				.trim();
		// An id of exactly "0" marks an original post. Any other value marks a forward, which is
		// drawn in the final branch with the forwarded layout.
		if (forwordid.equals("0")) {
			holder.frag_main_linear.setVisibility(View.VISIBLE);
			holder.forword_linear.setVisibility(View.GONE);
			// Type "1" is the article block. Each type branch sets all three block visibilities,
			// so a recycled row that showed another kind hides it here.
			if (ArticleType.equals("1")) {
				holder.frag_main_itemlay_wz.setVisibility(View.VISIBLE);
				holder.frag2_list_wenchan.setVisibility(View.GONE);
				holder.frag_main_itemlay_hd.setVisibility(View.GONE);
				// 判断用户是否是大师，如果是大师则显示大师小图片
				String isdashi = list.get(position).getUserType();
				// A user type of "2" gets the dashi badge and one name colour. Any other value
				// gets the fofaaihaozhe badge and a second colour. Both cases are set explicitly,
				// so a recycled row never keeps the previous author's style. The user type must be
				// non-null.
				if (isdashi.equals("2")) {
					holder.wz_isdashi_img
							.setBackgroundResource(R.drawable.dashi);
					holder.frag2_user_name.setTextColor(Color
							.parseColor("#C19E55"));
				} else {
					holder.wz_isdashi_img
							.setBackgroundResource(R.drawable.fofaaihaozhe);
					holder.frag2_user_name.setTextColor(Color
							.parseColor("#40B3A3"));
				}
				String head = list.get(position).getAuthorIcons();
				// The avatar URL is UrlUtil.IMG_USR with the stored icon path appended.
				hjrImageLoader.loadImage(UrlUtil.IMG_USR + head,
						holder.frag_main_head, true, true);
				list.get(position).getUserType();
				holder.frag2_user_name
						.setText(list.get(position).getAuthor());
				holder.frag2_user_sign.setText(list.get(position).getCityName());
				// The release time must be a decimal string that fits a long. Otherwise
				// Long.parseLong throws NumberFormatException while the row is being bound, before
				// StringUtils.getDateStr formats it.
				holder.frag2_user_time.setText(StringUtils.getDateStr(Long
						.parseLong(list.get(position).getReleasetime())));
				holder.frag2_pro_Title.setText(list.get(position).getContent());
				holder.fragmain_list_pl_count.setText(list.get(position)
						.getCommentCount() + "个评论");
				holder.fragmain_list_zan_count.setText(list.get(position)
						.getSupportCount() + "赞");
				// The distance label is cleared first, so a recycled row shows nothing when
				// coordinates are missing or no device fix is known.
				holder.fragmain_list_tqjl.setText("");
				if (!StringUtils
						.isEmpty(list.get(position).getLatitude())
						&& !StringUtils.isEmpty(list.get(position)
								.getLongitude())) {
					double lat = Double.parseDouble(list.get(position)
							.getLatitude());
					double log = Double.parseDouble(list.get(position)
							.getLongitude());
					LatLng ll = new LatLng(lat, log);
					// The pattern "######0" keeps no decimals. Below 1000 metres the raw value is
					// shown, e.g. 850.4 gives "850m". Otherwise it is divided by 1000, e.g. 2345.6
					// gives "2Km". DecimalFormat rounds half-even, so 999.6 takes the metre branch
					// and prints "1000m", and 2500 prints "2Km".
					DecimalFormat df = new DecimalFormat("######0");
					// The static device fix counts as known unless latitude and longitude are both
					// exactly 0. DistanceUtil.getDistance then measures the straight-line distance
					// in metres between the post and that fix.
					if (MyLocationListener.getlatitude != 0
							|| MyLocationListener.getlongitude != 0) {
						double dd;
						dd = DistanceUtil.getDistance(ll, new LatLng(
								MyLocationListener.getlatitude,
								MyLocationListener.getlongitude));
						if (dd < 1000) {
							holder.fragmain_list_tqjl.setText(df.format(dd)
									+ "m");
						} else {
							holder.fragmain_list_tqjl.setText(df
									.format(dd / 1000) + "Km");
						}

					}
				}
				java.util.List<String> ArticlesPic = list.get(position)
						.getArticlesPic();
				// 文章是否有相片
				if (ArticlesPic != null && ArticlesPic.size() > 0) {
					holder.fragmain_list_img_item.setVisibility(View.VISIBLE);
					holder.fragmain_list_gridview_wz.setAdapter(new GridViewLoadImaAdater(ArticlesPic, context));
				} else {
					holder.fragmain_list_img_item.setVisibility(View.GONE);
				}

				// 文字条目的点击事件
				holder.frag_main_itemlay_wz
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										Frag1_Info_Activity.class);
								intent.putExtra("articleID", list.get(position)
										.getArticleID());
								context.startActivity(intent);
							}
						});

				// 弹出赞评论转发对话框
				final Holder holder1 = holder;
				holder.fragmain_list_send_msg
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Any praise value other than "0" counts as already liked and is
								// passed to the popup. getCurrentUserPraise must not return null
								// here.
								boolean iszan = !list.get(position)
										.getCurrentUserPraise().equals("0");

								dialogPopupWindows = new DialogPopupWindows(
										iszan, (Activity) context,
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// The popup is dismissed before the action is
												// dispatched, so every action runs with the popup
												// already closed.
												dialogPopupWindows.dismiss();
												switch (v.getId()) {
												case R.id.fragmain_dialog_zf:
													// Forwarding uses the first article picture as the
													// thumbnail, or the author icon when there are no
													// pictures. The forward is tagged with type 1 for
													// articles; the question and event branches pass 2
													// and 3, and all three pass 1 as the next argument.
													java.util.List<String> ArticlesPic1 = list
															.get(position)
															.getArticlesPic();
													String img_path = "";
													if (ArticlesPic1 != null
															&& ArticlesPic1
																	.size() > 0) {
														img_path = ArticlesPic1
																.get(0);
													} else {
														img_path = list.get(
																position)
																.getAuthorIcons();
													}
													ImToFriendUtiles
															.forwardActivty(
																	(Activity) context,
																	list.get(
																			position)
																			.getAuthor(),
																	list.get(
																			position)
																			.getContent(),
																	list.get(
																			position)
																			.getArticleID(),
																	1,
																	1,
																	img_path);
													break;
												case R.id.fragmain_dialog_pl:
													Intent intent1 = new Intent(
															context,
															Frag1_Info_Activity.class);
													intent1.putExtra(
															"articleID", list
																	.get(position)
																	.getArticleID());
													// The only difference from the plain row click is
													// this dialog_in extra set to true.
													intent1.putExtra(
															"dialog_in", true);
													context.startActivity(intent1);
													break;
												case R.id.fragmain_dialog_zan:
													String ArticleID = list
															.get(position)
															.getArticleID();
													String AuthorId = list
															.get(position)
															.getAuthorId();
													// The like request is sent only when both ids are
													// non-empty, and then both must parse as long. The
													// what 1 message carrying the position is posted in
													// either case.
													if (!StringUtils
															.isEmpty(ArticleID)
															&& !StringUtils
																	.isEmpty(AuthorId)) {
														ZanPingLunUtil
																.wenZhangDianZan(
																		context,
																		myApplication,
																		Long.parseLong(ArticleID),
																		Long.parseLong(AuthorId),
																		handler,
																		position);
													}
													Message msg1 = handler
															.obtainMessage();
													msg1.what = 1;
													msg1.arg1 = position;
													handler.sendMessage(msg1);
													break;
												default:
													break;
												}

											}
										});
								// 显示窗口
								dialogPopupWindows.mMenuView.measure(
										View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED);
								int mPopupWindowWidth = dialogPopupWindows.mMenuView
										.getMeasuredWidth();// pop的宽度
								int mPopupWindowHeight = dialogPopupWindows.mMenuView
										.getMeasuredHeight();// pop高度
								int[] location = new int[2];
								holder1.fragmain_list_send_msg
										.getLocationOnScreen(location);
								// The popup's left edge sits one popup width left of the button,
								// and its top is raised by a ninth of its height. Example: a
								// button at (900, 1200) with a popup 300 by 180 gives x = 600 and
								// y = 1200 - 20 = 1180, using integer division.
								dialogPopupWindows
										.showAtLocation(
												holder1.fragmain_list_send_msg,
												Gravity.NO_GRAVITY,
												location[0] - mPopupWindowWidth,
												location[1]
														- mPopupWindowHeight
														/ 9);

							}
						});

				// The author id must parse as an int. It is sent as the user_id extra to
				// UserCenterActivity2.
				holder.frag_main_head.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到个人中心界面
						context.startActivity(new Intent(context,
								UserCenterActivity2.class).putExtra("user_id",
								Integer.parseInt(list.get(position)
										.getAuthorId())));
					}
				});
			}
			// 文畅布局
			else if (ArticleType.equals("2")) {
				holder.frag_main_itemlay_wz.setVisibility(View.GONE);
				holder.frag2_list_wenchan.setVisibility(View.VISIBLE);
				holder.frag_main_itemlay_hd.setVisibility(View.GONE);
				// 判断用户是否是大师，如果是大师则显示大师小图
				String isdashi = list.get(position).getUserType();
				if (isdashi.equals("2")) {
					holder.wc_isdashi_img
							.setBackgroundResource(R.drawable.dashi);
					holder.frag2_user_name_wc.setTextColor(Color
							.parseColor("#C19E55"));
				} else {
					holder.wc_isdashi_img
							.setBackgroundResource(R.drawable.fofaaihaozhe);
					holder.frag2_user_name_wc.setTextColor(Color
							.parseColor("#40B3A3"));
				}
				String head = list.get(position).getAuthorIcons();
				hjrImageLoader.loadImage(UrlUtil.IMG_USR + head,
						holder.frag2_user_headimg2, true, true);
				holder.frag2_user_name_wc
						.setText(list.get(position).getAuthor());
				holder.frag2_user_address_wc.setText(list.get(position)
						.getCityName());
				holder.frag2_user_time_wc.setText(StringUtils
						.getDateStr(Long.parseLong(list.get(position)
								.getReleasetime())));

				// The colour span starts at index 2, after the two leading characters, so "@name:"
				// is coloured and the prefix is not. For a name "X" the text has length 5 and the
				// span covers indices 2 to 5.
				String name = "请问@"
						+ list.get(position).getATMasterUserName() + ":";
				SpannableString style = new SpannableString(name);
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#C29C55")),
						2, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.frag2_user_tiwen_wc.setText(style);
				// Four tab characters indent the topic text.
				holder.frag2_user_tw_center_tv.setText("\t\t\t\t"
						+ list.get(position).getTopic());
				holder.frag2_user_center_wc.setText(list.get(position)
						.getContent());
				holder.frag2_user_pl_count_wc.setText(list.get(position)
						.getCommentCount() + "个评论");
				holder.frag2_user_zan_wc.setText(list.get(position)
						.getSupportCount() + "赞");
				holder.frag2_user_quli_wc.setText("");
				if (!StringUtils
						.isEmpty(list.get(position).getLatitude())
						&& !StringUtils.isEmpty(list.get(position)
								.getLongitude())) {
					double lat = Double.parseDouble(list.get(position)
							.getLatitude());
					double log = Double.parseDouble(list.get(position)
							.getLongitude());
					LatLng ll = new LatLng(lat, log);
					// The same formatting rule as the article row applies. For example, 1500
					// metres becomes 1.5, which half-even rounding turns into "2Km".
					DecimalFormat df = new DecimalFormat("######0");
					if (MyLocationListener.getlatitude != 0
							|| MyLocationListener.getlongitude != 0) {
						double dd;
						dd = DistanceUtil.getDistance(ll, new LatLng(
								MyLocationListener.getlatitude,
								MyLocationListener.getlongitude));
						if (dd < 1000) {
							holder.frag2_user_quli_wc.setText(df.format(dd)
									+ "m");
						} else {
							holder.frag2_user_quli_wc.setText(df
									.format(dd / 1000) + "Km");
						}
					}
				}
				// The list is final so the master-name listener can still read it after getView
				// returns.
				final java.util.List<AnswerList> AnswerList = list.get(position)
						.getAnswerList();
				if (AnswerList != null && AnswerList.size() > 0) {
					// 回答列表与大师id对比，如果有大师在回答列表中
					// 则显示大师回答（如果有图片则显示图片），其他人回答显示在回答列表中
					// 回答列表大于二条则出现“更多”按钮
					String ATMasterUserId = list.get(position)
							.getATMasterUserId();
					// Only the first answer whose user id equals the asked master's id is used.
					// Each answer's user id must be non-null because equals is called on it. A
					// null master id simply matches nothing and leaves the index at -1.
					int dashi_index = -1;// 大师在回答列表中的位置
					for (int i = 0; i < AnswerList.size(); i++) {
						if (AnswerList.get(i).getUserID()
								.equals(ATMasterUserId)) {
							dashi_index = i;
							break;
						}
					}
					if (dashi_index != -1) {
						// ii is a final copy of the index so the name listener can open that
						// answerer's profile.
						final int ii = dashi_index;
						holder.frag2_user_jiehuo_lin.setVisibility(View.VISIBLE);

						holder.frag2_user_dashi_name.setTextColor(Color
								.parseColor("#C19E55"));
						holder.frag2_user_dashi_name
								.setText(AnswerList.get(dashi_index)
										.getBuddhistName());
						holder.frag2_user_jiehuo_center
								.setText(AnswerList.get(dashi_index)
										.getContent());

						// The pictures here belong to the master's answer and use the second grid.
						// The question's own pictures are handled further down.
						java.util.List<String> ArticlesPic = AnswerList
								.get(dashi_index).getAnswerPic();
						if (ArticlesPic != null && ArticlesPic.size() > 0) {
							holder.frag2_user_img_item2
									.setVisibility(View.VISIBLE);
							holder.frag2_user_grid2.setAdapter(new GridViewLoadImaAdater(
									ArticlesPic, context));
						} else {
							holder.frag2_user_img_item2
									.setVisibility(View.GONE);
						}

						holder.frag2_user_dashi_name
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												UserCenterActivity2.class).putExtra("user_id",
														Integer.parseInt(AnswerList.get(ii).getUserID()));
										context.startActivity(intent);

									}
								});
						Log.e("回答第一条数据---", dashi_index + "");
					}
					// temList is a fresh copy, so removing the master's entry leaves the entity's
					// own answer list untouched.
					java.util.List<AnswerList> temList = new ArrayList<AnswerList>();
					if (dashi_index == -1) {
						// 没有大师回答
						holder.frag2_user_jiehuo_lin.setVisibility(View.GONE);
						holder.frag2_user_jiehuo_bnt.setText(list
								.get(position).getATMasterUserName()
								+ "大师未解惑，我来回答");
						holder.frag2_user_is_jh_tv.setVisibility(View.GONE);
						// 此处需要一条一条的显示回答列表
						if (AnswerList.size() > 2) {
							holder.frag2_user_more_tv.setVisibility(View.VISIBLE);// 显示更多布局
							OrderAnswerAdapter adapter = new OrderAnswerAdapter(
									AnswerList.subList(0, 2), context, list
											.get(position).getAuthor());
							holder.frag2_user_order_lv.setAdapter(adapter);

						} else {
							OrderAnswerAdapter adapter = new OrderAnswerAdapter(
									AnswerList, context, list.get(position)
											.getAuthor());
							holder.frag2_user_order_lv.setAdapter(adapter);
							holder.frag2_user_more_tv.setVisibility(View.GONE);
						}
						holder.frag2_user_order_ds.setVisibility(View.VISIBLE);
					} else {
						holder.frag2_user_jiehuo_lin.setVisibility(View.VISIBLE);
						holder.frag2_user_jiehuo_bnt.setText(list
								.get(position).getATMasterUserName()
								+ "已回答，我来回答");
						// 大师在回答列表中，去掉大师的条目，显示已解惑字段
						holder.frag2_user_is_jh_tv.setVisibility(View.VISIBLE);
						// Removing by int index drops the master's entry. Example: four answers
						// with the master at index 1 leave three others, so the first two are
						// listed and the more link shows. If the master's answer is the only one,
						// the inline list area is hidden.
						temList.clear();
						temList.addAll(AnswerList);
						temList.remove(dashi_index);
						// 如果解惑列表中还有其他人的回答则显示,没有就隐藏
						if (temList.size() > 0) {
							if (temList.size() > 2) {
								holder.frag2_user_more_tv
										.setVisibility(View.VISIBLE);// 显示更多布局
								OrderAnswerAdapter adapter = new OrderAnswerAdapter(
										temList.subList(0, 2), context, list
												.get(position).getAuthor());
								holder.frag2_user_order_lv.setAdapter(adapter);

							} else {
								OrderAnswerAdapter adapter = new OrderAnswerAdapter(
										temList, context,
										list.get(position).getAuthor());
								holder.frag2_user_order_lv.setAdapter(adapter);
								holder.frag2_user_more_tv
										.setVisibility(View.GONE);
							}
							holder.frag2_user_order_ds
									.setVisibility(View.VISIBLE);
						} else {
							holder.frag2_user_order_ds.setVisibility(View.GONE);
						}

					}
				} else {
					// 没有回答，解惑按钮显示
					holder.frag2_user_is_jh_tv.setVisibility(View.GONE);// 隐藏已解惑标识
					// With no answers at all, the button is made visible with an invite text, and
					// both the master block and the answer list area are hidden.
					holder.frag2_user_jiehuo_bnt.setText("无大师回答，我来解惑... ...");
					holder.frag2_user_jiehuo_bnt.setVisibility(View.VISIBLE);
					holder.frag2_user_jiehuo_lin.setVisibility(View.GONE);
					holder.frag2_user_order_ds.setVisibility(View.GONE);
				}

				// 图片内容是否显示
				java.util.List<String> ArticlesPic = list.get(position)
						.getArticlesPic();
				if (ArticlesPic != null && ArticlesPic.size() > 0) {
					holder.frag2_user_img_item.setVisibility(View.VISIBLE);
					holder.frag2_user_gridview_wc.setAdapter(new GridViewLoadImaAdater(
							ArticlesPic, context));
				} else {
					holder.frag2_user_img_item.setVisibility(View.GONE);
				}

				// 弹出赞评论转发对话框
				final Holder holder1 = holder;
				holder.frag2_user_send_img
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								boolean iszan = !list.get(position)
										.getCurrentUserPraise().equals("0");
								dialogPopupWindows = new DialogPopupWindows(
										iszan, (Activity) context,
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialogPopupWindows.dismiss();
												switch (v.getId()) {
												case R.id.fragmain_dialog_zf:
													java.util.List<String> ArticlesPic1 = list
															.get(position)
															.getArticlesPic();
													String img_path = "";
													if (ArticlesPic1 != null
															&& ArticlesPic1
																	.size() > 0) {
														img_path = ArticlesPic1
																.get(0);
													} else {
														img_path = list.get(
																position)
																.getAuthorIcons();
													}
													ImToFriendUtiles
															.forwardActivty(
																	(Activity) context,
																	list.get(
																			position)
																			.getAuthor(),
																	list.get(
																			position)
																			.getContent(),
																	list.get(
																			position)
																			.getArticleID(),
																	2,
																	1,
																	img_path);
													break;
												// Comment opens QuestionActivity keyed by QuestionID
												// rather than articleID, again with dialog_in set to
												// true.
												case R.id.fragmain_dialog_pl:
													Intent intent1 = new Intent(
															context,
															QuestionActivity.class);
													intent1.putExtra(
															"QuestionID", list
																	.get(position)
																	.getArticleID());
													intent1.putExtra(
															"dialog_in", true);
													context.startActivity(intent1);
													break;
												case R.id.fragmain_dialog_zan:
													String ArticleID = list
															.get(position)
															.getArticleID();
													if (!StringUtils
															.isEmpty(ArticleID)) {
														// The question like passes 0L first, then the author
														// id, then the article id. This order differs from
														// the article and event like calls. Only the article
														// id is checked for emptiness, so the author id must
														// also parse as long.
														ZanPingLunUtil
																.wenChanDianZan(
																		context,
																		myApplication,
																		0L,
																		Long.parseLong(list
																				.get(position)
																				.getAuthorId()),
																		Long.parseLong(ArticleID),
																		handler,
																		position);
													}
													Message msg1 = handler
															.obtainMessage();
													msg1.what = 1;
													msg1.arg1 = position;
													handler.sendMessage(msg1);
													break;
												default:
													break;
												}

											}
										});
								// 显示窗口
								dialogPopupWindows.mMenuView.measure(
										View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED);
								int mPopupWindowWidth = dialogPopupWindows.mMenuView
										.getMeasuredWidth();// pop的宽度
								int mPopupWindowHeight = dialogPopupWindows.mMenuView
										.getMeasuredHeight();// pop高度
								int[] location = new int[2];
								holder1.frag2_user_send_img
										.getLocationOnScreen(location);
								dialogPopupWindows
										.showAtLocation(
												holder1.frag2_user_send_img,
												Gravity.NO_GRAVITY,
												location[0] - mPopupWindowWidth,
												location[1]
														- mPopupWindowHeight
														/ 9);
							}
						});

				// 点击回复 下的更多按钮的点击事件，进入问畅详情页面
				holder.frag2_user_more_tv
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										QuestionActivity.class);
								intent.putExtra("QuestionID", list
										.get(position).getArticleID());
								intent.putExtra("ShowAll", true);// 显示所有的回答
								context.startActivity(intent);
							}
						});
				// 问畅条目点击事件
				holder.frag2_list_wenchan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								QuestionActivity.class);
						intent.putExtra("QuestionID", list.get(
								position).getArticleID());
						context.startActivity(intent);
					}
				});
				// 解惑按钮的点击事件
				holder.frag2_user_jiehuo_bnt
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Answering is refused when the question's author id equals the
								// current user id, compared as text. Otherwise the stored login
								// UserType must be "2" and non-null. The answer screen is started
								// for result with request code 100 on the context cast to
								// Activity, so the result goes to that Activity and not to this
								// adapter.
								int currentUserID = StringUtils
										.getUserid(context);
								if (!list
										.get(position)
										.getAuthorId()
										.equals(currentUserID
												+ "")) {
									String ch_usertype = StringUtils
											.getLoginInfo(context,
													"UserType");
									if (ch_usertype
											.equals("2")) {
										Intent intent = new Intent(
												context,
												AnswerJieHuoActivity.class);
										intent.putExtra(
												"head",
												list.get(
														position)
														.getAuthorIcons());
										intent.putExtra(
												"name",
												list.get(
														position)
														.getAuthor());
										intent.putExtra(
												"city",
												list.get(
														position)
														.getCityName());
										intent.putExtra(
												"time",
												list.get(
														position)
														.getReleasetime());
										intent.putExtra(
												"topic",
												list.get(
														position)
														.getTopic());
										intent.putExtra(
												"center",
												list.get(
														position)
														.getContent());
										intent.putExtra(
												"id",
												list.get(
														position)
														.getArticleID());
										intent.putExtra(
												"AuthorId",
												list.get(
														position)
														.getAuthorId());
										((Activity) context)
												.startActivityForResult(intent, 100);
									} else {
										AppUtil.showMToast(
												context,
												"您不是大师，不能回答此问题");
									}

								} else {
									AppUtil.showMToast(
											context,
											"不能自己回答自己的问题");
								}
							}
						});
				// 头像点击事件
				holder.frag2_user_headimg2
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										context,
										UserCenterActivity2.class)
										.putExtra(
												"user_id",
												Integer.parseInt(list.get(
														position)
														.getAuthorId()));
								context.startActivity(intent);
							}
						});
			}
			// 活动布局
			else if (ArticleType.equals("3")) {
				holder.frag_main_itemlay_wz.setVisibility(View.GONE);
				holder.frag2_list_wenchan.setVisibility(View.GONE);
				holder.frag_main_itemlay_hd.setVisibility(View.VISIBLE);
				// 判断用户是否是大师，如果是大师则显示大师小图片
				String isdashi = list.get(position).getUserType();
				if (isdashi.equals("2")) {
					holder.hd_isdashi_img
							.setBackgroundResource(R.drawable.dashi);
					holder.frag2_user_name_hd.setTextColor(Color
							.parseColor("#C19E55"));
				} else {
					holder.hd_isdashi_img
							.setBackgroundResource(R.drawable.fofaaihaozhe);
					holder.frag2_user_name_hd.setTextColor(Color
							.parseColor("#40B3A3"));
				}
				String head = list.get(position).getAuthorIcons();
				hjrImageLoader.loadImage(UrlUtil.IMG_USR + head,
						holder.frag_main_head_hd, true, true);
				holder.frag2_user_name_hd
						.setText(list.get(position).getAuthor());
				holder.frag2_user_address_hd.setText(list.get(position)
						.getCityName());
				holder.frag2_user_time_hd.setText(StringUtils
						.getDateStr(Long.parseLong(list.get(position)
								.getReleasetime())));
				holder.frag2_pro_center_hd.setText(list.get(position)
						.getTopic());
				java.util.List<String> ArticlesPic = list.get(position)
						.getArticlesPic();
				if (ArticlesPic != null && ArticlesPic.size() > 0) {
					holder.frag2_user_img_item2_hd
							.setVisibility(View.VISIBLE);
					holder.frag2_user_grid2_hd.setAdapter(new GridViewLoadImaAdater(ArticlesPic, context));
				} else {
					holder.frag2_user_img_item2_hd.setVisibility(View.GONE);
				}
				// The description joins the content, the address and the start and end times with
				// newlines. Java string concatenation prints any null field as "null".
				holder.fragmain_list_miaosu.setText("内容："
						+ list.get(position).getContent()
						+ "\n地点："
						+ list.get(position).getEventAddress()
						+ "\n时间："
						+ list.get(position).getEventStartTime()
						+ " - "
						+ list.get(position).getEventEndTime());
				// 活动设置人数
				String renshu = list.get(position).getLimitednumber();
				// A limit of exactly "0" shows as unlimited. Any other value, null included, is
				// printed with the person suffix. The renshu value is reused below for the full
				// check.
				if (renshu != null && renshu.equals("0")) {
					holder.fragmain_list_hd_person_count.setText("不限");
				} else {
					holder.fragmain_list_hd_person_count.setText(list
							.get(position).getLimitednumber()
							+ "人");
				}
				holder.fragmain_list_hd_feiyong.setText(list.get(position)
						.getCost());
				holder.fragmain_list_pl_count_hd.setText(list.get(position)
						.getCommentCount() + "个评论");
				holder.fragmain_list_zan_count_hd.setText(list.get(position)
						.getSupportCount() + "赞");
				holder.fragmain_list_tqjl_hd.setText("");
				if (!StringUtils
						.isEmpty(list.get(position).getLatitude())
						&& !StringUtils.isEmpty(list.get(position)
								.getLongitude())) {
					double lat = Double.parseDouble(list.get(position)
							.getLatitude());
					double log = Double.parseDouble(list.get(position)
							.getLongitude());
					LatLng ll = new LatLng(lat, log);
					// The same metre and kilometre rule as the other rows applies, e.g. 120.0
					// prints "120m".
					DecimalFormat df = new DecimalFormat("######0");
					if (MyLocationListener.getlatitude != 0
							|| MyLocationListener.getlongitude != 0) {
						double dd;
						dd = DistanceUtil.getDistance(ll, new LatLng(
								MyLocationListener.getlatitude,
								MyLocationListener.getlongitude));
						if (dd < 1000) {
							holder.fragmain_list_tqjl_hd.setText(df.format(dd)
									+ "m");
						} else {
							holder.fragmain_list_tqjl_hd.setText(df
									.format(dd / 1000) + "Km");
						}

					}
				}
				// 活动头像点击事件
				holder.frag_main_head_hd
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										UserCenterActivity2.class).putExtra("user_id",
												Integer.parseInt(list.get(position).getAuthorId()));
								context.startActivity(intent);
							}
						});
				// 弹出赞评论转发对话框
				final Holder holder1 = holder;
				holder.fragmain_list_send_msg_hd
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								boolean iszan = !list.get(position)
										.getCurrentUserPraise().equals("0");
								dialogPopupWindows = new DialogPopupWindows(
										iszan, (Activity) context,
										new android.view.View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialogPopupWindows.dismiss();
												switch (v.getId()) {
												case R.id.fragmain_dialog_zf:
													java.util.List<String> ArticlesPic1 = list
															.get(position)
															.getArticlesPic();
													String img_path = "";
													if (ArticlesPic1 != null
															&& ArticlesPic1
																	.size() > 0) {
														img_path = ArticlesPic1
																.get(0);
													} else {
														img_path = list.get(
																position)
																.getAuthorIcons();
													}
													ImToFriendUtiles
															.forwardActivty(
																	(Activity) context,
																	list.get(
																			position)
																			.getAuthor(),
																	list.get(
																			position)
																			.getContent(),
																	list.get(
																			position)
																			.getArticleID(),
																	3,
																	1,
																	img_path);
													break;
												case R.id.fragmain_dialog_pl:
													Intent intent1 = new Intent(
															context,
															EventDetailsActivity.class);
													intent1.putExtra(
															"EventID", list
																	.get(position)
																	.getArticleID());
													intent1.putExtra(
															"dialog_in", true);
													context.startActivity(intent1);
													break;
												case R.id.fragmain_dialog_zan:
													String ArticleID = list
															.get(position)
															.getArticleID();
													String AuthorId = list
															.get(position)
															.getAuthorId();
													if (!StringUtils
															.isEmpty(ArticleID)
															&& !StringUtils
																	.isEmpty(AuthorId)) {
														ZanPingLunUtil
																.eventDianZan(
																		context,
																		myApplication,
																		Long.parseLong(ArticleID),
																		Long.parseLong(AuthorId),
																		handler,
																		position);
													}
													Message msg1 = handler
															.obtainMessage();
													msg1.what = 1;
													msg1.arg1 = position;
													handler.sendMessage(msg1);
													break;
												default:
													break;
												}

											}
										});
								// 显示窗口
								dialogPopupWindows.mMenuView.measure(
										View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED);
								int mPopupWindowWidth = dialogPopupWindows.mMenuView
										.getMeasuredWidth();// pop的宽度
								int mPopupWindowHeight = dialogPopupWindows.mMenuView
										.getMeasuredHeight();// pop高度
								int[] location = new int[2];
								holder1.fragmain_list_send_msg_hd
										.getLocationOnScreen(location);
								dialogPopupWindows
										.showAtLocation(
												holder1.fragmain_list_send_msg_hd,
												Gravity.NO_GRAVITY,
												location[0] - mPopupWindowWidth,
												location[1]
														- mPopupWindowHeight
														/ 9);

							}
						});

				// 活动条整体点击事件
				holder.frag_main_itemlay_hd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								EventDetailsActivity.class);
						intent.putExtra("EventID", list.get(position).getArticleID());
						context.startActivity(intent);
					}
				});
				// 活动状态: 1-开启 2-结束 其他-关闭
				String user_id = list.get(position).getAuthorId();// 举办活动人的id
				String EventStatus = list.get(position).getEventStatus();
				if (EventStatus.equals("1")) {
					// The organiser is recognised by comparing the author id with the current user
					// id as text. For the organiser the button ends the event through a
					// confirmation dialog instead of signing up.
					if (user_id.equals(StringUtils.getUserid(this.context)+"")) {
						holder.frag2_user_hd_bnt.setText("结束活动");
						holder.frag2_user_hd_bnt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String title = "确定结束本次活动";
								exitDialog(title, list.get(position).getArticleID(), position);
							}
						});
					} else {
						String num = list.get(position).getLimitednumber();// 允许人数
						String yb_num = list.get(position).getWillNum();// 已报名人数
						// The event counts as full only when a limit is set and the limit text
						// equals the sign-up count text exactly, e.g. "20" and "20". The listener
						// is set to null so a recycled button cannot still open sign-up.
						if (renshu != null && !renshu.equals("0")
								&& num.equals(yb_num)) {
							holder.frag2_user_hd_bnt.setText("报名人数已满");
							holder.frag2_user_hd_bnt.setOnClickListener(null);
						} else {
							// The label shows the current sign-up count. The click passes content,
							// cost, limit and the event id to EventApplyActivity.
							holder.frag2_user_hd_bnt.setText("(已报名"
									+ list.get(position).getWillNum()
									+ "人)报名活动");
							holder.frag2_user_hd_bnt
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													EventApplyActivity.class);
											intent.putExtra(
													"name",
													list.get(position)
															.getContent())
													.putExtra(
															"cost",
															list.get(position)
																	.getCost())
													.putExtra(
															"Limitednumber",
															list.get(position)
																	.getLimitednumber())
													.putExtra(
															"eventid",
															list.get(position)
																	.getArticleID());
											context.startActivity(intent);
										}
									});
						}
					}
				} else if (EventStatus.equals("2")) {
					// For ended and closed events, tapping the button only repeats its label as a
					// toast.
					final String str = "活动已结束";
					holder.frag2_user_hd_bnt.setText(str);
					holder.frag2_user_hd_bnt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AppUtil.showMToast(context, str);
						}
					});
				} else {
					final String str = "活动已关闭";
					holder.frag2_user_hd_bnt.setText(str);
					holder.frag2_user_hd_bnt.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AppUtil.showMToast(context, str);
							
						}
					});
				}
			}
		} else {
			// Forwarded post: author, city and time come from the row, and article_username_ywz
			// shows "@" followed by the forwarded author. The badge and colour rule is the same as
			// in the original layouts.
			holder.forword_linear.setVisibility(View.VISIBLE);
			holder.frag_main_linear.setVisibility(View.GONE);
			String isdashi = list.get(position).getUserType();
			if (isdashi.equals("2")) {
				holder.forword_dashi_img.setBackgroundResource(R.drawable.dashi);
				holder.article_username.setTextColor(Color
						.parseColor("#C19E55"));
			} else {
				holder.forword_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
				holder.article_username.setTextColor(Color
						.parseColor("#40B3A3"));
			}
			hjrImageLoader.loadImage(UrlUtil.IMG_USR
					+ list.get(position).getAuthorIcons(),
					holder.article_head, true, true);
			holder.article_username.setText(list.get(position).getAuthor());
			holder.article_address.setText(list.get(position).getCityName());
			holder.article_time.setText(StringUtils.getDateStr(Long
					.parseLong(list.get(position).getReleasetime())));
			holder.article_forward_title.setText(list.get(position).getTopic());
			holder.article_username_ywz.setText("@"
					+ list.get(position).getForwardArticleAuthor());
			holder.article_center.setText(list.get(position).getContent());

			java.util.List<String> ArticlesPic = list.get(position)
					.getForwardArticlesPic();
			// The preview image is the forwarded article's first picture, or the forwarded
			// author's icon when there are none. The last loadImage flag is false here, unlike in
			// the avatar calls.
			if (ArticlesPic != null && ArticlesPic.size() > 0) {
				hjrImageLoader.loadImage(UrlUtil.IMG_USR + ArticlesPic.get(0),
						holder.article_img, true, false);
			} else {
				hjrImageLoader.loadImage(UrlUtil.IMG_USR
								+ list.get(position).getForwardAuthorIcons(),
						holder.article_img, true, false);
			}

			holder.article_head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							UserCenterActivity2.class).putExtra("user_id",
							Integer.parseInt(list.get(position).getAuthorId()));
					context.startActivity(intent);
				}
			});

			// ArticleType is final and captured, so the click routes by the type read at bind time
			// and uses the forwarded article id with the matching detail screen. Any other type
			// makes the click do nothing.
			holder.forword_linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ArticleType.equals("1")) {
						Intent intent = new Intent(context,
								Frag1_Info_Activity.class);
						intent.putExtra("articleID", list.get(position)
								.getForwardArticleId());
						context.startActivity(intent);
					} else if (ArticleType.equals("2")) {
						Intent intent = new Intent(context,
								QuestionActivity.class);
						intent.putExtra("QuestionID", list.get(position)
								.getForwardArticleId());
						context.startActivity(intent);
					} else if (ArticleType.equals("3")) {
						Intent intent = new Intent(
								context,
								com.velnovia.BuddhaFriend.activity.EventDetailsActivity.class);
						intent.putExtra("EventID", list.get(position)
								.getForwardArticleId());
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * One instance is created per inflated row and attached with setTag. It holds references to
	 * the child views so each later bind skips the lookups.
	 */
	public class Holder {
		TextView frag2_user_name;
		TextView frag2_user_sign;
		TextView frag2_user_time;
		TextView frag2_pro_Title;
		TextView fragmain_list_tqjl;
		TextView fragmain_list_zan_count;
		TextView fragmain_list_pl_count;
		ImageView fragmain_list_send_msg;

		RelativeLayout frag_main_wz;
		RelativeLayout frag_main_tw;
		RelativeLayout frag_main_hd;

		LinearLayout frag2_user_img_item;
		LinearLayout frag2_user_img_item2;
		LinearLayout frag2_user_img_item2_hd;
		GridView fragmain_list_gridview_wz;
		GridView frag2_user_gridview_wc;
		GridView frag2_user_grid2;
		GridView frag2_user_grid2_hd;
		LinearLayout fragmain_dialog_zf;
		LinearLayout fragmain_dialog_zan;
		LinearLayout fragmain_dialog_pl;
		LinearLayout fragmain_list_img_item;

		ImageView frag_main_head;
		ImageView frag_main_head_hd;
		// 文章的布局
		LinearLayout frag_main_itemlay_wz;
		// 活动布局
		LinearLayout frag_main_itemlay_hd;
		ImageView wz_isdashi_img;
		ImageView wc_isdashi_img;
		ImageView hd_isdashi_img;
		// 文畅的布局
		LinearLayout frag2_list_wenchan;
		// 文畅界面用户的布局
		TextView frag2_user_name_wc;
		TextView frag2_user_address_wc;
		TextView frag2_user_time_wc;

		// 解惑按钮和大师的名字
		TextView frag2_user_jiehuo_bnt;
		TextView frag2_user_dashi_name;
		TextView frag2_user_tiwen_wc;
		TextView frag2_user_is_jh_tv;// 是否解惑显示
		TextView frag2_user_center_wc;
		LinearLayout frag2_user_jiehuo_lin;
		TextView frag2_user_more_tv;
		TextView frag2_user_tw_center_tv;
		// 解惑内容
		TextView frag2_user_jiehuo_center;
		// 解惑，非解惑listview
		MyListView frag2_user_order_lv;
		LinearLayout frag2_user_order_ds;

		TextView frag2_user_quli_wc;
		// 评论数、弹窗按钮、赞
		TextView frag2_user_pl_count_wc;
		ImageView frag2_user_send_img;
		TextView frag2_user_zan_wc;

		ImageView frag2_user_headimg2;

		// 解惑的布局
		LinearLayout fragmain_list_jiehuo_item;
		TextView fragmain_list_jiehuo_name;
		TextView fragmain_list_jiehuo_zt;
		TextView fragmain_list_jiehuo_centet;

		// 活动的布局
		TextView frag2_user_hd_bnt;
		TextView frag2_user_name_hd;
		TextView frag2_user_address_hd;
		TextView frag2_user_time_hd;
		TextView frag2_pro_center_hd;

		TextView fragmain_list_miaosu;
		TextView fragmain_list_hd_type;
		TextView fragmain_list_hd_person_count;
		TextView fragmain_list_hd_address;
		TextView fragmain_list_hd_time;
		TextView fragmain_list_hd_feiyong;
		TextView fragmain_list_tqjl_hd;
		TextView fragmain_list_zan_count_hd;
		TextView fragmain_list_pl_count_hd;
		ImageView fragmain_list_send_msg_hd;

		LinearLayout forword_linear;
		ImageView article_head;
		ImageView article_img;
		ImageView forword_dashi_img;
		TextView article_username;
		TextView article_address;
		TextView article_time;
		TextView article_forward_title;
		TextView article_username_ywz;
		TextView article_center;
		LinearLayout frag_main_linear;
	}
	
	/**
	 * Shows a confirm dialog with the given text. Cancel only closes it. Confirm calls
	 * ImToFriendUtiles.cancelEvent with the event id parsed as long, 2, and the row index, then
	 * closes. EventID must be numeric, or parseLong throws and the dialog stays open.
	 */
	private void exitDialog(String str_center, final String EventID, final int index) {
		View view = LayoutInflater.from(context).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
		TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
		dialog_center.setText(str_center);
		// The dialog uses the R.style.dialog theme, with the inflated view as its whole content.
		final Dialog dialog = new Dialog(context, R.style.dialog);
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
				ImToFriendUtiles.cancelEvent(myApplication, Long.parseLong(EventID), 2, context, handler, index);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
}
