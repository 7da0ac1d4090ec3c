/*
 * Holds one entry of ZanBean's PraiseList as plain data: content, nickname, user id and icon, all
 * strings. It has plain accessors and a toString that prints unset fields as "null".
 */
package com.velnovia.BuddhaFriend.Entity;

public class ZanList {
	private String Content;
	private String PraiseNickName;
	/**
	 * PraiseUserID is kept as text, so comparing it with other id fields such as AuthorId uses
	 * String equality rather than numeric value; "07" and "7" differ.
	 */
	private String PraiseUserID;
	private String PraiseUserIcons;
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPraiseNickName() {
		return PraiseNickName;
	}
	public void setPraiseNickName(String praiseNickName) {
		PraiseNickName = praiseNickName;
	}
	public String getPraiseUserID() {
		return PraiseUserID;
	}
	public void setPraiseUserID(String praiseUserID) {
		PraiseUserID = praiseUserID;
	}
	public String getPraiseUserIcons() {
		return PraiseUserIcons;
	}
	public void setPraiseUserIcons(String praiseUserIcons) {
		PraiseUserIcons = praiseUserIcons;
	}
	@Override
	public String toString() {
		return "ZanList [Content=" + Content + ", PraiseNickName="
				+ PraiseNickName + ", PraiseUserID=" + PraiseUserID
				+ ", PraiseUserIcons=" + PraiseUserIcons + "]";
	}
	
	
}
