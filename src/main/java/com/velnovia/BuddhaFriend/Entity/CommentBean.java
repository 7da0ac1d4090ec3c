/*
 * Carries one comment: the commenter's own fields, a separate set of AT-prefixed user fields, the
 * content and release time, three review IDs and a nested list of SubCommentList items. It
 * implements Serializable so it can be written whole, but that succeeds only if the list and each
 * of its elements are serializable too.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable{

	/**
	 * ATIcons, ATNickName and ATUserID form a user reference kept apart from the commenter's own
	 * Icons, NickName and UserID. The IDs are Integer, so unset values stay null, and unboxing a
	 * null to int throws NullPointerException.
	 */
	private String ATIcons;
	private String ATNickName;
	private Integer ATUserID;
	
	private String BuddhistName;
	private String CityName;
	private String Content;
	/**
	 * FeedreviewID, AnswerreviewID and EventreviewID are kept side by side. Nothing here relates
	 * them or requires any one to be set, so each may be null.
	 */
	private Integer FeedreviewID;
	private Integer AnswerreviewID;
	private String Icons;
	private String NickName;
	private String Releasetime;
	private Integer UserID;
	private Integer UserType;
	private Integer EventreviewID;
	/**
	 * The field shares its name with its element type. Inside the generic argument the name still
	 * resolves to the type, because Java keeps type names and variable names apart.
	 */
	private List<SubCommentList> SubCommentList;

	/**
	 * The nested list prints through its own toString, which calls each element's toString in
	 * turn.
	 */
	@Override
	public String toString() {
		return "CommentBean [ATIcons=" + ATIcons + ", ATNickName=" + ATNickName + ", ATUserID=" + ATUserID
				+ ", BuddhistName=" + BuddhistName + ", CityName=" + CityName + ", Content=" + Content
				+ ", FeedreviewID=" + FeedreviewID + ", AnswerreviewID=" + AnswerreviewID + ", Icons=" + Icons
				+ ", NickName=" + NickName + ", Releasetime=" + Releasetime + ", UserID=" + UserID + ", UserType="
				+ UserType + ", SubCommentList=" + SubCommentList + "]";
	}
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
	public Integer getUserType() {
		return UserType;
	}
	public void setUserType(Integer userType) {
		UserType = userType;
	}
	public List<SubCommentList> getSubCommentList() {
		return SubCommentList;
	}
	public void setSubCommentList(List<SubCommentList> subCommentList) {
		SubCommentList = subCommentList;
	}


	
	

}
