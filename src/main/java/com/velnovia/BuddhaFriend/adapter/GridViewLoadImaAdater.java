/*
 * Binds a list of picture paths, each relative to the image host, to a grid. Each cell loads its
 * picture through the shared HJRImageLoader, and a tap opens UserLookBigImgActivity with that
 * cell's path.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserLookBigImgActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.UrlUtil;

import java.util.List;

/**
 * One cell per picture path (relative to the image host). A tap shows the picture full size.
 */
public class GridViewLoadImaAdater extends BaseAdapter {
	List<String> list;
	Context context;
	HJRImageLoader hjrImageLoader;

	public GridViewLoadImaAdater(List<String> list, Context context) {
		this.list = list;
		this.context = context;
		hjrImageLoader = HJRImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the cell use the grid's layout params
			// without being added twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_loadimg_item, parent, false);
		}
		ImageView gridview_img = (ImageView) convertView.findViewById(R.id.gridview_img);
		// The host prefix UrlUtil.IMG_USR is prepended here, and the last argument false keeps the
		// picture square.
		hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position), gridview_img, true, false);
		// The listener is set on every bind, so a recycled cell opens the picture at its current
		// position and not the one it first showed.
		gridview_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the relative path is passed under "img", not the full URL.
				context.startActivity(new Intent(context, UserLookBigImgActivity.class).putExtra("img", list.get(position)));
			}
		});
		return convertView;
	}
}
