/*
 * Holds one feed entry as plain data, in the same shape as UserCenterDynamic. It adds typed
 * comments, a list for PraiseUser, a CurrentUserPraise string, and fields describing a forwarded
 * article: its id, author id, author name, author icon, topic and pictures. Values pass straight
 * through the setters and getters with no checks or copies. Counts, coordinates and times are
 * strings that callers must parse. toString covers the base fields and CurrentUserPraise, but of
 * the forwarded-article fields it covers only ForwardArticleId.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class UserInfoTDTestbean {

	@Override
	public String toString() {
		// Concatenation prints "null" for unset fields. ForwardArticleAuthorId,
		// ForwardArticleAuthor, ForwardAuthorIcons, ForwardTopic and ForwardArticlesPic are left
		// out, so log lines never show them. A new field appears only if it is added here.
		return "UserInfoTDTestbean [AnswerList=" + AnswerList
				+ ", AnswerPic=" + AnswerPic + ", ArticleID=" + ArticleID
				+ ", ArticleType=" + ArticleType + ", ArticlesPic="
				+ ArticlesPic + ", Author=" + Author + ", AuthorIcons="
				+ AuthorIcons + ", AuthorId=" + AuthorId + ", CityName="
				+ CityName + ", CommentCount=" + CommentCount
				+ ", CommentList=" + CommentList + ", Content=" + Content
				+ ", Cost=" + Cost + ", ForwardArticleId=" + ForwardArticleId
				+ ", Latitude=" + Latitude + ", Limitednumber="
				+ Limitednumber + ", Longitude=" + Longitude + ", PraiseUser="
				+ PraiseUser + ", Releasetime=" + Releasetime
				+ ", StartPoint=" + StartPoint + ", SupportCount="
				+ SupportCount + ", Topic=" + Topic + ", UserType=" + UserType
				+ ", CurrentUserPraise=" + CurrentUserPraise + "]";
	}

	/**
	 * The forwarded-article accessors are independent, and nothing ties them to ForwardArticleId.
	 * A caller must set each one itself, and any of them may be null while the others are set.
	 */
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

	/**
	 * CurrentUserPraise is kept as a String, so the caller must compare whatever value marks a
	 * praise as text.
	 */
	public String getCurrentUserPraise() {
		return CurrentUserPraise;
	}

	public void setCurrentUserPraise(String currentUserPraise) {
		CurrentUserPraise = currentUserPraise;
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
	 * Comments are typed CommentBean objects here, where UserCenterDynamic keeps raw maps. The
	 * list reference is stored and returned without copying.
	 */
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

	/**
	 * PraiseUser is a list of strings in this type, so an empty list and a null field are separate
	 * states that callers iterating it must handle.
	 */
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

	private String AnswerList;
	private String AnswerPic;
	private String ArticleID;
	private String ArticleType;
	private List<String> ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String CityName;
	private String CommentCount;
	private List<CommentBean> CommentList;
	private String Content;
	private String Cost;
	// 转发文章id
	private String ForwardArticleId;
	// 转发文章作者
	private String ForwardArticleAuthorId;
	private String ForwardArticleAuthor;
	private String ForwardAuthorIcons;
	private String ForwardTopic;
	// 转发文章图片
	private List<String> ForwardArticlesPic;

	/**
	 * Latitude, Limitednumber, Longitude, Releasetime and SupportCount are text. A value such as
	 * "3.5" must be parsed before use in arithmetic, and parsing fails on null or non-numeric
	 * text.
	 */
	private String Latitude;
	private String Limitednumber;
	private String Longitude;
	private List<String> PraiseUser;
	private String Releasetime;
	private String StartPoint;
	private String SupportCount;
	private String Topic;
	private String UserType;
	private String CurrentUserPraise;
}
