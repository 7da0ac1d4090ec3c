/*
 * Holds one sub-comment: the commenter's identity, city, content and time, the user the comment is
 * addressed to, and three separate review ID fields. The ID and type fields use Integer, so each
 * one may be null. Fields are declared in between and after the accessors, which Java allows.
 */
package com.velnovia.BuddhaFriend.Entity;

public class SubCommentList {

	private String ATIcons; //所@用户的头像
	
	private String ATNickName; //所@用户的昵称

	/**
	 * ATUserID is a boxed Integer; assigning a null value to an int unboxes it and throws
	 * NullPointerException.
	 */
	private Integer ATUserID;//所@用户的ID
	private String BuddhistName;
	
	private String CityName; //评论人城市名称
	
	private String Content;
	
	/**
	 * FeedreviewID, AnswerreviewID and EventreviewID are independent Integers; nothing here
	 * requires exactly one of them to be set.
	 */
	private Integer FeedreviewID;
	
	private Integer AnswerreviewID;
	

	@Override
	public String toString() {
		// The string lists the fields in a fixed order; EventreviewID is not among them, so it has
		// to be read from its getter.
		return "SubCommentList [ATIcons=" + ATIcons + ", ATNickName="
				+ ATNickName + ", ATUserID=" + ATUserID + ", BuddhistName="
				+ BuddhistName + ", CityName=" + CityName + ", Content="
				+ Content + ", FeedreviewID=" + FeedreviewID
				+ ", AnswerreviewID=" + AnswerreviewID + ", Icons=" + Icons
				+ ", NickName=" + NickName + ", Releasetime=" + Releasetime
				+ ", UserID=" + UserID + ", UserType=" + UserType + "]";
	}

	/**
	 * EventreviewID's accessors come before its declaration further down, which compiles because
	 * field order does not matter for methods.
	 */
	public Integer getEventreviewID() {
		return EventreviewID;
	}

	public void setEventreviewID(Integer eventreviewID) {
		EventreviewID = eventreviewID;
	}

	public Integer getAnswerreviewID() {
		return AnswerreviewID;
	}

	public void setAnswerreviewID(Integer answerreviewID) {
		AnswerreviewID = answerreviewID;
	}

	private Integer EventreviewID;
	
	
	public String getATIcons() {
		return ATIcons;
	}

	public void setATIcons(String aTIcons) {
		ATIcons = aTIcons;
	}

	public String getATNickName() {
		return ATNickName;
	}

	public void setATNickName(String aTNickName) {
		ATNickName = aTNickName;
	}

	public Integer getATUserID() {
		return ATUserID;
	}

	public void setATUserID(Integer aTUserID) {
		ATUserID = aTUserID;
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

	public Integer getFeedreviewID() {
		return FeedreviewID;
	}

	public void setFeedreviewID(Integer feedreviewID) {
		FeedreviewID = feedreviewID;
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

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	/**
	 * UserType is an Integer, unlike the String AuthorUserType in SystemNotifiBean, so code moving
	 * a value between the two must convert it.
	 */
	public Integer getUserType() {
		return UserType;
	}

	public void setUserType(Integer userType) {
		UserType = userType;
	}

	private String Icons;
	
	private String NickName; //评论人昵称
	
	private String Releasetime; //评论发表或跟随父级的更新时更新
	
	private Integer UserID;
	
	private Integer UserType; //评论人身份类型 0=普通用户 1=禅师 2=组织认证 ...
}
