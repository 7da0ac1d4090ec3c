/*
 * Lists one conversation's messages, choosing a layout for each message. getItemViewType picks a
 * content kind (text 0, shared item 2, file 4) and adds 1 when the current IM user sent the
 * message. That number indexes LAYOUTS and lets ListView recycle rows only between identical
 * layouts. refresh must be called before anything shows, because the list starts empty.
 */
package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.velnovia.BuddhaFriend.ImDB.ImUser;
import com.velnovia.BuddhaFriend.ImDB.ImUserDao;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.UrlUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The messages of one conversation: text, shared item (attribute isShare) or file, each as
 * received (even view type, with the sender's nick) or sent by the current IM user (odd view type).
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * Order matters: entry k is the layout for view type k, with received and sent alternating for
	 * text, shared items and files.
	 */
	private static final int[] LAYOUTS = { R.layout.row_received_message, R.layout.row_sent_message,
			R.layout.chat_share_msg, R.layout.chat_share_msg_right, R.layout.row_received_file,
			R.layout.row_sent_file };
	private Context context;
	private EMConversation conversation;
	private List<EMMessage> list = new ArrayList<EMMessage>();
	/**
	 * Month-day and 24-hour time, with no year.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
	private ImUserDao imUserDao;
	/**
	 * Passed to ImToFriendUtiles.imUser for every received row, so it lasts as long as this
	 * adapter.
	 */
	private Set<String> asked = new HashSet<String>();

	public ChatAdapter(Context context, EMConversation conversation) {
		this.context = context;
		this.conversation = conversation;
		imUserDao = new ImUserDao(context);
	}

	public void refresh() {
		// Takes whatever list the conversation returns; new messages appear only after another
		// refresh.
		list = conversation.getAllMessages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage msg = getItem(position);
		// isShare takes precedence over the body type, so a file marked as a share still uses a
		// share layout.
		int kind = msg.getBooleanAttribute("isShare", false) ? 2 : msg.getBody() instanceof FileMessageBody ? 4 : 0;
		// For example, a file from the current user gives 4 + 1 = 5, which is row_sent_file; a
		// message with no sender counts as received.
		return msg.getFrom() != null && msg.getFrom().equals(EMChatManager.getInstance().getCurrentUser()) ? kind + 1 : kind;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// A recycled view already has LAYOUTS[type], because getItemViewType and
			// getViewTypeCount keep the types apart.
			convertView = LayoutInflater.from(context).inflate(LAYOUTS[type], parent, false);
		}
		EMMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.timestamp)).setText(format.format(new Date(msg.getMsgTime())));
		// Even types are received rows; when ImToFriendUtiles returns no ImUser, the raw sender id
		// is shown in place of a nick.
		if (type % 2 == 0) {
			ImUser from = ImToFriendUtiles.imUser(this, imUserDao, asked, msg.getFrom());
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(from != null ? from.getNick() : msg.getFrom());
		}
		// File rows stop here, so their layouts are never searched for text or share fields.
		if (type >= 4) {
			((TextView) convertView.findViewById(R.id.tv_file_name)).setText(((FileMessageBody) msg.getBody()).getFileName());
			return convertView;
		}
		if (msg.getBody() instanceof TextMessageBody) {
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((TextMessageBody) msg.getBody()).getMessage());
		}
		// Share rows fill the title, summary and image from the message attributes, with empty
		// strings when an attribute is missing.
		if (type >= 2) {
			((TextView) convertView.findViewById(R.id.title_share)).setText(msg.getStringAttribute("title", ""));
			((TextView) convertView.findViewById(R.id.content)).setText(msg.getStringAttribute("shareCenter", ""));
			HJRImageLoader.getInstance().loadImage(UrlUtil.IMG_USR + msg.getStringAttribute("imageUrl", ""),
					(ImageView) convertView.findViewById(R.id.image), true, false);
		}
		return convertView;
	}
}
