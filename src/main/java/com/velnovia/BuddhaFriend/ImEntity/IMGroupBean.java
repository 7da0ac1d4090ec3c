/*
 * Holds one entry of a group list as seven strings: the fields of GroupDetailsBean without the
 * description. Setters accept any value, null included, and toString prints all seven. Because
 * every field is a String, Serializable needs no custom code.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import java.io.Serializable;

/**
 * 返回群组列表实体
 *
 */
public class IMGroupBean implements Serializable{
	private String GroupID ;
	private String GroupMembers ;
	private String GroupName ;
	/**
	 * IMGroupID is stored apart from GroupID, and neither is derived from the other, so both must
	 * be set.
	 */
	private String IMGroupID ;
	private String Icons ;
	private String MasterUserID ;
	private String NickName ;
	
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getGroupMembers() {
		return GroupMembers;
	}
	public void setGroupMembers(String groupMembers) {
		GroupMembers = groupMembers;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getIMGroupID() {
		return IMGroupID;
	}
	public void setIMGroupID(String iMGroupID) {
		IMGroupID = iMGroupID;
	}
	public String getIcons() {
		return Icons;
	}
	public void setIcons(String icons) {
		Icons = icons;
	}
	public String getMasterUserID() {
		return MasterUserID;
	}
	public void setMasterUserID(String masterUserID) {
		MasterUserID = masterUserID;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	@Override
	public String toString() {
		return "IMGroupBean [GroupID=" + GroupID + ", GroupMembers="
				+ GroupMembers + ", GroupName=" + GroupName + ", IMGroupID="
				+ IMGroupID + ", Icons=" + Icons + ", MasterUserID="
				+ MasterUserID + ", NickName=" + NickName + "]";
	}
	
	
}
