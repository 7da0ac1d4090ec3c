package com.velnovia.BuddhaFriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.ImDB.ImUser;
import com.velnovia.BuddhaFriend.ImDB.ImUserDao;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.UrlUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近会话（row_chat_history）：新消息在前，显示对方或群名、最后一条消息、时间和未读数，点击进入聊天。
 * 列表所在页面在onResume中调用refresh()。
 */
public class ChatAllHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<EMConversation> list = new ArrayList<EMConversation>();
	private ImUserDao imUserDao;
	private Set<String> asked = new HashSet<String>();

	public ChatAllHistoryAdapter(Context context) {
		this.context = context;
		imUserDao = new ImUserDao(context);
	}

	/** The conversations that have messages, newest first. */
	public static List<EMConversation> recent() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			if (c.getLastMessage() != null) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime(), r = rhs.getLastMessage().getMsgTime();
				return l == r ? 0 : l > r ? -1 : 1;
			}
		});
		return list;
	}

	public void refresh() {
		list.clear();
		list.addAll(recent());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
		}
		final EMConversation c = getItem(position);
		final boolean group = c.getType() == EMConversation.EMConversationType.GroupChat;
		String name = c.getUserName();
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		if (group) {
			EMGroup g = EMGroupManager.getInstance().getGroup(name);
			name = g != null ? g.getGroupName() : name;
			avatar.setImageResource(R.drawable.folv_quntubiao_03);
		} else {
			ImUser user = ImToFriendUtiles.imUser(this, imUserDao, asked, name);
			if (user != null) {
				name = user.getNick();
				HJRImageLoader.getInstance().loadImage(UrlUtil.IMG_USR + user.getIcon(), avatar, true, true);
			} else {
				avatar.setImageDrawable(null);
			}
		}
		final String title = name;
		((TextView) convertView.findViewById(R.id.name)).setText(title);
		EMMessage last = c.getLastMessage();
		((TextView) convertView.findViewById(R.id.message)).setText(last.getBooleanAttribute("isShare", false)
				? "[分享]" + last.getStringAttribute("title", "") : last.getBody() instanceof TextMessageBody
						? ((TextMessageBody) last.getBody()).getMessage() : "[文件]");
		((TextView) convertView.findViewById(R.id.time)).setText(StringUtils.getDateStr(last.getMsgTime()));
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		unread.setText(String.valueOf(c.getUnreadMsgCount()));
		unread.setVisibility(c.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				if (group) {
					intent.putExtra("chatType", 2).putExtra("groupId", c.getUserName());
				} else {
					intent.putExtra("userId", c.getUserName()).putExtra("usernick", title);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
