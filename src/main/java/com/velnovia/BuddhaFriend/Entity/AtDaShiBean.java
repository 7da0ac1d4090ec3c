/*
 * Plain holder for one listed user: distance, IMLoginName, icon, name, signature and user ID. Each
 * is stored as a String exactly as received, with getters, setters and a toString for debugging.
 */
package com.velnovia.BuddhaFriend.Entity;

public class AtDaShiBean {
	/**
	 * Distance stays text, so any numeric sorting or formatting must parse it first.
	 */
	private String Distance;//"Distance":"距离",
	private String IMLoginName;//"IMLoginName", 
	private String Icons ;//"Icons",
	private String Name;//"Name",
	private String Signature;//"Signature",
	private String UserID;//"UserID
	
	
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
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
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	/**
	 * Lists every field in declaration order, and null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "AtDaShiBean [Distance=" + Distance + ", IMLoginName=" + IMLoginName + ", Icons=" + Icons + ", Name="
				+ Name + ", Signature=" + Signature + ", UserID=" + UserID + "]";
	}
	
	
	
}
