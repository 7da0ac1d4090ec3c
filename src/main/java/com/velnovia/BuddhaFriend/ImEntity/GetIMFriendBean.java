/*
 * Holds one IM friend record: login names, nickname, icon, user id and user type, all as strings.
 */
package com.velnovia.BuddhaFriend.ImEntity;

public class GetIMFriendBean {

	private String IMLoginName;
	private String Icons;
	/**
	 * LoginName has a getter but no setter, so nothing in this class assigns it.
	 */
	private String LoginName;
	private String NickName;
	private String UserID;
	private String UserType;

	public String getIMLoginName() {
		return IMLoginName;
	}

	public void setIMLoginName(String iMLoginName) {
		IMLoginName = iMLoginName;
	}

	public String getIcons() {
		return Icons;
	}

	public void setIcons(String icons) {
		Icons = icons;
	}

	public String getLoginName() {
		return LoginName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}
}
