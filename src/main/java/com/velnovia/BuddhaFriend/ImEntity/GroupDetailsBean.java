/*
 * Holds a group's details as eight strings: description, two group IDs, member value, name, icon,
 * master user ID and nickname. Build it empty and fill it by setters, or fill it at once with the
 * eight-argument constructor. toString lists every field. Unlike IMGroupBean, it carries GroupDesc
 * and is not Serializable.
 */
package com.velnovia.BuddhaFriend.ImEntity;

/**
 * 群详情实体
 *
 */
public class GroupDetailsBean {
	private String GroupDesc;
	private String GroupID;
	private String GroupMembers;
	private String GroupName;
	private String IMGroupID;
	private String Icons;
	private String MasterUserID;
	private String NickName;
	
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
	
	public GroupDetailsBean() {
		super();
	}
	/**
	 * Arguments come in the order the fields are declared, and all are strings. Swapping two of
	 * them, such as GroupID and IMGroupID, still compiles, so check the order at each call.
	 */
	public GroupDetailsBean(String groupDesc, String groupID,
			String groupMembers, String groupName, String iMGroupID,
			String icons, String masterUserID, String nickName) {
		super();
		GroupDesc = groupDesc;
		GroupID = groupID;
		GroupMembers = groupMembers;
		GroupName = groupName;
		IMGroupID = iMGroupID;
		Icons = icons;
		MasterUserID = masterUserID;
		NickName = nickName;
	}
	@Override
	public String toString() {
		return "GroupDetailsBean [GroupDesc=" + GroupDesc + ", GroupID="
				+ GroupID + ", GroupMembers=" + GroupMembers + ", GroupName="
				+ GroupName + ", IMGroupID=" + IMGroupID + ", Icons=" + Icons
				+ ", MasterUserID=" + MasterUserID + ", NickName=" + NickName
				+ "]";
	}
	
	
}
