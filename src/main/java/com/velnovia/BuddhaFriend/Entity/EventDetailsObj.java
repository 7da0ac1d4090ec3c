/*
 * Holds the detail payload of one event: time range, address and coordinates, status, cost,
 * capacity, organizer identity, counts and the current user's sign-up and like state. It also
 * holds nested lists of comments, friends, liking users and picture paths. Every scalar field,
 * including counts, coordinates and flags, is a String, so callers must parse values before
 * arithmetic or comparison. EventObj carries one instance of it as its ResponseParams.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class EventDetailsObj extends BaseBean {
	
	private String EventAddress; // 活动地址
	private String EventEndTime;// 活动结束时间
	private String EventStartTime; // 活动开始时间
	/**
	 * Status is text, and nothing here defines its allowed values, so compare it exactly as
	 * received.
	 */
	private String EventStatus;// 活动状态
	private String CityName; // 户籍
	/**
	 * This count is stored apart from CommentList, and nothing here keeps the two in step, so the
	 * list's size need not equal this value.
	 */
	private String CommentCount;// "评论数", 
	private List<CommentBean> CommentList;//评论List
	/**
	 * Both current-user flags are strings, not booleans, and need converting before use in a
	 * condition.
	 */
	private String CurrentUserIsMember;//  当前用户是否报名
	private String CurrentUserPraise;//  当前用户是否点赞
	private String Content ; //: "活动内容",
	private String Cost; //: "结算费用",
	private String EventID ; //: "ID",
	private String EventTiele ; //: "活动标题",
	private String ForwardArticleId ; //: "转发内容ID",
	private List<FriendsBean> Friends ; //: "好友List",
	private String Icons ;
	/**
	 * Latitude and Longitude need parsing before any map or distance use. Double.parseDouble
	 * throws NullPointerException on null and NumberFormatException on blank text.
	 */
	private String Latitude ; //: "纬度",
	private String Longitude ; //: "经度",
	/**
	 * Limitednumber, SupportCount and WillNum are counts kept as text. For example,
	 * Integer.parseInt("12") gives 12, while a null or non-numeric value throws.
	 */
	private String Limitednumber ; //: "限制报名人数",
	private String NickName ; //: "佛友名称",
	private String SupportCount; //: "点赞人数",
	private String UserId ; //: "用户id",
	private String UserType ; //: "用户身份"
	/**
	 * The field and its element type share the name PraiseUser, and the generic argument still
	 * resolves to the type.
	 */
	private List<PraiseUser> PraiseUser;//点赞列表
	private String Releasetime;
	private String WillNum;//":"想参加人数"
	/**
	 * Image paths as strings. The list is null until set, so check it before indexing or
	 * iterating.
	 */
	private List<String> PicPath;
	
	

	public String getEventAddress() {
		return EventAddress;
	}

	public void setEventAddress(String eventAddress) {
		EventAddress = eventAddress;
	}

	public String getEventEndTime() {
		return EventEndTime;
	}

	public void setEventEndTime(String eventEndTime) {
		EventEndTime = eventEndTime;
	}

	public String getEventStartTime() {
		return EventStartTime;
	}

	public void setEventStartTime(String eventStartTime) {
		EventStartTime = eventStartTime;
	}

	public List<PraiseUser> getPraiseUser() {
		return PraiseUser;
	}

	public void setPraiseUser(List<PraiseUser> praiseUser) {
		PraiseUser = praiseUser;
	}

	public String getEventStatus() {
		return EventStatus;
	}

	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}

	public String getCurrentUserIsMember() {
		return CurrentUserIsMember;
	}

	public void setCurrentUserIsMember(String currentUserIsMember) {
		CurrentUserIsMember = currentUserIsMember;
	}

	public String getCurrentUserPraise() {
		return CurrentUserPraise;
	}

	public void setCurrentUserPraise(String currentUserPraise) {
		CurrentUserPraise = currentUserPraise;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public List<CommentBean> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<CommentBean> commentList) {
		CommentList = commentList;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCost() {
		return Cost;
	}

	public void setCost(String cost) {
		Cost = cost;
	}

	public String getEventID() {
		return EventID;
	}

	public void setEventID(String eventID) {
		EventID = eventID;
	}

	public String getEventTiele() {
		return EventTiele;
	}

	public void setEventTiele(String eventTiele) {
		EventTiele = eventTiele;
	}

	public String getForwardArticleId() {
		return ForwardArticleId;
	}

	public void setForwardArticleId(String forwardArticleId) {
		ForwardArticleId = forwardArticleId;
	}

	public List<FriendsBean> getFriends() {
		return Friends;
	}

	public void setFriends(List<FriendsBean> friends) {
		Friends = friends;
	}

	public String getIcons() {
		return Icons;
	}

	public void setIcons(String icons) {
		Icons = icons;
	}

	

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLimitednumber() {
		return Limitednumber;
	}

	public void setLimitednumber(String limitednumber) {
		Limitednumber = limitednumber;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public List<String> getPicPath() {
		return PicPath;
	}

	public void setPicPath(List<String> picPath) {
		PicPath = picPath;
	}


	public String getSupportCount() {
		return SupportCount;
	}

	public void setSupportCount(String supportCount) {
		SupportCount = supportCount;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}


	public String getReleasetime() {
		return Releasetime;
	}

	public void setReleasetime(String releasetime) {
		Releasetime = releasetime;
	}

	public String getWillNum() {
		return WillNum;
	}

	public void setWillNum(String willNum) {
		WillNum = willNum;
	}

	/**
	 * The nested lists print through their own toString, so a long comment list makes this output
	 * large.
	 */
	@Override
	public String toString() {
		return "EventDetailsObj [CityName=" + CityName + ", CommentCount=" + CommentCount + ", CommentList="
				+ CommentList + ", Content=" + Content + ", Cost=" + Cost + ", EventID=" + EventID + ", EventTiele="
				+ EventTiele + ", ForwardArticleId=" + ForwardArticleId + ", Friends=" + Friends + ", Icons=" + Icons
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude + ", Limitednumber=" + Limitednumber
				+ ", NickName=" + NickName + ", PicPath=" + PicPath + ", SupportCount=" + SupportCount + ", UserId="
				+ UserId + ", UserType=" + UserType + ", Releasetime=" + Releasetime + ", CurrentUserPraise="
				+ CurrentUserPraise + ", CurrentUserIsMember=" + CurrentUserIsMember + "]";
	}
	
	
}
