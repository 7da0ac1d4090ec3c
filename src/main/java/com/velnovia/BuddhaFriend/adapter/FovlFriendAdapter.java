/*
 * Lists users from HyDsBean records with avatar, name, signature and distance, using the same row
 * layout as the nearby-user list. The int type passed at construction is read only when a row is
 * tapped. Types 1 and 2 both open UserCenterActivity2 for that user; any other type makes the tap
 * do nothing.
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

import com.velnovia.BuddhaFriend.Entity.HyDsBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class FovlFriendAdapter extends BaseAdapter{
	List<HyDsBean> list;
	Context context;
	HJRImageLoader hjrImageLoader;
	/**
	 * Fixed for the adapter's lifetime; it selects the tap behaviour in the row listener.
	 */
	int type;
	public FovlFriendAdapter(List<HyDsBean> list,Context context,int type) {
		this.list=list;
		this.context=context;
		this.type=type;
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
  // Every field is reset on each bind so a recycled row does not show the previous user.
  holder.friend_name.setText(list.get(position).getName());
  // For example, a distance of 2 is shown as "2公里内".
  holder.addfriend_distance1.setText(list.get(position).getDistance()+"公里内");
  hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getIcons(), holder.addfriend_head1, true, true);
  holder.friend_sign.setText(list.get(position).getSignature());
  holder.fxfy_lay1.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// Both branches build the same Intent with the parsed user ID under "user_id".
		// Integer.parseInt throws NumberFormatException if the stored ID is not numeric.
		if(type==1){
			Intent intent=new Intent(context,UserCenterActivity2.class)
			.putExtra("user_id",Integer.parseInt(list.get(position).getUserID()));
			context.startActivity(intent);
		}else if(type==2){
			Intent intent=new Intent(context,UserCenterActivity2.class).putExtra("user_id",Integer.parseInt(list.get(position).getUserID()));
			context.startActivity(intent);
		}
	}
  });
		return view;
	}

	/**
	 * Caches the row's views, filled once when the row is inflated and read back through getTag on
	 * reuse.
	 */
	class Holder{
ImageView addfriend_head1;
TextView friend_name,friend_sign,addfriend_distance1;
RelativeLayout fxfy_lay1;

	}
}
