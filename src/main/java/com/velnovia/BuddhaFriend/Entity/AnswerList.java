/*
 * Holds one answer as a plain data bean: author details, text, release time, a list of picture
 * strings and a list of CommentBean replies, each reached through a getter and setter pair. It is
 * Serializable, so an answer can be passed whole wherever Java serialization is used, and toString
 * prints every field for logging.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 回答信息
 */
public class AnswerList implements Serializable {
	
	
	private String AnswerID;
	/**
	 * Comments on this answer; null until set, and the getter hands back the same list object the
	 * setter received, so changes made through it show up here.
	 */
	private List<CommentBean> CommentList;
	private List<String> AnswerPic;
	private String BuddhistName;
	private String CityName;
	private String Content;
	private String Icons;
	private String NickName;
	/**
	 * Release time is kept as text; no parsing or format check happens here.
	 */
	private String Releasetime;
	private String UserID;
	private String UserType;
	public List<CommentBean> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		CommentList = commentList;
	}
	public List<String> getAnswerPic() {
		return AnswerPic;
	}
	public void setAnswerPic(List<String> answerPic) {
		AnswerPic = answerPic;
	}
	public String getBuddhistName() {
		return BuddhistName;
	}
	public void setBuddhistName(String buddhistName) {
		BuddhistName = buddhistName;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getIcons() {
		return Icons;
	}
	public void setIcons(String icons) {
		Icons = icons;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getReleasetime() {
		return Releasetime;
	}
	public void setReleasetime(String releasetime) {
		Releasetime = releasetime;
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
	
	
	
	
	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}
	/**
	 * Prints all eleven fields, including the nested comment list through its own toString.
	 */
	@Override
	public String toString() {
		return "AnswerList [AnswerID=" + AnswerID + ", CommentList="
				+ CommentList + ", AnswerPic=" + AnswerPic + ", BuddhistName="
				+ BuddhistName + ", CityName=" + CityName + ", Content="
				+ Content + ", Icons=" + Icons + ", NickName=" + NickName
				+ ", Releasetime=" + Releasetime + ", UserID=" + UserID
				+ ", UserType=" + UserType + "]";
	}
	
}
