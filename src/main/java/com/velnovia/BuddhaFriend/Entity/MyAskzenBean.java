/*
 * Holds one article-style record as plain mutable state: text fields, author and forwarded-article
 * fields, location strings, and lists of answers, comments, pictures and praising users. Each
 * value sits in a private field behind a getter and setter pair that stores and returns it with no
 * checks or conversion. A MyAzkzenObj carries a list of these as its ResponseParams, so instances
 * are read from there in any order. The only behaviour beyond storage is toString, which joins a
 * subset of the fields into one line for printing.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class MyAskzenBean {


	/**
	 * ATMasterUserName and ATMasterUserId are set and read only through their accessors and do not
	 * appear in toString output.
	 */
	private String ATMasterUserName;
	private String ATMasterUserId;
	/**
	 * The field has the same name as its element type AnswerList, and in Java a variable name wins
	 * over a type name in an expression. Inside this class a bare AnswerList in an expression
	 * therefore means this field, so static members of that type must be reached through a
	 * qualified name.
	 */
	private List<AnswerList> AnswerList;
	private String ArticleID;
	private String ArticleType;
	private List<String> ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String CityName;
	/**
	 * CommentCount is a String, not a number, so nothing here parses it or checks it against the
	 * size of CommentList; callers that need arithmetic must parse it and handle null themselves.
	 */
	private String CommentCount;
	private List<CommentBean> CommentList;
	private String Content;
	private String Cost;
	
	/**
	 * These fields describe a forwarded article and are set independently of ForwardArticleId;
	 * none of them, nor ForwardArticlesPic, is printed by toString.
	 */
	private String ForwardArticleAuthorId;
	private String ForwardArticleAuthor;
	private String ForwardAuthorIcons;
	private String ForwardTopic;
	private List<String> ForwardArticlesPic;
	
	
	private String ForwardArticleId;
	/**
	 * Latitude and Longitude are kept as text exactly as set, so "30.25" stays "30.25"; no range
	 * or format check happens here.
	 */
	private String Latitude;
	private String Limitednumber;
	private String Longitude;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getPraiseUser. CurrentUserPraise is a separate field and is not derived from this list.
	 */
	private List<String> PraiseUser;
	private String Releasetime;
	private String StartPoint;
	private String SupportCount;
	private String Topic;
	private String UserType;
	private String CurrentUserPraise;
	
	
	public String getATMasterUserName() {
		return ATMasterUserName;
	}

	public void setATMasterUserName(String aTMasterUserName) {
		ATMasterUserName = aTMasterUserName;
	}
	
	public String getForwardArticleAuthorId() {
		return ForwardArticleAuthorId;
	}

	public void setForwardArticleAuthorId(String forwardArticleAuthorId) {
		ForwardArticleAuthorId = forwardArticleAuthorId;
	}

	public String getForwardArticleAuthor() {
		return ForwardArticleAuthor;
	}

	public void setForwardArticleAuthor(String forwardArticleAuthor) {
		ForwardArticleAuthor = forwardArticleAuthor;
	}

	public String getForwardAuthorIcons() {
		return ForwardAuthorIcons;
	}

	public void setForwardAuthorIcons(String forwardAuthorIcons) {
		ForwardAuthorIcons = forwardAuthorIcons;
	}

	public String getForwardTopic() {
		return ForwardTopic;
	}

	public void setForwardTopic(String forwardTopic) {
		ForwardTopic = forwardTopic;
	}

	public List<String> getForwardArticlesPic() {
		return ForwardArticlesPic;
	}

	public void setForwardArticlesPic(List<String> forwardArticlesPic) {
		ForwardArticlesPic = forwardArticlesPic;
	}

	public String getATMasterUserId() {
		return ATMasterUserId;
	}

	public void setATMasterUserId(String aTMasterUserId) {
		ATMasterUserId = aTMasterUserId;
	}

	public String getCurrentUserPraise() {
		return CurrentUserPraise;
	}

	public void setCurrentUserPraise(String currentUserPraise) {
		CurrentUserPraise = currentUserPraise;
	}

	public List<AnswerList> getAnswerList() {
		return AnswerList;
	}

	public void setAnswerList(List<AnswerList> answerList) {
		AnswerList = answerList;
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

	public List<String> getArticlesPic() {
		return ArticlesPic;
	}

	public void setArticlesPic(List<String> articlesPic) {
		ArticlesPic = articlesPic;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getAuthorIcons() {
		return AuthorIcons;
	}

	public void setAuthorIcons(String authorIcons) {
		AuthorIcons = authorIcons;
	}

	public String getAuthorId() {
		return AuthorId;
	}

	public void setAuthorId(String authorId) {
		AuthorId = authorId;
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

	public String getForwardArticleId() {
		return ForwardArticleId;
	}

	public void setForwardArticleId(String forwardArticleId) {
		ForwardArticleId = forwardArticleId;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLimitednumber() {
		return Limitednumber;
	}

	public void setLimitednumber(String limitednumber) {
		Limitednumber = limitednumber;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public List<String> getPraiseUser() {
		return PraiseUser;
	}

	public void setPraiseUser(List<String> praiseUser) {
		PraiseUser = praiseUser;
	}

	public String getReleasetime() {
		return Releasetime;
	}

	public void setReleasetime(String releasetime) {
		Releasetime = releasetime;
	}

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}

	public String getSupportCount() {
		return SupportCount;
	}

	public void setSupportCount(String supportCount) {
		SupportCount = supportCount;
	}

	public String getTopic() {
		return Topic;
	}

	public void setTopic(String topic) {
		Topic = topic;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so a null field prints as the text null and a list prints
		// through its own toString. For example, with only ArticleID set to "12" the result starts
		// MyAskzenBean [AnswerList=null, ArticleID=12. ATMasterUserName, ATMasterUserId and every
		// Forward field except ForwardArticleId are left out.
		return "MyAskzenBean [AnswerList=" + AnswerList + ", ArticleID="
				+ ArticleID + ", ArticleType=" + ArticleType + ", ArticlesPic="
				+ ArticlesPic + ", Author=" + Author + ", AuthorIcons="
				+ AuthorIcons + ", AuthorId=" + AuthorId + ", CityName="
				+ CityName + ", CommentCount=" + CommentCount
				+ ", CommentList=" + CommentList + ", Content=" + Content
				+ ", Cost=" + Cost + ", ForwardArticleId=" + ForwardArticleId
				+ ", Latitude=" + Latitude + ", Limitednumber=" + Limitednumber
				+ ", Longitude=" + Longitude + ", PraiseUser=" + PraiseUser
				+ ", Releasetime=" + Releasetime + ", StartPoint=" + StartPoint
				+ ", SupportCount=" + SupportCount + ", Topic=" + Topic
				+ ", UserType=" + UserType + ", CurrentUserPraise=" + CurrentUserPraise+ "]";
	}
	
	
	
}
