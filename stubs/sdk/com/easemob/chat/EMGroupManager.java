// Stand-in for the Easemob IM SDK 2.x group manager: groups, members and join applications, kept in
// the in-memory service of EMChatManager.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private static long lastId;
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	// The store is in memory, so everything is always loaded.
	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		synchronized (EMChatManager.LOCK) {
			List<EMGroup> mine = new ArrayList<EMGroup>();
			for (EMGroup g : groups.values()) {
				if (g.members.contains(EMChatManager.currentUser)) {
					mine.add(g);
				}
			}
			return mine;
		}
	}

	public EMGroup getGroup(String groupId) {
		synchronized (EMChatManager.LOCK) {
			return groups.get(groupId);
		}
	}

	/**
	 * desc is dropped and the group keeps no description in this stub, while the SDK's EMGroup
	 * stores it and returns it from getDescription.
	 */
	public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired)
			throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			String me = me();
			lastId = Math.max(System.currentTimeMillis(), lastId + 1);
			EMGroup g = new EMGroup(String.valueOf(lastId), groupName, me, needApprovalRequired);
			g.members.add(me);
			add(g, members);
			groups.put(g.getGroupId(), g);
			return g;
		}
	}

	public void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			add(owned(groupId), newmembers);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			EMGroup g = owned(groupId);
			if (!username.equals(g.owner)) {
				g.members.remove(username);
			}
		}
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			EMGroup g = find(groupId);
			if (me().equals(g.owner)) {
				throw new EaseMobException(6, "the owner cannot leave the group");
			}
			g.members.remove(me());
		}
	}

	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			groups.remove(owned(groupId).getGroupId());
		}
	}

	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			EMGroup g = find(groupId);
			if (g.members.contains(me())) {
				throw new EaseMobException(6, "already a member of " + groupId);
			} else if (g.needApproval) {
				g.applications.put(me(), reason);
				EMChatManager.notice(g.owner, "apply", me(), reason, groupId, g.getGroupName());
			} else if (!g.members.contains(me())) {
				g.members.add(me());
			}
		}
		EMChatManager.tell();
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		EMChatManager.groupListeners.add(listener);
	}

	public void acceptApplication(String username, String groupId) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			EMGroup g = owned(groupId);
			if (g.applications.remove(username) == null) {
				throw new EaseMobException(5, "no application from " + username);
			}
			// The applicant is not told of the acceptance here, unlike the SDK, which reports it
			// to the applicant's GroupChangeListener through onApplicationAccept.
			add(g, new String[] { username });
		}
	}

	public void declineApplication(String username, String groupId, String reason) throws EaseMobException {
		synchronized (EMChatManager.LOCK) {
			// The reason is ignored and the applicant is not told in this stub, unlike the SDK,
			// which passes the decline and its reason to the applicant's GroupChangeListener
			// through onApplicationDeclined.
			if (owned(groupId).applications.remove(username) == null) {
				throw new EaseMobException(5, "no application from " + username);
			}
		}
	}

	private static void add(EMGroup g, String[] users) {
		if (users != null) {
			for (String u : users) {
				if (!g.members.contains(u)) {
					g.members.add(u);
				}
			}
		}
	}

	private static String me() throws EaseMobException {
		String me = EMChatManager.currentUser;
		if (me == null) {
			throw new EaseMobException(3, "not logged in");
		}
		return me;
	}

	private static EMGroup find(String groupId) throws EaseMobException {
		EMGroup g = groups.get(groupId);
		if (g == null) {
			throw new EaseMobException(5, "group not found: " + groupId);
		}
		return g;
	}

	private static EMGroup owned(String groupId) throws EaseMobException {
		EMGroup g = find(groupId);
		if (!me().equals(g.owner)) {
			throw new EaseMobException(6, "only the owner may do this");
		}
		return g;
	}
}
