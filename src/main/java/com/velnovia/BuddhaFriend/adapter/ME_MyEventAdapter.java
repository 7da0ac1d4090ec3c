/*
 * Lists the user's events with author, start and end time, title and status labels. The event
 * status picks the layout. An empty status or "已报名" shows the user status and the cost status in
 * one colour, and any other status hides the user-status label and shows the event status itself
 * in another colour. Rows with a non-empty status open EventDetailsActivity with the event id when
 * tapped.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MyEventBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class ME_MyEventAdapter extends BaseAdapter {
    /**
     * Backing list read by position in every bind; getCount follows its size.
     */
    private List<MyEventBean> list;
    private Context context;

    public ME_MyEventAdapter(List<MyEventBean> list, Context context) {
        this.list = list;
        this.context = context;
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

        // Views are inflated once per recycled row and kept in the Holder through the view tag.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myevent_list_item, null);
            holder = new Holder();
            holder.myevent_item_name = (TextView) convertView.findViewById(R.id.myevent_item_name);
            holder.myevent_item_time = (TextView) convertView.findViewById(R.id.myevent_item_time);
            holder.myevent_item_title = (TextView) convertView.findViewById(R.id.myevent_item_title);
            holder.myevent_item_wfy = (TextView) convertView.findViewById(R.id.myevent_item_wfy);
            holder.myevent_item_brfq = (TextView) convertView.findViewById(R.id.myevent_item_brfq);

            holder.myevent_main = (LinearLayout) convertView.findViewById(R.id.myevent_main);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.myevent_item_name.setText(list.get(position).getEventAuthor());

        // Start and end are joined with " - ", for example "09:00" and "11:00" give "09:00 -
        // 11:00"; by string concatenation a null value shows as "null".
        holder.myevent_item_time.setText(list.get(position).getEventStartTime() + " - " + list.get(position).getEventEndTime());

        holder.myevent_item_title.setText(list.get(position).getEventTiele());


        // An empty or null event status is shown like the registered status below, with both the
        // user status and the cost status.
        if (StringUtils.isEmpty(list.get(position).getEventStatus())) {
            holder.myevent_item_brfq.setVisibility(View.VISIBLE);
            holder.myevent_item_brfq.setText(list.get(position).getUserStatus());
            holder.myevent_item_wfy.setText(list.get(position).getCostStatus());
            holder.myevent_item_wfy.setTextColor(Color.parseColor("#9DCDC4"));
        } else {
            // Only the exact string "已报名" matches; any other value takes the else branch.
            if (list.get(position).getEventStatus().equals("已报名")) {
                holder.myevent_item_brfq.setVisibility(View.VISIBLE);
                holder.myevent_item_brfq.setText(list.get(position).getUserStatus());
                holder.myevent_item_wfy.setText(list.get(position).getCostStatus());
                holder.myevent_item_wfy.setTextColor(Color.parseColor("#9DCDC4"));
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                holder.myevent_item_brfq.setVisibility(View.INVISIBLE);
                holder.myevent_item_wfy.setText(list.get(position).getEventStatus());
                holder.myevent_item_wfy.setTextColor(Color.parseColor("#7C7B7B"));
            }
            // The tap listener is attached only in this non-empty-status branch; it passes the
            // event id and dialog_in false to the details screen.
            holder.myevent_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    intent.putExtra("EventID", list.get(position).getEventID());
                    intent.putExtra("dialog_in", false);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    class Holder {
        LinearLayout myevent_main;
        TextView myevent_item_name, myevent_item_time, myevent_item_title, myevent_item_wfy, myevent_item_brfq;
    }

}
