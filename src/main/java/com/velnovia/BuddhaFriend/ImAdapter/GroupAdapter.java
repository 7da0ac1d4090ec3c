package com.velnovia.BuddhaFriend.ImAdapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.ImEntity.IMGroupBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

/**
 * 群列表adapter
 */
public class GroupAdapter extends ArrayAdapter<IMGroupBean> {
	HJRImageLoader hjrImageLoader;

	private LayoutInflater inflater;
	List<IMGroupBean> groups;

	public GroupAdapter(Context context, int res, List<IMGroupBean> groups) {
		super(context, res, groups);
		this.groups = groups;
		inflater = LayoutInflater.from(context);
		hjrImageLoader = HJRImageLoader.getInstance();
	}

	/**
	 * Reuses convertView when given one; only the avatar and the name are rebound for each row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_group_item, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.avatar);

		// A non-empty icon path is appended to the fixed image server base; an empty one falls
		// back to the default group drawable.
		if (!TextUtils.isEmpty(getItem(position).getIcons())) {
			hjrImageLoader.loadImage(
					UrlUtil.IMG_USR + groups.get(position).getIcons(),
					imageView, true, true);
		}else {
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.folv_quntubiao_03);
		}

		((TextView) convertView.findViewById(R.id.name)).setText(groups.get(position)
				.getGroupName());

		return convertView;
	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor, which is also the list given to super.
		return groups.size();
	}
	
	
}
