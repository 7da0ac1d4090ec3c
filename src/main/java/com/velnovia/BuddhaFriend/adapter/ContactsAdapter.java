/*
 * Lists instant-messaging friends from MyIMFriendBean records, one recycled row per friend, each
 * showing an avatar and a display name. Taps are not handled here: each row posts its position to
 * the owner's Handler.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	Handler handler;
	private List<MyIMFriendBean> contactList;
	private Context context;
	HJRImageLoader loader;
	public ContactsAdapter(List<MyIMFriendBean> contactList,
			Context context,Handler h) {
		this.handler=h;
		this.contactList = contactList;
		this.context = context;
		// Uses the two-argument getInstance with 3 and Type.LIFO instead of the no-argument form
		// the other adapters use.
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
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder=null;
		if(view==null){
			holder=new Holder();
			view=LayoutInflater.from(context).inflate(R.layout.im_friend_list_item, null);
			holder.head=(ImageView)view.findViewById(R.id.im_item_head);
			holder.fiastChar=(TextView)view.findViewById(R.id.im_item_char);
			holder.name=(TextView)view.findViewById(R.id.im_item_name);
			holder.linearLayout=(LinearLayout)view.findViewById(R.id.im_item_lin);
			view.setTag(holder);
		}else{
			holder=(Holder)view.getTag();
		}
		// The letter label is hidden on every bind, so no row in this list shows it.
		holder.fiastChar.setVisibility(View.GONE);
		loader.loadImage(UrlUtil.IMG_USR + contactList.get(position).getIcons(), holder.head, true, true);
		String nick=contactList.get(position).getNickName();
		// The nickname is shown when present; otherwise the IM login name is used, so a friend
		// without a nickname still gets a label.
		if(!StringUtils.isEmpty(nick)){
			holder.name.setText(contactList.get(position).getNickName());
		}else{
			holder.name.setText(contactList.get(position).getIMLoginName());
		}
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts what=1 with the row position in arg1. That position is an index into
				// contactList, so the owner must look it up in the same list it passed in.
				Message m=handler.obtainMessage();
				m.what=1;
				m.arg1=position;
				handler.sendMessage(m);
			}
		});
		return view;
	}
	class Holder{
		TextView fiastChar;
		ImageView head;
		TextView name;
		LinearLayout linearLayout;
	}

}
