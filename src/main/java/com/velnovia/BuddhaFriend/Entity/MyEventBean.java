/*
 * Plain record of one event entry, holding its author, id, title, status, three time values, start
 * point, cost status and sign-up status, all as Strings behind getter and setter pairs with no
 * validation; MyEventObj carries a list of these.
 */
package com.velnovia.BuddhaFriend.Entity;

/**
 * 个人中心-我的活动
 */
public class MyEventBean {

	private String EventAuthor;
	private String EventEndTime;
	private String EventID;
	private String EventStartTime;
	/**
	 * EventStatus, CostStatus and UserStatus are free text here, and no set of allowed values is
	 * enforced, so callers decide how to read them.
	 */
	private String EventStatus;
	private String EventTiele;
	/**
	 * EventTime is an independent field beside EventStartTime and EventEndTime, and nothing keeps
	 * the three consistent or checks that start comes before end.
	 */
	private String EventTime;
	private String StartPoint;
	private String CostStatus;//活动费用状态
	private String UserStatus;//活动报名状态
	
	
	
	@Override
	public String toString() {
		// EventStartTime and EventEndTime are not printed, and any null field prints as the text
		// null.
		return "MyEventBean [EventAuthor=" + EventAuthor + ", EventID="
				+ EventID + ", EventTiele=" + EventTiele + ", EventStatus="
				+ EventStatus + ", EventTime=" + EventTime + ", StartPoint="
				+ StartPoint + ", CostStatus=" + CostStatus + ", UserStatus="
				+ UserStatus + "]";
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
	public String getEventAuthor() {
		return EventAuthor;
	}
	public void setEventAuthor(String eventAuthor) {
		EventAuthor = eventAuthor;
	}
	public String getEventID() {
		return EventID;
	}
	public void setEventID(String eventID) {
		EventID = eventID;
	}
	public String getEventStatus() {
		return EventStatus;
	}
	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}
	public String getEventTiele() {
		return EventTiele;
	}
	public void setEventTiele(String eventTiele) {
		EventTiele = eventTiele;
	}
	public String getEventTime() {
		return EventTime;
	}
	public void setEventTime(String eventTime) {
		EventTime = eventTime;
	}
	public String getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}
	public String getCostStatus() {
		return CostStatus;
	}
	public void setCostStatus(String costStatus) {
		CostStatus = costStatus;
	}
	public String getUserStatus() {
		return UserStatus;
	}
	public void setUserStatus(String userStatus) {
		UserStatus = userStatus;
	}
	
	
}
