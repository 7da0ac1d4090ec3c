// Stand-in for the Easemob IM SDK 2.x group change listener: told of applications to join the
// logged-in IM user's groups (those that came while the user was away are told at login).
package com.easemob.chat;

public interface GroupChangeListener {
	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);
}
