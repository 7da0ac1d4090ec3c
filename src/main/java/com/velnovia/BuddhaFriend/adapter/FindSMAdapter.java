/*
 * Lists found users from FindSmBean records, using the same row layout as the friend lists, with
 * avatar, name, distance and address. Tapping a row opens UserInfoActivity and passes the whole
 * record under the "data" extra rather than only an ID.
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

import com.velnovia.BuddhaFriend.Entity.FindSmBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserInfoActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class FindSMAdapter extends BaseAdapter{
	List<FindSmBean> list;
	Context context;
	HJRImageLoader hjrImageLoader;
	public FindSMAdapter(List<FindSmBean> list,Context context) {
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
  // The root layout is kept as main_relat and is the view that receives taps.
  holder.main_relat=(RelativeLayout)view.findViewById(R.id.fxfy_lay1);
  view.setTag(holder);
}else{
  holder=(Holder)view.getTag();
}
  holder.friend_name.setText(list.get(position).getName());
  // A distance of 5 is shown as "5公里内", that is, within 5 kilometres.
  holder.addfriend_distance1.setText(list.get(position).getDistance()+"公里内");
  hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getIcons(), holder.addfriend_head1, true, true);
  // In this adapter, the view with the signature id shows the user's address.
  holder.friend_sign.setText(list.get(position).getAddress());
  holder.main_relat.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// Putting the record itself into the Intent compiles only because FindSmBean is
		// Serializable or Parcelable.
		context.startActivity((new Intent(context,UserInfoActivity.class)).putExtra("data",list.get(position)));
	}
  });
		return view;
	}

	class Holder{
ImageView addfriend_head1;
TextView friend_name,friend_sign,addfriend_distance1;
RelativeLayout main_relat;

	}
}
