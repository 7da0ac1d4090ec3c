/*
 * Shows one grid cell per FriendsBean with the person's icon and the text from getApplyNum;
 * tapping the icon opens that user's center screen. Views are cached in a Holder on each cell's
 * tag and rebound on every call.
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

import com.velnovia.BuddhaFriend.Entity.FriendsBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.UserCenterActivity2;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Read by position when each cell binds and again when its icon is tapped.
     */
    List<FriendsBean> list;
    Activity context;

    HJRImageLoader hjrImageLoader;


    public GridViewAdapter(List<FriendsBean> list, Activity context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates event_details_img only when there is no cell to recycle, and stores the
        // looked-up views on its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.event_details_img, null);

            holder.event_detail = (ImageView) convertView.findViewById(R.id.event_detail);
            holder.apply_number = (TextView) convertView.findViewById(R.id.apply_number);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.apply_number.setText(list.get(position).getApplyNum());
        hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getIcons(), holder.event_detail, true, true);

        // The listener is set on every bind so a recycled cell opens the user now at this
        // position. The user id must be a numeric string that fits in an int, or Integer.parseInt
        // throws. It is sent as an int extra named user_id.
        holder.event_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCenterActivity2.class)
                        .putExtra("user_id", Integer.parseInt(list.get(position).getUserID()));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        ImageView event_detail;
        TextView apply_number;
    }
}
