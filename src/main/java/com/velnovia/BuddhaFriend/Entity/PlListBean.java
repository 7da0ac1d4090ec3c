/*
 * Plain record of one comment entry holding its content, parent review id, sender id and nickname,
 * and the id and nickname of the user it is addressed to, all as Strings; PlBean keeps a list of
 * these.
 */
package com.velnovia.BuddhaFriend.Entity;

public class PlListBean {


	private String Content;
	/**
	 * ParentReviewID is stored as given, and nothing here checks that it refers to another entry
	 * in the same list.
	 */
	private String ParentReviewID;

	private String SendUserID; //评论者id
	private String SenderNickName;//评论者昵称
	/**
	 * atUserID and atUserNickName are independent fields, so setting one does not fill in the
	 * other.
	 */
	private String atUserID;
	private String atUserNickName;
	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSendUserID() {
		return SendUserID;
	}

	public void setSendUserID(String sendUserID) {
		SendUserID = sendUserID;
	}

	public String getSenderNickName() {
		return SenderNickName;
	}

	public void setSenderNickName(String senderNickName) {
		SenderNickName = senderNickName;
	}

	public String getAtUserID() {
		return atUserID;
	}

	public void setAtUserID(String atUserID) {
		this.atUserID = atUserID;
	}

	public String getAtUserNickName() {
		return atUserNickName;
	}

	public void setAtUserNickName(String atUserNickName) {
		this.atUserNickName = atUserNickName;
	}

	public String getParentReviewID() {
		return ParentReviewID;
	}

	public void setParentReviewID(String parentReviewID) {
		ParentReviewID = parentReviewID;
	}

	@Override
	public String toString() {
		return "PlListBean [Content=" + Content + ", ParentReviewID="
				+ ParentReviewID + ", SendUserID=" + SendUserID
				+ ", SenderNickName=" + SenderNickName + ", atUserID="
				+ atUserID + ", atUserNickName=" + atUserNickName + "]";
	}

	

}
