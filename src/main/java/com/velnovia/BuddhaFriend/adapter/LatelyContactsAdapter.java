/*
 * Lists recent chat conversations, each with an avatar and a title, and reports taps to the host.
 * Group chats are resolved through EMGroupManager and then looked up in the local ImUserDao table
 * by group id, while single chats are looked up there by the conversation user name. Where no
 * local record exists, a default picture or an empty image is shown, and for single chats the name
 * is also passed to ImToFriendUtiles.imtofriend. A tap sends what = 1 with the row position in
 * arg1 to the handler given to the constructor.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.ImDB.ImUser;
import com.velnovia.BuddhaFriend.ImDB.ImUserDao;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.List;

public class LatelyContactsAdapter extends BaseAdapter {

    private Context context;
    private List<EMConversation> contactList;
    HJRImageLoader loader;
    ImUserDao imUserDao;
    /**
     * Host handler for tap messages; the listener calls obtainMessage on it, so it must be
     * non-null.
     */
    Handler handler;

    public LatelyContactsAdapter(List<EMConversation> contactList, Context context, Handler handler) {
        this.handler = handler;
        // The DAO is built from the adapter's context and serves the icon and name lookup of every
        // bind.
        imUserDao = new ImUserDao(context);
        this.contactList = contactList;
        this.context = context;
        //初始化：线程数和LIFO（后进先出）的图片加载顺序
        loader = HJRImageLoader.getInstance(3, HJRImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        return contactList.size();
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
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_friend_list_item, null);
            holder.head = (ImageView) convertView.findViewById(R.id.im_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.im_item_name);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.im_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        EMConversation conversation = contactList.get(position);
        String userName = conversation.getUserName();

        // For group conversations, the conversation user name is passed to getGroup as the group
        // key.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMGroupManager.getInstance().getGroup(userName);
            // A group unknown to EMGroupManager skips the DAO lookup and takes the default-icon
            // branch.
            ImUser imUser = group != null ? imUserDao.selectMsms(group.getGroupId()) : null;
            if (imUser != null)
                loader.loadImage(UrlUtil.IMG_USR + imUser.getIcon(), holder.head, true, true);
            else {
                // The image is cleared first so a picture left by a recycled row does not cover
                // the default group icon, which is set as the background.
                holder.head.setImageDrawable(null);
                Drawable drawable = holder.head.getContext()
                        .getResources().getDrawable(R.drawable.folv_quntubiao_03);
                holder.head.setBackgroundDrawable(drawable);
            }
            // The title falls back to the conversation user name when the group is unknown.
            holder.name.setText(group != null ? group.getGroupName() : userName);
        } else {// 个人
            ImUser imUser = imUserDao.selectMsms(userName);
            if (imUser != null) {
                loader.loadImage(UrlUtil.IMG_USR + imUser.getIcon(), holder.head, true, true);
                // A record with a null username shows the conversation user name instead.
                holder.name.setText(imUser.getUsername() != null ? imUser.getUsername() : userName);
            } else {
                // For an unknown user, a one-element list is handed to
                // ImToFriendUtiles.imtofriend, and the conversation user name is shown.
                holder.name.setText(userName);
                List<String> im = new ArrayList<String>();
                im.add(userName);
                // This runs on each bind of a row whose user has no local record.
                ImToFriendUtiles.imtofriend(null, MyApplication.getInstance(), im, 10000);
                // No icon file name is known yet, so the avatar is cleared.
                holder.head.setImageDrawable(null);
            }
        }

        // The position captured per bind is what the host receives in arg1, so it indexes
        // contactList as the list stood at bind time.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message m = handler.obtainMessage();
                m.what = 1;
                m.arg1 = position;
                handler.sendMessage(m);
            }

        });

        return convertView;
    }

    class Holder {
        ImageView head;
        TextView name;
        TextView fiastChar;
        LinearLayout linearLayout;
    }
}
