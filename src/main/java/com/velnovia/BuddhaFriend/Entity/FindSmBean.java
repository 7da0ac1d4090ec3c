/*
 * Holds one place entry: address, distance from the user, icon, TempleID and name, all as strings.
 * It is Serializable, so it can travel whole through Java serialization.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

public class FindSmBean implements Serializable {
	private String Address;//"Address":"地址","
	/**
	 * Parse Distance before sorting by it, because string order puts "10" before "9".
	 */
	private String Distance;//"Distance":"离我距离",
	private String Icons;//"Icons":"图片",
	private String TempleID;//"佛堂ID",
	private String Name;//"Name":"佛堂名称"
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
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
	public String getTempleID() {
		return TempleID;
	}
	public void setTempleID(String templeID) {
		TempleID = templeID;
	}
	@Override
	public String toString() {
		return "FindSmBean [Address=" + Address + ", Distance=" + Distance + ", Icons=" + Icons + ", Name=" + Name
				+ ", TempleID=" + TempleID + "]";
	}
	
	

}
