// Stand-in for the Easemob IM SDK 2.x group: id, name, owner, members and pending join applications.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroup {
	private final String groupId;
	private final String groupName;
	/**
	 * The owner has no public getter here, unlike the SDK's EMGroup, whose getOwner returns it.
	 */
	final String owner;
	final boolean needApproval;
	final List<String> members = new ArrayList<String>();
	final Map<String, String> applications = new HashMap<String, String>();

	EMGroup(String groupId, String groupName, String owner, boolean needApproval) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.needApproval = needApproval;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		synchronized (EMChatManager.LOCK) {
			return new ArrayList<String>(members);
		}
	}
}
