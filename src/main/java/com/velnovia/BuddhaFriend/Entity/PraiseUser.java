/*
 * Serializable holder for a user's ID, nickname and icon; the no-argument constructor leaves all
 * three null, and the nickname has no getter.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

public class PraiseUser implements Serializable{

	private String UserID;
	private String NickName;
	private String Icons;

	public PraiseUser() {
	}

	public PraiseUser(String userID, String nickName, String icons) {
		UserID = userID;
		NickName = nickName;
		Icons = icons;
	}

	public String getUserID() {
		return UserID;
	}

	public String getIcons() {
		return Icons;
	}
}
