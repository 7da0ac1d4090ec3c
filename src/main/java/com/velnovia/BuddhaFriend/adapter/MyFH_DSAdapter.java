/*
 * Lists friend entries, one row per GetIMFriendBean, each showing an avatar and the entry's
 * nickname. The avatar URL is UrlUtil.IMG_USR followed by the entry's icon path. Rows are recycled
 * through a Holder kept in the view tag, and type only decides whether the arrow is visible.
 * Tapping a row's main layout opens UserCenterActivity2 for that entry, passing its user ID as an
 * int extra named "user_id".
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

import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class MyFH_DSAdapter extends BaseAdapter{
	
	List<GetIMFriendBean> list ;
	Context context ;
	HJRImageLoader loader ;
	/**
	 * Only the value 1 shows the arrow; any other value hides it.
	 */
	int type =0 ;
	public MyFH_DSAdapter(List<GetIMFriendBean> list, Context context ,int type) {
		 this.type =type ;
		 this.list = list ;
		 this.context = context ;
		 loader = HJRImageLoader.getInstance(5, HJRImageLoader.Type.FIFO);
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
		// The child views are looked up once, when a row is inflated, and cached in the tag, so a
		// reused row skips findViewById.
		Holder holder ;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myfh_dashi_item, null);
			holder.icons = (ImageView) convertView.findViewById(R.id.myfh_dashi_img);
			holder.name = (TextView) convertView.findViewById(R.id.myfh_dashiname);
			holder.myfh_arrow = (ImageView) convertView.findViewById(R.id.myfh_arrow);
			holder.myfh_yiguanzhu = (TextView) convertView.findViewById(R.id.myfh_yiguanzhu);
			holder.myfh_main = (RelativeLayout) convertView.findViewById(R.id.myfh_main);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The myfh_yiguanzhu label is hidden in both branches, so the two cases differ only in the
		// arrow.
		if(type == 1){
			holder.myfh_arrow.setVisibility(View.VISIBLE);
			holder.myfh_yiguanzhu.setVisibility(View.GONE);
		}else{
			holder.myfh_arrow.setVisibility(View.GONE);
			holder.myfh_yiguanzhu.setVisibility(View.GONE);
		}
		loader.loadImage(UrlUtil.IMG_USR+list.get(position).getIcons(), holder.icons, true,true);
		holder.name.setText(list.get(position).getNickName());
		
		
		// The listener is replaced on every bind, so the captured position always matches the row
		// currently shown.
		holder.myfh_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getUserID returns a String that must hold a decimal integer for parseInt to
				// succeed.
				Intent intent = new Intent(context, UserCenterActivity2.class).putExtra("user_id", Integer.parseInt(list.get(position).getUserID()));
				context.startActivity(intent);
			}
		});
		
		
		
		return convertView;
	}
	class Holder {
		ImageView icons;
		TextView name,myfh_yiguanzhu;
		ImageView myfh_arrow;
		RelativeLayout myfh_main;
	}

}
