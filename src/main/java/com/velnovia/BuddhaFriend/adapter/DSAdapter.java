/*
 * Shows nearby users from HyDsBean records in rows with avatar, name, signature and distance,
 * reusing rows through a Holder kept in the view tag. Tapping a row calls back into the hosting
 * DSActivity with the user's ID and the row position. The adapter therefore works only when its
 * Context is that activity.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.HyDsBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.DSActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class DSAdapter extends BaseAdapter {
	List<HyDsBean> list;
	Context context;
	HJRImageLoader hjrImageLoader;
	public DSAdapter(List<HyDsBean> list,Context context) {
		this.list=list;
		this.context=context;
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
	public View getView(final int position, View view, ViewGroup parent) {
		
     Holder holder=null;
if(view==null){
   holder=new Holder();
  view=LayoutInflater.from(context).inflate(R.layout.fovl_friend_item, null);
  holder.addfriend_head1=(ImageView)view.findViewById(R.id.addfriend_head1);
  holder.friend_name=(TextView)view.findViewById(R.id.friend_name);
  holder.friend_sign=(TextView)view.findViewById(R.id.friend_sign);
  holder.addfriend_distance1=(TextView)view.findViewById(R.id.addfriend_distance1);
  holder.fxfy_lay1=(RelativeLayout)view.findViewById(R.id.fxfy_lay1);
  view.setTag(holder);
}else{
  holder=(Holder)view.getTag();
}
  holder.friend_name.setText(list.get(position).getName());
  // The distance gets a "within kilometres" suffix; for example, a distance of 3 becomes "3公里内".
  holder.addfriend_distance1.setText(list.get(position).getDistance()+"公里内");
  hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getIcons(), holder.addfriend_head1, true, true);
  holder.friend_sign.setText(list.get(position).getSignature());
  holder.fxfy_lay1.setOnClickListener(new View.OnClickListener() {
	
	// Casts context to DSActivity, so any other Context throws ClassCastException on tap. The user
	// ID string is parsed with Integer.parseInt, which throws on non-numeric input.
	@Override
	public void onClick(View v) {
		((DSActivity) context).addfoucs(Integer.parseInt((list.get(position).getUserID())),position);
	}
  });
		return view;
	}

	/**
	 * Holds the row's views so the lookups happen once per inflated row.
	 */
	class Holder{
ImageView addfriend_head1;
TextView friend_name,friend_sign,addfriend_distance1;
RelativeLayout fxfy_lay1;

	}
}
