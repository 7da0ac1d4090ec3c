/*
 * Represents one system notification row. It joins IM invitation details (type, sender, time,
 * message, status, group) with a set of article fields (author, article ID, type, topic, last
 * comment time). The primitive fields msgType, time and id default to 0, and every String field
 * defaults to null until it is set. There is no validation or derived state: each setter stores
 * its argument as given.
 */
package com.velnovia.BuddhaFriend.Entity;

import com.velnovia.BuddhaFriend.ImEntity.InviteMessage;

public class SystemNotifiBean {

	
	/**
	 * 通知消息类型
	 */
	private int msgType;
	
	
	/**
	 * 发送者
	 */
	private String from;

	/**
	 * 通知消息的接收时间
	 */
	private long time;

	/**
	 * 申请/通知消息
	 */
	private String reason;

	/**
	 * 申请状态
	 */
	private InviteMessage.InviteMesageStatus status;

	/**
	 * 群聊申请，显示的群名称
	 */
	private String groupId;

	/**
	 * groupName sits next to groupId; the two are set separately, so code that shows a name has to
	 * check each one on its own.
	 */
	private String groupName;
	
	/**
	 * id is an int, so an object built but never loaded reports id 0.
	 */
	private int id;
	
	/**
	 * The article fields follow their names' capitalised spelling and are all Strings, including
	 * the type and time values.
	 */
	private String Author;
	private String AuthorId;
	private String ArticleID;
	private String AuthorIcons;
	/**
	 * AuthorUserType is a String here, while the comparable UserType in SubCommentList is an
	 * Integer.
	 */
	private String AuthorUserType;
	private String ArticleType;
	/**
	 * LastCommenttime is text, while time above is a long, so comparing the two needs a conversion
	 * whose format is not fixed in this class.
	 */
	private String LastCommenttime;
	private String Topic;
	private String StartPoint;
	
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * The status type is the nested InviteMesageStatus from InviteMessage, spelled as it is
	 * declared there.
	 */
	public InviteMessage.InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMessage.InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getAuthorId() {
		return AuthorId;
	}

	public void setAuthorId(String authorId) {
		AuthorId = authorId;
	}

	public String getArticleID() {
		return ArticleID;
	}

	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}

	public String getAuthorIcons() {
		return AuthorIcons;
	}

	public void setAuthorIcons(String authorIcons) {
		AuthorIcons = authorIcons;
	}

	public String getAuthorUserType() {
		return AuthorUserType;
	}

	public void setAuthorUserType(String authorUserType) {
		AuthorUserType = authorUserType;
	}

	public String getArticleType() {
		return ArticleType;
	}

	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}

	public String getLastCommenttime() {
		return LastCommenttime;
	}

	public void setLastCommenttime(String lastCommenttime) {
		LastCommenttime = lastCommenttime;
	}

	public String getTopic() {
		return Topic;
	}

	public void setTopic(String topic) {
		Topic = topic;
	}

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}

	@Override
	public String toString() {
		// Concatenates all seventeen fields; status is printed through its own toString.
		return "SystemNotifiBean [msgType=" + msgType + ", from=" + from
				+ ", time=" + time + ", reason=" + reason + ", status="
				+ status + ", groupId=" + groupId + ", groupName=" + groupName
				+ ", id=" + id + ", Author=" + Author + ", AuthorId="
				+ AuthorId + ", ArticleID=" + ArticleID + ", AuthorIcons="
				+ AuthorIcons + ", AuthorUserType=" + AuthorUserType
				+ ", ArticleType=" + ArticleType + ", LastCommenttime="
				+ LastCommenttime + ", Topic=" + Topic + ", StartPoint="
				+ StartPoint + "]";
	}

	
	
	
	
	
	
}
