package com.velnovia.BuddhaFriend;

import android.content.Context;

import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImDB.UserDao;
import com.velnovia.BuddhaFriend.ImEntity.User;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the IM contacts in memory, keyed by IM user name.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	/**
	 * When empty, loads the contacts saved by UserDao; with none saved, puts back the
	 * "new friends" and "groups" entries as the login does.
	 */
	public Map<String, User> getContactList() {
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
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
