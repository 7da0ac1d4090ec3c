/*
 * Lists homework items by name with a join label and lets the user join one not yet joined.
 * Binding reads each bean's isUse flag. "1" shows the joined label and makes a tap do nothing,
 * while any other non-empty value shows the join label and a tap opens a confirmation dialog.
 * Confirming calls addHomeWork, which runs the network request on a worker thread and handles the
 * reply on a Handler created in the calling thread. After a successful join the host is told
 * through outhandler with what = 1.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.HomeWorkBean;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class HomeWorkAdapter extends BaseAdapter {
    Context context;
    List<HomeWorkBean> list;
    HJRImageLoader hjrImageLoader;
    /**
     * Host handler that gets a message with what = 1 after a successful join; it may be null, in
     * which case no message is sent.
     */
    Handler outhandler;

    public HomeWorkAdapter(List<HomeWorkBean> list, Context context, Handler outhandler) {
        this.outhandler = outhandler;
        this.list = list;
        this.context = context;
        hjrImageLoader = HJRImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from list by position, so no item object or id is exposed through
        // the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The row is inflated only when no recycled view is given; the Holder keeps the three
        // child views in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_item, null);
            holder.homework_name = (TextView) convertView.findViewById(R.id.homework_name);
            holder.homework_isadd = (TextView)convertView.findViewById(R.id.homework_isadd);
            holder.find_foyoulay = (RelativeLayout) convertView.findViewById(R.id.find_foyoulay);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.homework_name.setText(list.get(position).getName());
        // isUse is captured at bind time, and the click listener tests this captured value, so a
        // change to the bean after binding has no effect until the row is bound again.
        final String  isuse=list.get(position).getIsUse();
        // When isUse is null or empty, neither label is set here and a tap does nothing.
        if(!StringUtils.isEmpty(isuse)){
            if(isuse.equals("1")){
                holder.homework_isadd.setText("已加入学习");
            }else{
                holder.homework_isadd.setText("加入学习");
            }
        }

        // A new listener replaces the recycled row's listener on each bind, so the position and
        // isUse it closes over match the row now shown.
        holder.find_foyoulay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty(isuse)) {
                    if (!isuse.equals("1")) {
                        // The scripture id is held as a string in the bean and parsed here; a
                        // non-numeric value throws NumberFormatException from the click.
                        int id=Integer.parseInt(list.get(position).getHomeworkScriptureID());
                        exitDialog(context, "加入学习？",id);
                    }
                }
            }
        });

        return convertView;
    }

    class Holder {
        TextView homework_name;
        TextView homework_isadd;
        RelativeLayout find_foyoulay;
    }

    /**
     * 确认是否加入学习
     */
    private void exitDialog(Context context, String center, final int id) {

        // Builds the confirmation from the exit_login_dialog layout, using its cancel and confirm
        // buttons and centre text; cancel only dismisses, and confirm starts addHomeWork for the
        // captured id and then dismisses.
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.exit_login_dialog, null);

        TextView quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView queren = (TextView) view.findViewById(R.id.dialog_queren);
        TextView dialog_center = (TextView) view.findViewById(R.id.dialog_center);
        dialog_center.setText(center);

        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);

        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        queren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addHomeWork(id);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void addHomeWork(int id) {
        // The loading dialog is closed in handleMessage once the reply arrives, whatever the
        // outcome.
        final LoadDialog ld = new LoadDialog(context, "正在提交");
        // Created in the thread that calls addHomeWork, which is the UI thread when reached from
        // the dialog, so handleMessage runs there and may show toasts.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (ld != null)
                            ld.closeDialog();
                        ResultObj resultObj = (ResultObj) msg.obj;
                        // The token in the reply is saved whenever a reply object exists, even
                        // when the error code reports a failure.
                        if (resultObj != null)
                            StringUtils.saveToken(context, resultObj.getToken());

                        // Success needs errorCode "0" on the envelope and status "1" in the
                        // response params; for example errorCode "0" with status "0" falls to the
                        // toast of bean.getMsg().
                        if (resultObj != null && resultObj.getErrorCode().equals("0")) {
                            ResultBean bean = resultObj.getResponseParams();
                            if (bean != null && bean.getStatus().equals("1")) {
                                AppUtil.showMToast(context, "添加成功");
                                if (outhandler != null) {
                                    Message m = outhandler.obtainMessage();
                                    m.what = 1;
                                    outhandler.sendMessage(m);
                                }
                            } else {
                                // A missing response body shows a fixed network-error text instead
                                // of a server message.
                                String s;
                                if (bean == null)
                                    s = "网络错误";
                                else
                                    s = bean.getMsg();
                                AppUtil.showMToast(context, s);
                            }
                        } else {
                            // A null reply object shows the same network-error text; otherwise the
                            // server's error message is shown.
                            String s;
                            if (resultObj == null)
                                s = "网络错误";
                            else
                                s = resultObj.getErrorMsg();
                            AppUtil.showMToast(context, s);

                        }
                        break;
                }
            }
        };

        // The request runs off the UI thread with the current time in milliseconds, the stored
        // user id, the application object and the homework id, and the ResultObj, possibly null,
        // goes back to handler as obj with what = 1.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ResultObj resultObj = JsonUtil.addHomeWork(System.currentTimeMillis(), StringUtils.getUserid(context), (MyApplication) context.getApplicationContext(),id);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
