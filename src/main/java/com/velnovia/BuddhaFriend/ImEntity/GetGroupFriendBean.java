/*
 * Holds one group member as five plain strings: icon, login name, nickname, member user ID and a
 * status value. Setters store any value, null included, and toString prints all five fields.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import java.io.Serializable;

public class GetGroupFriendBean implements Serializable{
	private String Icons ;//头像
	private String IMLoginName ;
	private String NickName ;
	private String GroupUserID ;//群成员userID
	/**
	 * Status is kept as text, so callers compare it as a string or parse it themselves.
	 */
	private String GroupUserStatus ;
	
	
	public String getIcons() {
		return Icons;
	}
	public void setIcons(String icons) {
		Icons = icons;
	}
	public String getIMLoginName() {
		return IMLoginName;
	}
	public void setIMLoginName(String iMLoginName) {
		IMLoginName = iMLoginName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getGroupUserID() {
		return GroupUserID;
	}
	public void setGroupUserID(String groupUserID) {
		GroupUserID = groupUserID;
	}
	public String getGroupUserStatus() {
		return GroupUserStatus;
	}
	public void setGroupUserStatus(String groupUserStatus) {
		GroupUserStatus = groupUserStatus;
	}
	@Override
	public String toString() {
		return "GetGroupFriendBean [Icons=" + Icons + ", IMLoginName="
				+ IMLoginName + ", NickName=" + NickName + ", GroupUserID="
				+ GroupUserID + ", GroupUserStatus=" + GroupUserStatus + "]";
	}
	
	
	
}
