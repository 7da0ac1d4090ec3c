/*
 * Binds a list of comments, each possibly carrying nested replies, into list rows, and turns taps
 * on a comment or reply into a reply prompt in the hosting screen. The outer getView fills in the
 * author name, avatar, city, time and text, and installs a fresh MyAdapter for the sub-replies.
 * MyAdapter renders each reply as "A回复B:content", with the two names as colored clickable ranges
 * built from Clickable and NoUnderlineSpan. Every click handler picks the host screen by type and
 * casts the shared context to it, so context and type must agree.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.CommentBean;
import com.velnovia.BuddhaFriend.Entity.SubCommentList;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.MyListView;

import java.util.List;

public class Frag1InfoAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in; its size drives getCount and each row reads its CommentBean
	 * by position.
	 */
	private List<CommentBean> list;
	Context context;
	HJRImageLoader hjrImageLoader;
	/**
	 * Selects the host screen: 1 is Frag1_Info_Activity, 2 is QuestionActivity, and any other
	 * value is EventDetailsActivity. A mismatched context throws ClassCastException on the first
	 * tap.
	 */
	int type;
	
	public Frag1InfoAdapter(List<CommentBean> list, Context context,int type) {
		this.type = type;
		// One loader per adapter, used only for avatar loads, with LIFO ordering.
		hjrImageLoader = HJRImageLoader.getInstance(2,
				HJRImageLoader.Type.LIFO);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list throws NullPointerException here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed; callers that need the bean must read the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Standard view recycling: the Holder is stored in the tag so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.frag_info_pl_listi_tem, null);
			holder.frag1_info_PLhead1 = (ImageView) convertView
					.findViewById(R.id.frag1_info_PLhead1);
			holder.frag1_info_isboyorgril = (ImageView) convertView
					.findViewById(R.id.frag1_info_isboyorgril);
			holder.ym_info_name = (TextView) convertView
					.findViewById(R.id.ym_info_name);
			holder.ym_info_address = (TextView) convertView
					.findViewById(R.id.ym_info_address);
			holder.ym_info_content = (TextView) convertView
					.findViewById(R.id.ym_info_content);
			holder.frag1_info_PLtime1 = (TextView) convertView
					.findViewById(R.id.frag1_info_PLtime1);
			holder.frag_info_comm_list = (MyListView) convertView
					.findViewById(R.id.frag_info_comm_list);
			holder.pl_ll = (LinearLayout) convertView
					.findViewById(R.id.pl_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Integer usertype = list.get(position).getUserType();
		// Only userType 2 shows the Buddhist name; null or any other value shows the nickname.
		if (usertype != null && usertype == 2) {
			holder.ym_info_name.setText(list.get(position).getBuddhistName());
		} else {
			holder.ym_info_name.setText(list.get(position).getNickName());
		}
		//设置评论列表
		List<SubCommentList> commentList = list.get(position)
				.getSubCommentList();
		// A null or empty reply list hides the nested list. Otherwise a new MyAdapter is built on
		// every bind.
		if (commentList != null && commentList.size() > 0) {
			holder.frag_info_comm_list.setVisibility(View.VISIBLE);
			holder.frag_info_comm_list.setAdapter(new MyAdapter(commentList));
		} else {
			holder.frag_info_comm_list.setVisibility(View.GONE);
		}

		String head = list.get(position).getIcons();
		// The default avatar is also set when there is no image, so a recycled row never keeps the
		// previous user's picture.
		if (!StringUtils.isEmpty(head) && StringUtils.isImage(head)) {
			hjrImageLoader.loadImage(UrlUtil.IMG_USR + head,
					holder.frag1_info_PLhead1, true, true);
		} else {
			holder.frag1_info_PLhead1.setImageResource(R.drawable.default_avatar);
		}
		
		// Listeners are replaced on each bind so they capture this row's position rather than the
		// one the recycled view last showed.
		holder.frag1_info_PLhead1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,UserCenterActivity2.class).putExtra("user_id", list.get(position).getUserID());
				context.startActivity(intent);
			}
		});
		holder.ym_info_address.setText(list.get(position).getCityName());
		// releasetime must be a numeric string; null or non-digits throw NumberFormatException
		// during binding.
		holder.frag1_info_PLtime1.setText(StringUtils.getDateStr(Long.parseLong(list.get(position).getReleasetime())));
		holder.ym_info_content.setText(list.get(position).getContent());
		
		// This differs from the display rule above: null or 1 gives the nickname, and any other
		// value gives the Buddhist name. For userType 3, the row shows the nickname but the reply
		// prompt names the Buddhist name.
		final String nick;
		if (list.get(position).getUserType() ==null) {
			nick =list.get(position).getNickName();
		} else {
			if (list.get(position).getUserType().intValue() ==1) {
				nick =list.get(position).getNickName();
			}else {
				nick =list.get(position).getBuddhistName();
			}
		}
		// Prepares a reply to this top-level comment. It sets the target user, sets the reply flag
		// and sets the parent id, which is the feed, answer or event review id depending on type.
		// Only then does it open the input prefixed with "回复" and the name.
		holder.ym_info_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (type == 1) {
					((Frag1_Info_Activity) context).setATUserID(list.get(position).getUserID());
					((Frag1_Info_Activity) context).setReplyAtUser(true);
					((Frag1_Info_Activity) context).setParentReviewID(list.get(position).getFeedreviewID());
					((Frag1_Info_Activity) context).showCommentInput("回复"+nick);
				} else if (type == 2) {
					((QuestionActivity) context).setATUserID(list.get(position).getUserID());
					((QuestionActivity) context).setReplyAtUser(true);
					((QuestionActivity) context).setAnswerreviewID(list.get(position).getAnswerreviewID());
					((QuestionActivity) context).showCommentInput("回复"+nick);
				} else {
					((EventDetailsActivity) context).setATUserID(list.get(position).getUserID());
					((EventDetailsActivity) context).setReplyAtUser(true);
					((EventDetailsActivity) context).setParentReviewID(list.get(position).getEventreviewID());
					((EventDetailsActivity) context).showCommentInput("回复"+nick);
				}
				
			}
		});
		// Tapping anywhere on the row container does the same as tapping the content; only the
		// type 2 branch also logs the user id.
		holder.pl_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (type == 1) {
					((Frag1_Info_Activity) context).setATUserID(list.get(position).getUserID());
					((Frag1_Info_Activity) context).setReplyAtUser(true);
					((Frag1_Info_Activity) context).setParentReviewID(list.get(position).getFeedreviewID());
					((Frag1_Info_Activity) context).showCommentInput("回复"+nick);
				} else if (type == 2) {
					Log.i("id------", list.get(position).getUserID()+"");
					((QuestionActivity) context).setATUserID(list.get(position).getUserID());
					((QuestionActivity) context).setReplyAtUser(true);
					((QuestionActivity) context).setAnswerreviewID(list.get(position).getAnswerreviewID());
					((QuestionActivity) context).showCommentInput("回复"+nick);
				} else {
					((EventDetailsActivity) context).setATUserID(list.get(position).getUserID());
					((EventDetailsActivity) context).setReplyAtUser(true);
					((EventDetailsActivity) context).setParentReviewID(list.get(position).getEventreviewID());
					((EventDetailsActivity) context).showCommentInput("回复"+nick);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips the lookups.
	 */
	class Holder {

		ImageView frag1_info_PLhead1;// 头像
		ImageView frag1_info_isboyorgril;// 男和女icon
		TextView ym_info_name, ym_info_address, ym_info_content,
				frag1_info_PLtime1;
		MyListView frag_info_comm_list;
		LinearLayout pl_ll;

	}

	// 评论适配器
	class MyAdapter extends BaseAdapter {
		/**
		 * Held by reference; a new instance is created for each outer bind.
		 */
		List<SubCommentList> commentList;

		public MyAdapter(List<SubCommentList> commentList) {
			this.commentList = commentList;
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Resolves to the inner Holder, which has a single TextView, not the outer row Holder.
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.comm_pl_list_item, null);
				holder = new Holder();
				holder.comm_pl_lv_item = (TextView) convertView
						.findViewById(R.id.comm_pl_lv_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Here only userType 1 gives the nickname; null, like any other value, gives the
			// Buddhist name, unlike the outer rows.
			String replyUserName = null;
			if (commentList.get(position).getUserType() != null && commentList.get(position).getUserType() == 1) {
				replyUserName = commentList.get(position).getNickName();
			}else {
				replyUserName = commentList.get(position).getBuddhistName();
			}
			final String s1 = replyUserName;
			final String s2 = commentList.get(position).getATNickName();
			// For s1 "Ann", s2 "Bo" and content "hi", the text is "Ann回复Bo:hi".
			String center = s1+"回复"+ s2 + ":" + commentList.get(position).getContent();
			SpannableString style = new SpannableString(center);

			// Both names must be non-null, since their lengths are taken. In the example,
			// replye_end is 3 and covers "Ann"; bstart skips the two characters of "回复" to 5, and
			// bend is 7, so the range covers "Bo".
			int replye_end = s1.length();
			int bstart = replye_end + 2;
			int bend = bstart + s2.length();
			// 点击回复者名字
			OnClickListener l = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (type == 1) {
						((Frag1_Info_Activity) context).setATUserID(commentList.get(position).getUserID());
						((Frag1_Info_Activity) context).setReplyAtUser(true);
						((Frag1_Info_Activity) context).setParentReviewID(commentList.get(position).getFeedreviewID());
						((Frag1_Info_Activity) context).showCommentInput("回复"+s1);
					} else if (type == 2) {
						((QuestionActivity) context).setATUserID(commentList.get(position).getUserID());
						((QuestionActivity) context).setReplyAtUser(true);
						((QuestionActivity) context).setAnswerreviewID(commentList.get(position).getAnswerreviewID());
						((QuestionActivity) context).showCommentInput("回复"+s1);
					} else {
						((EventDetailsActivity) context).setATUserID(commentList.get(position).getUserID());
						((EventDetailsActivity) context).setReplyAtUser(true);
						((EventDetailsActivity) context).setParentReviewID(commentList.get(position).getEventreviewID());
						((EventDetailsActivity) context).showCommentInput("回复"+s1);
					}
				}
			};
			style.setSpan(new Clickable(l), 0, replye_end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Tapping the second name replies to the user being answered, using getATUserID. The
			// parent review id is the same as for the author name.
			OnClickListener ll = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (type == 1) {
						((Frag1_Info_Activity) context).setATUserID(commentList.get(position).getATUserID());
						((Frag1_Info_Activity) context).setReplyAtUser(true);
						((Frag1_Info_Activity) context).setParentReviewID(commentList.get(position).getFeedreviewID());
						((Frag1_Info_Activity) context).showCommentInput("回复"+s2);
					} else if (type == 2) {
						((QuestionActivity) context).setATUserID(commentList.get(position).getATUserID());
						((QuestionActivity) context).setReplyAtUser(true);
						((QuestionActivity) context).setAnswerreviewID(commentList.get(position).getAnswerreviewID());
						((QuestionActivity) context).showCommentInput("回复"+s2);
					} else {
						((EventDetailsActivity) context).setATUserID(commentList.get(position).getATUserID());
						((EventDetailsActivity) context).setReplyAtUser(true);
						((EventDetailsActivity) context).setParentReviewID(commentList.get(position).getEventreviewID());
						((EventDetailsActivity) context).showCommentInput("回复"+s2);
					}

				}
			};
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is inserted at their
			// edges.
			style.setSpan(new Clickable(ll), bstart, bend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The clickable ranges get no underline, unlike ClickableSpan's default underlined
			// link look.
			style.setSpan(new NoUnderlineSpan(), 0, replye_end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new NoUnderlineSpan(), bstart, bend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The same color is applied to both name ranges; the content after the colon keeps the
			// TextView's own styling.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#3DA494")),
					0, replye_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#3DA494")),
					bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.comm_pl_lv_item.setText(style);
			// Without LinkMovementMethod the TextView does not route touches to ClickableSpan, and
			// the name taps would do nothing.
			holder.comm_pl_lv_item.setMovementMethod(LinkMovementMethod
					.getInstance());
			return convertView;
		}

		class Holder {
			TextView comm_pl_lv_item;
		}

	}

	/**
	 * Reuses UnderlineSpan only as a hook for updateDrawState: it paints the range in the paint's
	 * link color with the underline switched off.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Adapts a plain OnClickListener to a ClickableSpan. The single onClick(View) satisfies both
	 * types, and the view passed in is the TextView that was tapped.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {
		private final OnClickListener mListener;

		public Clickable(OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}

}
