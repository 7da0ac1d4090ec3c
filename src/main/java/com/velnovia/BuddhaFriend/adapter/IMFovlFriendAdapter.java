/*
 * Lists IM users found for adding as friends, showing each one's avatar and display name next to
 * an add button. Tapping the button passes the user's IM login name to the hosting
 * AddImFriendActivity's addContact and disables the button for that row.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ImFovlFriend;
import com.velnovia.BuddhaFriend.ImActivity.AddImFriendActivity;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class IMFovlFriendAdapter extends BaseAdapter {

    List<ImFovlFriend> list;
    /**
     * Typed as the concrete activity because the click handler calls its addContact method.
     */
    AddImFriendActivity context;
    HJRImageLoader hjrImageLoader;

    public IMFovlFriendAdapter(List<ImFovlFriend> list, AddImFriendActivity context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.im_fovlfriend_item, null);
            holder.addfriend_head1 = (ImageView) convertView.findViewById(R.id.im_head);
            holder.friend_name = (TextView) convertView.findViewById(R.id.im_name);
            holder.add_imf_bnt = (TextView) convertView.findViewById(R.id.add_imf_bnt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String num = list.get(position).getLoginName();
        String num1 = list.get(position).getNickName();
        String num2;
        // The nickname is preferred, and an empty or null nickname falls back to the login name;
        // for example nickname "" and login "abc" shows "abc".
        if (StringUtils.isEmpty(num1))
            num2 = num;
        else
            num2 = num1;
        holder.friend_name.setText(num2);

        // The image URL is the UrlUtil.IMG_USR prefix followed by the icon value from the bean.
        hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getIcons(), holder.addfriend_head1, true, true);

        // holder1 gives the listener a final reference to this row's views.
        final Holder holder1 = holder;
        holder.add_imf_bnt.setSelected(false);
        holder.add_imf_bnt.setEnabled(true);
        holder.add_imf_bnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is marked selected and disabled on tap so the same row cannot send
                // again. Binding resets these flags, so a reused row starts enabled.
                holder1.add_imf_bnt.setSelected(true);
                holder1.add_imf_bnt.setEnabled(false);
                // addContact receives the IM login name, not the shown nickname or login name.
                context.addContact(list.get(position).getIMLoginName());
            }
        });
        return convertView;
    }

    class Holder {
        ImageView addfriend_head1;
        TextView friend_name;
        TextView add_imf_bnt;
    }
}
