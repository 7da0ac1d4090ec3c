package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, which is itself serializable, so an instance can be
 * written out whole.
 */
public class HyDsBean implements Serializable{
	/**
	 * Distance is text, and this class fixes no unit, so it must be parsed before sorting or
	 * comparing.
	 */
	private String Distance;
	private String IMLoginName;
	private String Icons;
	private String Name;
	private String Signature;
	private String UserID;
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
	@Override
	public String toString() {
		return "HyDsBean [Distance=" + Distance + ", IMLoginName="
				+ IMLoginName + ", Icons=" + Icons + ", Name=" + Name
				+ ", Signature=" + Signature + ", UserID=" + UserID + "]";
	}
	
	
}
