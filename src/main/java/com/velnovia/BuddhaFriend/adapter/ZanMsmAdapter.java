/*
 * Binds a list of ZanBean records to rows of the zan_list_item layout and caches each row's child
 * views in a Holder stored as the row's tag. Each row shows the article's author, time, cover
 * image, title and city. It also shows the nickname, avatar and text of the first entry in the
 * record's praise list. Tapping the header area opens that praiser's user center, and tapping the
 * main area opens an article, question or event screen chosen by the record's article type.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ZanBean;
import com.velnovia.BuddhaFriend.Entity.ZanList;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class ZanMsmAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount always reflects the caller's list; the list view only redraws
	 * after the owner calls notifyDataSetChanged.
	 */
	List<ZanBean> list;
	Context context;
	HJRImageLoader hjrImageLoader;
	public ZanMsmAdapter(List<ZanBean> list, Context context) {
		this.list = list;
		this.context = context;
		hjrImageLoader=HJRImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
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
		Holder holder;
		// Child views are looked up once per newly inflated row. A recycled row gets its Holder
		// back from the tag and still shows the previous item's values until the setters below
		// overwrite them.
		if (convertView == null) {
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.zan_list_item, null);
			holder.zan_user_head=(ImageView) convertView.findViewById(R.id.article__head);
			holder.zan_ss_img=(ImageView) convertView.findViewById(R.id.zan_ss_img);
			holder.zan_username=(TextView) convertView.findViewById(R.id.zan_username);
			holder.zan_address=(TextView) convertView.findViewById(R.id.zan_address);
			holder.zan_time=(TextView) convertView.findViewById(R.id.zan_time);
			holder.zan_reply=(TextView) convertView.findViewById(R.id.zan_reply);
			holder.zan_hf_t=(TextView) convertView.findViewById(R.id.zan_hf_t);
			holder.zan_ss_username=(TextView) convertView.findViewById(R.id.zan_ss_username);
			holder.zan_ss_center=(TextView) convertView.findViewById(R.id.zan_ss_center);
			holder.zan_main=(RelativeLayout) convertView.findViewById(R.id.zan_main);
			holder.zan_item_relat=(RelativeLayout) convertView.findViewById(R.id.zan_item_relat);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		//设置值
		holder.zan_ss_username.setText("@"+list.get(position).getAuthor());
		// The last-comment time is stored as a numeric string; Long.parseLong throws
		// NumberFormatException if it holds anything else, such as an empty value.
		holder.zan_time.setText(StringUtils.getDateStr(Long.parseLong(list.get(position).getLastCommenttime())));
		//获取图片
		String pic=list.get(position).getArticlesPic();
		// With no cover path the drawable is cleared and a placeholder background is set, so a
		// recycled row does not keep the previous item's cover.
		if(StringUtils.isEmpty(pic)){
			holder.zan_ss_img.setImageDrawable(null);
			holder.zan_ss_img.setBackgroundResource(R.drawable.zy_bg);  
		}else {
			hjrImageLoader.loadImage(UrlUtil.IMG_USR+list.get(position).getArticlesPic(), holder.zan_ss_img, true, false);  
		}
		holder.zan_ss_center.setText(list.get(position).getTopic());     //文章或问答或活动的标题
		holder.zan_address.setText(list.get(position).getCityName());
		// Only the first praise entry is shown, and the click handler reads that same entry from
		// this captured list when tapped.
		final List<ZanList> pl_list=list.get(position).getPraiseList();
		if(pl_list!=null&&pl_list.size()>0){
			holder.zan_item_relat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,UserCenterActivity2.class);
					// The praiser's ID arrives as a string and is passed on as an int extra named
					// user_id, so it must parse as a decimal integer.
					intent.putExtra("user_id", Integer.parseInt(pl_list.get(0).getPraiseUserID()));
					context.startActivity(intent);
				}
			});
			holder.zan_username.setText(pl_list.get(0).getPraiseNickName());
			hjrImageLoader.loadImage(UrlUtil.IMG_USR+pl_list.get(0).getPraiseUserIcons(), holder.zan_user_head, true, true);
			holder.zan_hf_t.setText(pl_list.get(0).getContent());
		}
		holder.zan_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "1" opens Frag1_Info_Activity with articleID, "2" opens QuestionActivity
				// with QuestionID, and "3" opens EventDetailsActivity with EventID, all carrying
				// the same getArticleID value. Any other type makes the tap do nothing. The type
				// is read at tap time from the entry at this position.
				String type=list.get(position).getArticleType();
				if(type.equals("1")){
					Intent intent=new Intent(context,Frag1_Info_Activity.class);
					intent.putExtra("articleID", list.get(position).getArticleID());
					context.startActivity(intent);
				}else if(type.equals("2")){
					Intent intent=new Intent(context,QuestionActivity.class);
					intent.putExtra("QuestionID", list.get(position).getArticleID());
					context.startActivity(intent);
				}else if(type.equals("3")){
					Intent intent=new Intent(context,EventDetailsActivity.class);
					intent.putExtra("EventID", list.get(position).getArticleID());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class Holder{
		ImageView zan_user_head;  //用户头像
		TextView  zan_username;   //用户
		TextView  zan_address;    //用户地址
		TextView  zan_time;      //点赞的时间
		TextView  zan_reply;      //回复内容
		ImageView zan_ss_img;     //文章的封面图片
		TextView  zan_hf_t;       //回复内容
		TextView  zan_ss_username; //文章作者
		TextView  zan_ss_center;   //文章标题
		RelativeLayout zan_main;   //文章的主要布局
		RelativeLayout zan_item_relat;
	}
}
