/*
 * Binds a list of PlBean comment records to ListView rows, one row per record, and reuses row
 * views through a Holder kept in the view tag. Each row shows the commenter's name, city, avatar
 * and time, the commented article's author, title and thumbnail, and up to two replies from the
 * record's comment list. Tapping the header area opens the author's user center. Tapping the main
 * body opens a detail screen chosen by article type. Tapping reply only passes the row position to
 * the owner's Handler.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.PlBean;
import com.velnovia.BuddhaFriend.Entity.PlListBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
List<PlBean> list;
Context context;
HJRImageLoader hjrImageLoader;
/**
 * Owner-supplied handler. The reply button posts to it instead of starting anything itself, so the
 * owner decides what a reply tap does.
 */
Handler handler;
public CommentAdapter(List<PlBean> list,Context context,Handler h){
	this.handler=h;
	this.list=list;
	this.context=context;
	hjrImageLoader=HJRImageLoader.getInstance();
}
	@Override
	public int getCount() {
		// The row count follows the list passed in, which is held rather than copied, so the owner
		// must call notifyDataSetChanged after changing it.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView( final int position, View v, ViewGroup arg2) {
		Holder holder=null;
		// A null view means no row is available for reuse, so a new row is inflated and its child
		// views are looked up once. A recycled row gets its Holder back through getTag.
		if(v==null){
			holder=new Holder();
			v=LayoutInflater.from(context).inflate(R.layout.pl_listview_item, null);
			holder.pl_user_head=(ImageView)v.findViewById(R.id.article__head);//评论用户头像
			holder.pl_ss_img=(ImageView)v.findViewById(R.id.zan_ss_img);//文章的缩略图
			holder.pl_username=(TextView)v.findViewById(R.id.zan_username);//评论用户昵称
			holder.pl_address=(TextView)v.findViewById(R.id.pl_address);//评论用户的地点
			holder.pl_time=(TextView)v.findViewById(R.id.pl_time);//评论的时间
			holder.pl_reply=(TextView)v.findViewById(R.id.zan_reply);//点击回复
			holder.pl_reply_username=(TextView)v.findViewById(R.id.pl_reply_username);//回复用户的昵称
			holder.pl_reply_center=(TextView)v.findViewById(R.id.pl_reply_center);//回复的内容
			holder.pl_reply_username_2=(TextView)v.findViewById(R.id.pl_reply_username_2);//回复用户昵称2
			holder.pl_reply_center_2=(TextView)v.findViewById(R.id.pl_reply_center_2);//回复的内容
			//@用户发布的文章信息
			holder.pl_ss_username=(TextView)v.findViewById(R.id.zan_ss_username);//用户昵称
			holder.pl_ss_center=(TextView)v.findViewById(R.id.zan_ss_center);//文章的标题
			holder.pl_hf_lin=(LinearLayout)v.findViewById(R.id.pl_hf_lin);
			holder.pl_reply_center_lin=(LinearLayout)v.findViewById(R.id.pl_reply_center_lin);
			holder.comment_main=(LinearLayout)v.findViewById(R.id.comment_main);
			holder.pl_item_relat=(RelativeLayout)v.findViewById(R.id.pl_item_relat);
			v.setTag(holder);
		}else{
			holder=(Holder)v.getTag();
		}
		// Every field below is set on each call, because a recycled row still holds the previous
		// record's values.
		holder.pl_address.setText(list.get(position).getCityName());
		holder.pl_username.setText(list.get(position).getSenderNickName());
		holder.pl_ss_username.setText("@"+list.get(position).getAuthorNickName());
		hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getSenderIcons(), holder.pl_user_head, true, true);
		String pic=list.get(position).getArticlesPic();
		// With no article picture, the old drawable is cleared and a fixed background is shown;
		// otherwise a recycled row would keep the previous thumbnail.
		if(StringUtils.isEmpty(pic)){
			holder.pl_ss_img.setImageDrawable(null);
			holder.pl_ss_img.setBackgroundResource(R.drawable.zy_bg);
		}else{
			hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getArticlesPic(), holder.pl_ss_img, true, false);
		}
		// The last comment time is stored as a string of digits. Long.parseLong throws
		// NumberFormatException if it is empty or not numeric, and the row is then not drawn.
		holder.pl_time.setText(StringUtils.getDateStr(Long.parseLong(list.get(position).getLastCommenttime())));
		holder.pl_ss_center.setText(list.get(position).getTopic());
		List<PlListBean> pl_list=list.get(position).getCommentList();
		// The reply rows are filled by count: two or more replies show the first two in order, one
		// reply shows only the second row, and none hides the first row.
		if(pl_list!=null&&pl_list.size()>0){
			if(pl_list.size()>1){//有两条回复
				holder.pl_hf_lin.setVisibility(View.VISIBLE);
				holder.pl_reply_username.setText("@"+pl_list.get(0).getAtUserNickName());
				holder.pl_reply_center.setText(pl_list.get(0).getContent());
				holder.pl_reply_username_2.setText("@"+pl_list.get(1).getAtUserNickName());
				holder.pl_reply_center_2.setText(pl_list.get(1).getContent());
			}
				else{//只有一条回复 
					// With a single reply, the first row is hidden and the reply goes into the
					// second row. It is labelled with its sender's nickname, not the at-user
					// nickname used in the two-reply case.
					holder.pl_hf_lin.setVisibility(View.GONE);
					holder.pl_reply_username_2.setText("@"+pl_list.get(0).getSenderNickName());
					holder.pl_reply_center_2.setText(pl_list.get(0).getContent());
					}
		}else{//没有回复
			holder.pl_hf_lin.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so each one captures the current position; a
		// recycled row would otherwise act on the record it showed before.
		holder.pl_item_relat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, UserCenterActivity2.class);
				// The author ID is held as a string and parsed to an int for the user_id extra, so
				// a non-numeric ID throws when tapped.
				intent.putExtra("user_id", Integer.parseInt(list.get(position).getAuthorID()));
				context.startActivity(intent);
			}
		});
		holder.comment_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 String type=list.get(position).getArticleType();
				 // Article type "1" opens the info screen, "2" the question screen and "3" the
				 // event screen, each with the article ID under its own key. Any other value makes
				 // the tap do nothing.
				 if(type.equals("1")){
						Intent intent=new Intent(context, Frag1_Info_Activity.class);
						intent.putExtra("articleID", list.get(position).getArticleID());
						context.startActivity(intent);
					}else if(type.equals("2")){
						Intent intent=new Intent(context, QuestionActivity.class);
						intent.putExtra("QuestionID", list.get(position).getArticleID());
						context.startActivity(intent);
					}
					else if(type.equals("3")){
						Intent intent=new Intent(context, EventDetailsActivity.class);
						intent.putExtra("EventID", list.get(position).getArticleID());
						context.startActivity(intent);
					}
			}
		});
		holder.pl_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts what=1 with arg1 set to the row position. For example, tapping reply on
				// the third row posts a message whose arg1 is 2.
				Message m=handler.obtainMessage();
				m.what=1;
				m.arg1=position;
				handler.sendMessage(m);
			}
		});
		return v;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Holder{
		ImageView pl_user_head;
		ImageView pl_ss_img;
		TextView pl_username;
		TextView pl_address;
		TextView pl_time;
		TextView pl_reply;
		TextView pl_reply_username;
		TextView pl_reply_center;
		TextView pl_reply_username_2;
		TextView pl_reply_center_2;
		TextView pl_ss_username;
		TextView pl_ss_center;
		LinearLayout pl_hf_lin;//小回复
		LinearLayout pl_reply_center_lin;//评论
		LinearLayout comment_main;
		RelativeLayout pl_item_relat;
	}
}
