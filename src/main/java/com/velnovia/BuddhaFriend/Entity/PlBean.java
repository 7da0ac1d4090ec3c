/*
 * Holds one article-related record made of article fields, author fields, receiver fields and
 * sender fields, plus a CommentList of PlListBean entries and a LastCommenttime, all as plain
 * values behind getter and setter pairs. Nothing links these groups: each is set and read on its
 * own, and the comment list is kept as the caller's reference.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class PlBean {

	private String ArticleID;
	private String ArticleType;
	/**
	 * ArticlesPic is a single String here, while MyAskzenBean declares a List<String> with the
	 * same name, so values cannot be assigned directly from one type to the other.
	 */
	private String ArticlesPic;
	private String AuthorID;
	private String AuthorIcons;
	private String AuthorNickName;
	private String AuthorUserType;
	private String CityName;
	/**
	 * Entries are PlListBean items, and LastCommenttime is a separate field that is not computed
	 * from this list.
	 */
	private List<PlListBean> CommentList;
	private String LastCommenttime;
	/**
	 * The receiver id is spelled ReceiveUserID and the sender id is SenderUserID, so their
	 * accessors are getReceiveUserID and getSenderUserID.
	 */
	private String ReceiveUserID;
	private String ReceiverIcons;
	private String ReceiverNickName;
	private String ReceiverUserType;
	private String StartPoint;
	private String Topic;
	
	/**
	 * SenderIcons, SenderNickName and SenderUserID are read and written only through their
	 * accessors and do not appear in toString.
	 */
	private String SenderIcons;
	private String SenderNickName;
	private String SenderUserID;
	
	
	
	
	public String getSenderIcons() {
		return SenderIcons;
	}

	public void setSenderIcons(String senderIcons) {
		SenderIcons = senderIcons;
	}

	public String getSenderNickName() {
		return SenderNickName;
	}

	public void setSenderNickName(String senderNickName) {
		SenderNickName = senderNickName;
	}

	public String getSenderUserID() {
		return SenderUserID;
	}

	public void setSenderUserID(String senderUserID) {
		SenderUserID = senderUserID;
	}

	public String getArticleID() {
		return ArticleID;
	}
	
	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}
	public String getArticleType() {
		return ArticleType;
	}
	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}
	public String getArticlesPic() {
		return ArticlesPic;
	}
	public void setArticlesPic(String articlesPic) {
		ArticlesPic = articlesPic;
	}
	public List<PlListBean> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<PlListBean> commentList) {
		CommentList = commentList;
	}
	public String getLastCommenttime() {
		return LastCommenttime;
	}
	public void setLastCommenttime(String lastCommenttime) {
		LastCommenttime = lastCommenttime;
	}
	public String getReceiveUserID() {
		return ReceiveUserID;
	}
	public void setReceiveUserID(String receiveUserID) {
		ReceiveUserID = receiveUserID;
	}
	public String getReceiverIcons() {
		return ReceiverIcons;
	}
	public void setReceiverIcons(String receiverIcons) {
		ReceiverIcons = receiverIcons;
	}
	public String getReceiverNickName() {
		return ReceiverNickName;
	}
	public void setReceiverNickName(String receiverNickName) {
		ReceiverNickName = receiverNickName;
	}
	public String getReceiverUserType() {
		return ReceiverUserType;
	}
	public void setReceiverUserType(String receiverUserType) {
		ReceiverUserType = receiverUserType;
	}
	public String getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}
	public String getTopic() {
		return Topic;
	}
	public void setTopic(String topic) {
		Topic = topic;
	}
	
	public String getAuthorID() {
		return AuthorID;
	}

	public void setAuthorID(String authorID) {
		AuthorID = authorID;
	}

	public String getAuthorIcons() {
		return AuthorIcons;
	}

	public void setAuthorIcons(String authorIcons) {
		AuthorIcons = authorIcons;
	}

	public String getAuthorNickName() {
		return AuthorNickName;
	}

	public void setAuthorNickName(String authorNickName) {
		AuthorNickName = authorNickName;
	}

	public String getAuthorUserType() {
		return AuthorUserType;
	}

	public void setAuthorUserType(String authorUserType) {
		AuthorUserType = authorUserType;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	@Override
	public String toString() {
		// Prints the article, author, receiver, comment list and topic fields, and leaves out the
		// sender fields. The comment list prints through the list's own toString, which for
		// standard collections calls each PlListBean's toString.
		return "PlBean [ArticleID=" + ArticleID + ", ArticleType="
				+ ArticleType + ", ArticlesPic=" + ArticlesPic + ", AuthorID="
				+ AuthorID + ", AuthorIcons=" + AuthorIcons
				+ ", AuthorNickName=" + AuthorNickName + ", AuthorUserType="
				+ AuthorUserType + ", CityName=" + CityName + ", CommentList="
				+ CommentList + ", LastCommenttime=" + LastCommenttime
				+ ", ReceiveUserID=" + ReceiveUserID + ", ReceiverIcons="
				+ ReceiverIcons + ", ReceiverNickName=" + ReceiverNickName
				+ ", ReceiverUserType=" + ReceiverUserType + ", StartPoint="
				+ StartPoint + ", Topic=" + Topic + "]";
	}




	
}
