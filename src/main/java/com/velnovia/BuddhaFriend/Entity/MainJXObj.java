package com.velnovia.BuddhaFriend.Entity;

import java.util.ArrayList;

/**
 * Feed entry whose ids, coordinates and counts are numbers, whereas HDBean holds the same kinds of
 * values as Strings.
 */
public class MainJXObj extends BaseObj {
	private String Author;// 作者名称
	/**
	 * Spelled AuthorID here but AuthorId in HDBean, so a rename in one class does not carry over
	 * to the other.
	 */
	private String AuthorID;// 作者ID
	/**
	 * An int, so an unset id reads as 0 rather than null.
	 */
	private int ArticleID;// 文章ID
	private String AuthorIcons;// 作者头像URL
	private String Content;// 文章内容
	private String Releasetime;// 发布时间
	private int Latitude;// 纬度
	private int Longitude;// 经度
	private int SupportCount;// 点赞数量
	private int CommentCount;// 评论数量
	private int ArticleType;// 文章类型
	private String Topic;// 主题
	private String EventType;// 活动类型
	private String EventAddress;// 活动地址
	/**
	 * One event time, where HDBean keeps a start and end pair.
	 */
	private String EventTime;// 活动时间
	private String Limitednumber;// 限定人数
	private String Cost;// 花费
	/**
	 * A long here, while HDBean keeps StartPoint as a String.
	 */
	private long StartPoint;// 积分数量
	/**
	 * Named ArticlesPics, with a trailing s, unlike ArticlesPic in HDBean.
	 */
	private ArrayList<String> ArticlesPics;

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getAuthorID() {
		return AuthorID;
	}

	public void setAuthorID(String authorID) {
		AuthorID = authorID;
	}

	public int getArticleID() {
		return ArticleID;
	}

	public void setArticleID(int articleID) {
		ArticleID = articleID;
	}

	public String getAuthorIcons() {
		return AuthorIcons;
	}

	public void setAuthorIcons(String authorIcons) {
		AuthorIcons = authorIcons;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getReleasetime() {
		return Releasetime;
	}

	public void setReleasetime(String releasetime) {
		Releasetime = releasetime;
	}

	public int getLatitude() {
		return Latitude;
	}

	public void setLatitude(int latitude) {
		Latitude = latitude;
	}

	public int getLongitude() {
		return Longitude;
	}

	public void setLongitude(int longitude) {
		Longitude = longitude;
	}

	public int getSupportCount() {
		return SupportCount;
	}

	public void setSupportCount(int supportCount) {
		SupportCount = supportCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getArticleType() {
		return ArticleType;
	}

	public void setArticleType(int articleType) {
		ArticleType = articleType;
	}

	public String getTopic() {
		return Topic;
	}

	public void setTopic(String topic) {
		Topic = topic;
	}

	public String getEventType() {
		return EventType;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public String getEventAddress() {
		return EventAddress;
	}

	public void setEventAddress(String eventAddress) {
		EventAddress = eventAddress;
	}

	public String getEventTime() {
		return EventTime;
	}

	public void setEventTime(String eventTime) {
		EventTime = eventTime;
	}

	public String getLimitednumber() {
		return Limitednumber;
	}

	public void setLimitednumber(String limitednumber) {
		Limitednumber = limitednumber;
	}

	public String getCost() {
		return Cost;
	}

	public void setCost(String cost) {
		Cost = cost;
	}

	public long getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(long startPoint) {
		StartPoint = startPoint;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this object.
	 */
	public ArrayList<String> getArticlesPics() {
		return ArticlesPics;
	}

	public void setArticlesPics(ArrayList<String> articlesPics) {
		ArticlesPics = articlesPics;
	}

	@Override
	public String toString() {
		// Prints every field; int and long fields show 0 when unset, object fields show "null".
		return "MainJXObj [Author=" + Author + ", AuthorID=" + AuthorID
				+ ", ArticleID=" + ArticleID + ", AuthorIcons=" + AuthorIcons
				+ ", Content=" + Content + ", Releasetime=" + Releasetime
				+ ", Latitude=" + Latitude + ", Longitude=" + Longitude
				+ ", SupportCount=" + SupportCount + ", CommentCount="
				+ CommentCount + ", ArticleType=" + ArticleType + ", Topic="
				+ Topic + ", EventType=" + EventType + ", EventAddress="
				+ EventAddress + ", EventTime=" + EventTime
				+ ", Limitednumber=" + Limitednumber + ", Cost=" + Cost
				+ ", StartPoint=" + StartPoint + ", ArticlesPics="
				+ ArticlesPics + "]";
	}

}
