/*
 * Lists the user's homework entries with type and name, last practice time, practice count, time
 * used and progress. The homework type code chooses the label prefix and what the row's practice
 * button does. Type "1" opens OnLineChaoJingActivity and type "2" opens Fx_GK_NianFoActivity, both
 * through startActivityForResult with request code 100, while types "3" to "5" get a listener that
 * does nothing. A separate details button shows the entry's scripture description in a one-button
 * dialog.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MyHomeWorkBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.Fx_GK_NianFoActivity;
import com.velnovia.BuddhaFriend.activity.OnLineChaoJingActivity;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class ME_MyHomeWorkAdapter extends BaseAdapter {
    private List<MyHomeWorkBean> list;
    /**
     * Held as an Activity rather than a Context because startActivityForResult is needed, so the
     * host receives the result of the practice screens.
     */
    private Activity context;

    public ME_MyHomeWorkAdapter(List<MyHomeWorkBean> list, Activity context) {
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

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_gongke_list_item, null);
            holder = new Holder();
            holder.gk_name = (TextView) convertView.findViewById(R.id.gk_name);
            holder.gk_time = (TextView) convertView.findViewById(R.id.gk_time);
            holder.gk_xiuxing = (TextView) convertView.findViewById(R.id.gk_xiuxing);
            holder.gk_jindu = (TextView) convertView.findViewById(R.id.gk_jindu);
            holder.gk_details = (TextView) convertView.findViewById(R.id.gk_details);
            holder.gk_m_homework = (TextView) convertView.findViewById(R.id.gk_m_homework);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // equals is called on the type value itself, so it must be non-null; codes other than "1"
        // to "5" set neither the name nor a listener.
        String type = list.get(position).getHomeworkType();
        if (type.equals("1")) { //抄经
            // The prefix and the name are separated by two tab characters.
            holder.gk_name.setText("抄经" + "\t\t" + list.get(position).getName());
            holder.gk_m_homework.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The extras carry the scripture id, completion status and my-homework id, and
                    // the host's onActivityResult sees request code 100.
                    context.startActivityForResult(new Intent(context, OnLineChaoJingActivity.class)
                            .putExtra("id", list.get(position).getHomeworkScriptureID())
                            .putExtra("CompleteStatus", list.get(position).getCompleteStatus())
                            .putExtra("MyHomeworkID",list.get(position).getMyHomeworkID()), 100);
                }
            });
        } else if (type.equals("2")) {//诵经
            holder.gk_name.setText("诵经" + "\t\t" + list.get(position).getName());
            holder.gk_m_homework.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same extras as the type "1" branch plus an int extra named type with value
                    // 1.
                    context.startActivityForResult(new Intent(context, Fx_GK_NianFoActivity.class)
                            .putExtra("id", list.get(position).getHomeworkScriptureID())
                            .putExtra("type", 1)
                            .putExtra("CompleteStatus", list.get(position).getCompleteStatus())
                            .putExtra("MyHomeworkID",list.get(position).getMyHomeworkID()), 100);
                }
            });
        } else if (type.equals("3")) {//咒经
            holder.gk_name.setText("咒经" + "\t\t" + list.get(position).getName());
            // An empty listener still replaces any listener a recycled row carried, so a tap here
            // never starts the screen of a previous row's type.
            holder.gk_m_homework.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else if (type.equals("4")) {//念佛
            holder.gk_name.setText("念佛" + "\t\t" + list.get(position).getName());
            holder.gk_m_homework.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else if (type.equals("5")) {//打坐
            holder.gk_name.setText("打坐" + "\t\t" + list.get(position).getName());
            holder.gk_m_homework.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        String time = list.get(position).getPracticeLastTime();
        // An empty or null time shows the fixed no-record text after the same prefix.
        if (!StringUtils.isEmpty(time))
            holder.gk_time.setText("最近一次修行:" + time);
        else
            holder.gk_time.setText("最近一次修行:您未有修行记录");
        // The bean's count is concatenated as is after the label.
        holder.gk_xiuxing.setText("已修行次数" + list.get(position).getCount());

        String t;
        // Missing time used or progress defaults to "0"; for example empty time and progress "3"
        // gives "(用时0分钟；进度3)".
        if (StringUtils.isEmpty(list.get(position).getTimeConsuming()))
            t = "0";
        else
            t = list.get(position).getTimeConsuming();

        String j;
        if (StringUtils.isEmpty(list.get(position).getCompleteStatus()))
            j = "0";
        else
            j = list.get(position).getCompleteStatus();

        holder.gk_jindu.setText("(用时" + t + "分钟；进度" + j + ")");

        holder.gk_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The description is read at tap time from the list entry at the captured
                // position.
                exitDialog(context, list.get(position).getScriptureDesc());
            }
        });
        return convertView;
    }

    class Holder {
        TextView gk_name, gk_time, gk_xiuxing, gk_jindu, gk_details, gk_m_homework;
    }

    /**
     * 显示功课详情
     */
    private void exitDialog(Context context, String center) {

        // Builds the dialog from mywork_details_dialog, which has only a confirm button; confirm
        // dismisses it, and the text is set before the dialog is shown.
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.mywork_details_dialog, null);
        TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
        TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
        dialog_center.setText(center);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);

        queren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
