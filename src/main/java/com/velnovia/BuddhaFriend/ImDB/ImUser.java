/*
 * Immutable record of one saved IM user, holding the row id, user id, IM name, user name, icon and
 * nickname, all set in the constructor.
 */
package com.velnovia.BuddhaFriend.ImDB;

/**
 * One row of IM_DBManager.TABLE_NAME.
 */
public class ImUser {

	private int id;
	private String userId;
	private String imname;
	private String username;
	private String icon;
	private String nick;

	/**
	 * Takes the values in field order, and none can change afterwards.
	 */
	public ImUser(int id, String userId, String imname, String username, String icon, String nick) {
		this.id = id;
		this.userId = userId;
		this.imname = imname;
		this.username = username;
		this.icon = icon;
		this.nick = nick;
	}

	public int getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getImname() {
		return imname;
	}

	public String getUsername() {
		return username;
	}

	public String getIcon() {
		return icon;
	}

	public String getNick() {
		return nick;
	}
}
