/*
 * Holds one group from a query across groups as ten strings: the eight fields of GroupDetailsBean
 * plus StartPoint and UserJoinStatus. No field is checked, and setters accept null. toString
 * prints nine fields and leaves out GroupDesc.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import java.io.Serializable;

/**
 * Serializable works here without custom code because every field is a String.
 */
public class QueryAllGroupBean implements Serializable{
   
	private String GroupDesc;
	private String GroupID;
	private String GroupMembers;
	private String GroupName;
	private String IMGroupID;
	private String Icons;
	private String MasterUserID;
	private String NickName;
	/**
	 * StartPoint and UserJoinStatus are stored as text like the other fields, so any numeric or
	 * flag use must be parsed by the caller.
	 */
	private String StartPoint;
	private String UserJoinStatus;
	
	
	public String getGroupDesc() {
		return GroupDesc;
	}
	public void setGroupDesc(String groupDesc) {
		GroupDesc = groupDesc;
	}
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
	public String getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}
	
	public String getUserJoinStatus() {
		return UserJoinStatus;
	}
	public void setUserJoinStatus(String userJoinStatus) {
		UserJoinStatus = userJoinStatus;
	}
	@Override
	public String toString() {
		return "QueryAllGroupBean [GroupID=" + GroupID + ", GroupMembers="
				+ GroupMembers + ", GroupName=" + GroupName + ", IMGroupID="
				+ IMGroupID + ", Icons=" + Icons + ", MasterUserID="
				+ MasterUserID + ", NickName=" + NickName + ", StartPoint="
				+ StartPoint + ", UserJoinStatus=" + UserJoinStatus + "]";
	}
	
	
	
}
