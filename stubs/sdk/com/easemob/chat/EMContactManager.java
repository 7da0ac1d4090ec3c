// Stand-in for the Easemob IM SDK 2.x contact manager: friend requests, contacts and blacklist,
// kept in the in-memory service of EMChatManager.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	// The request waits with the invitee until it calls acceptInvitation or refuseInvitation.
	public void addContact(String username, String reason) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			String me = me();
			if (!EMChatManager.accounts.containsKey(username)) {
				throw new EaseMobException(5, "user not found: " + username);
			}
			List<String> black = blackLists.get(username);
			if (black != null && black.contains(me)) {
				throw new EaseMobException(7, "blocked by " + username);
			}
			EMChatManager.invitationsTo(username).put(me, reason);
			EMChatManager.notice(username, "invite", me, reason, null, null);
		}
		EMChatManager.tell();
	}

	public void setContactListener(EMContactListener listener) {
		EMChatManager.contactListener = listener;
	}

	// Blocks messages and friend requests from the user; "both" is kept for the signature.
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			String me = me();
			// In this stub only addContact reads these lists, so a blacklisted user's messages
			// still arrive through sendMessage, whereas in the SDK the blacklist also stops their
			// messages.
			List<String> list = blackLists.get(me);
			if (list == null) {
				list = new ArrayList<String>();
				blackLists.put(me, list);
			}
			if (!list.contains(username)) {
				list.add(username);
			}
		}
	}

	public void deleteContact(String username) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			String me = me();
			EMChatManager.contactsOf(me).remove(username);
			EMChatManager.contactsOf(username).remove(me);
		}
	}

	public List<String> getContactUserNames() {
		synchronized (EMChatManager.LOCK) {
			String me = EMChatManager.currentUser;
			return me == null ? new ArrayList<String>() : new ArrayList<String>(EMChatManager.contactsOf(me));
		}
	}

	public List<String> getBlackListUsernames() {
		synchronized (EMChatManager.LOCK) {
			List<String> list = blackLists.get(EMChatManager.currentUser);
			return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		}
	}

	private static String me() throws EaseMobException {
		String me = EMChatManager.currentUser;
		if (me == null) {
			throw new EaseMobException(3, "not logged in");
		}
		return me;
	}
}
