package com.velnovia.BuddhaFriend;

import android.content.Context;

import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImDB.InviteMessgeDao;
import com.velnovia.BuddhaFriend.ImDB.UserDao;
import com.velnovia.BuddhaFriend.ImEntity.InviteMessage;
import com.velnovia.BuddhaFriend.ImEntity.User;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the IM contacts in memory, keyed by IM user name, and saves the friend requests, their
 * answers and the applications to join a group that the IM tells of, for SystemNotifiActivity.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public DemoHXSDKHelper() {
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			public void onContactInvited(String username, String reason) {
				saveInvite(username, reason, null, null, InviteMessage.InviteMesageStatus.BEINVITEED);
			}

			public void onContactAgreed(String username) {
				saveInvite(username, null, null, null, InviteMessage.InviteMesageStatus.BEAGREED);
			}

			public void onContactRefused(String username) {
				saveInvite(username, null, null, null, InviteMessage.InviteMesageStatus.BEREFUSED);
			}
		});
		EMGroupManager.getInstance().addGroupChangeListener(new GroupChangeListener() {
			public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
				saveInvite(applyer, reason, groupId, groupName, InviteMessage.InviteMesageStatus.BEAPPLYED);
			}
		});
	}

	// Also fetches the sender's profile into ImUserDao: answering needs the sender's user id.
	private void saveInvite(String from, String reason, String groupId, String groupName,
			InviteMessage.InviteMesageStatus status) {
		MyApplication app = MyApplication.getInstance();
		InviteMessage msg = new InviteMessage();
		msg.setFrom(from);
		msg.setReason(reason);
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(status);
		new InviteMessgeDao(app).saveMessage(msg);
		synchronized (this) {
			User newFriends = getContactList().get(Constant.NEW_FRIENDS_USERNAME);
			newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
		}
		ImToFriendUtiles.imtofriend(null, app, Collections.singletonList(from), 0);
	}

	/**
	 * When empty, loads the contacts saved by UserDao; with none saved, puts back the
	 * "new friends" and "groups" entries as the login does. The IM user's contacts are kept in step.
	 */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null || contactList.isEmpty()) {
			Context context = MyApplication.getInstance();
			UserDao dao = new UserDao(context);
			contactList = dao.getContactList();
			if (contactList.isEmpty()) {
				User newFriends = new User();
				newFriends.setUsername(Constant.NEW_FRIENDS_USERNAME);
				newFriends.setNick(context.getString(R.string.Application_and_notify));
				contactList.put(Constant.NEW_FRIENDS_USERNAME, newFriends);
				User groupUser = new User();
				groupUser.setUsername(Constant.GROUP_USERNAME);
				groupUser.setNick(context.getString(R.string.group_chat));
				groupUser.setHeader("");
				contactList.put(Constant.GROUP_USERNAME, groupUser);
				dao.saveContactList(new ArrayList<User>(contactList.values()));
			}
		}
		List<String> names = EMContactManager.getInstance().getContactUserNames();
		for (Iterator<String> it = contactList.keySet().iterator(); it.hasNext();) {
			String name = it.next();
			if (!name.startsWith("item_") && !names.contains(name)) {
				it.remove();
			}
		}
		for (String name : names) {
			if (!contactList.containsKey(name)) {
				User u = new User();
				u.setUsername(name);
				contactList.put(name, u);
			}
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
