/*
 * Holds one user-centre feed entry as plain data. Each field is a private reference that only its
 * public setter changes and its matching getter returns, with no checks, defaults or derived
 * values. Nearly every field is a String, including counts, cost, coordinates and times, so any
 * arithmetic or ordering needs the caller to parse the text first. Only the picture list and the
 * comment list are collections. toString joins every field into one line for logging.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;
import java.util.Map;

public class UserCenterDynamic extends BaseObj {
	/**
	 * Declared apart from the other fields, which sit after the accessors. Its position has no
	 * effect, and like them it stays null until its setter runs.
	 */
	private String AnswerList;

	@Override
	public String toString() {
		// Builds the text by string concatenation, so unset fields show as "null" and the two
		// lists print through their own toString. A new field appears here only if it is added by
		// hand.
		return "UserCenterDynamic [AnswerList=" + AnswerList + ", AnswerPic="
				+ AnswerPic + ", ArticleID=" + ArticleID + ", ArticleType="
				+ ArticleType + ", ArticlesPic=" + ArticlesPic + ", Author="
				+ Author + ", AuthorIcons=" + AuthorIcons + ", AuthorId="
				+ AuthorId + ", CityName=" + CityName + ", CommentCount="
				+ CommentCount + ", CommentList=" + CommentList + ", Content="
				+ Content + ", Cost=" + Cost + ", ForwardArticleId="
				+ ForwardArticleId + ", Latitude=" + Latitude
				+ ", Limitednumber=" + Limitednumber + ", Longitude="
				+ Longitude + ", PraiseUser=" + PraiseUser + ", Releasetime="
				+ Releasetime + ", StartPoint=" + StartPoint
				+ ", SupportCount=" + SupportCount + ", Topic=" + Topic
				+ ", UserType=" + UserType + "]";
	}

	public String getAnswerList() {
		return AnswerList;
	}

	public void setAnswerList(String answerList) {
		AnswerList = answerList;
	}

	public String getAnswerPic() {
		return AnswerPic;
	}

	public void setAnswerPic(String answerPic) {
		AnswerPic = answerPic;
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

	/**
	 * Stores the caller's list reference as given, with no copy, so later changes to that list
	 * show through getArticlesPic and toString.
	 */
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

	/**
	 * Each comment is an untyped map from key to value, so callers must know the keys and cast the
	 * values themselves. The list is null until setCommentList is called.
	 */
	public List<Map<String, Object>> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<Map<String, Object>> commentList) {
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

	/**
	 * PraiseUser is a single String here, where UserInfoTDTestbean holds a list of strings, so
	 * code moving data between the two types must convert it.
	 */
	public String getPraiseUser() {
		return PraiseUser;
	}

	public void setPraiseUser(String praiseUser) {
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

	private String AnswerPic;
	private String ArticleID;
	private String ArticleType;

	private List<String> ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String CityName;
	/**
	 * CommentCount and SupportCount are text, so a value such as "12" must be parsed before it is
	 * incremented or compared numerically; as strings, "9" sorts after "12".
	 */
	private String CommentCount;

	// 评论列表
	private List<Map<String, Object>> CommentList;
	private String Content;
	private String Cost;

	// -----------------分享-------------
	private String ForwardArticleId;

	// -----------------以上是分享-------------

	private String Latitude;
	private String Limitednumber;
	/**
	 * Latitude and Longitude are strings, so a map or distance calculation must parse each one,
	 * for example with Double.parseDouble, and handle null or non-numeric values.
	 */
	private String Longitude;
	private String PraiseUser;
	private String Releasetime;
	private String StartPoint;
	private String SupportCount;
	private String Topic;
	private String UserType;
}
