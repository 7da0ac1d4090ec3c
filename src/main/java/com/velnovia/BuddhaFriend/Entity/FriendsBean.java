/*
 * Read-only holder for a friend's user ID, icon and apply count, all kept as strings.
 */
package com.velnovia.BuddhaFriend.Entity;

public class FriendsBean {

	private String UserID;
	private String Icons;
	private String ApplyNum;

	public String getUserID() {
		return UserID;
	}

	public String getIcons() {
		return Icons;
	}

	public String getApplyNum() {
		return ApplyNum;
	}
}
