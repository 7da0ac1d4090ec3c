/*
 * Fills a grid with the avatars of users who praised an item. Each avatar is loaded from
 * UrlUtil.IMG_USR followed by the user's icon path. Tapping an avatar opens UserCenterActivity2
 * with that user's ID, parsed to an int, as "user_id". Cells reuse a Holder kept in the view tag.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.PraiseUser;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class ZanGridViewAdapter extends BaseAdapter {

	List<PraiseUser> list ;
	/**
	 * The Activity is used both to inflate cells and to start the profile screen.
	 */
	Activity context ;

	HJRImageLoader hjrImageLoader;
	public ZanGridViewAdapter(List<PraiseUser> list, Activity context) {
		this.list = list;
		this.context = context;
		hjrImageLoader = HJRImageLoader.getInstance(3, HJRImageLoader.Type.LIFO);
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
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if(view == null){
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.event_details_img, null);
			holder.event_detail = (ImageView) view.findViewById(R.id.event_detail);
			holder.apply_number = (TextView) view.findViewById(R.id.apply_number);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		// The count label in the cell layout is hidden on every bind, so only the image shows.
		holder.apply_number.setVisibility(View.GONE);
		hjrImageLoader.loadImage(UrlUtil.IMG_USR+list.get(position).getIcons(), holder.event_detail, true, true);
		// The listener is replaced on every bind, so the captured position matches the cell shown.
		// getUserID must hold a decimal integer string for parseInt to succeed.
		holder.event_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserCenterActivity2.class).putExtra("user_id", Integer.parseInt(list.get(position).getUserID()));
				context.startActivity(intent);
				
			}
		});
		return view;
	}

	class Holder{
		ImageView event_detail;
		TextView apply_number;
	}
}
