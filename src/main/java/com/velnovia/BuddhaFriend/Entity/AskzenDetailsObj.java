/*
 * Holds the detail of one question post: its topic, text, pictures, author, location, counts, an
 * ATMaster user id and name, and nested lists of answers, comments and praising users. It extends
 * BaseBean and is Serializable, and each AnswerList inside is itself Serializable. The getters and
 * setters store and return references with no checks. toString covers the post's own scalar fields
 * plus the answer and picture lists only.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;
import java.util.List;

public class AskzenDetailsObj extends BaseBean implements Serializable{

	
	
	/**
	 * ATMasterUserId and ATMasterUserName are separate strings; setting one leaves the other
	 * unchanged, so callers must set both.
	 */
	private String ATMasterUserId;
	private String ATMasterUserName;
	/**
	 * Praise state of the current user as a String; the class gives its values no meaning.
	 */
	private String CurrentUserPraise;
	
	/**
	 * The field AnswerList shares its name with the element type; List<AnswerList> still resolves
	 * to the class because it sits in a type position.
	 */
	private List<AnswerList> AnswerList;
	private List<String> ArticlesPic;
	private String ArticleID;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String CityName;
	/**
	 * CommentCount and SupportCount are Strings; parse them before arithmetic, and expect null if
	 * they were never set.
	 */
	private String CommentCount;
	private String Content;
	private String ForwardArticleId;
	/**
	 * Latitude and Longitude are text; convert them before using them as coordinates.
	 */
	private String Latitude;
	private String Longitude;
	private String Releasetime;
	private String SupportCount;
	/**
	 * Topic takes the place that Title has in ArticleDedailsObj; this class has no Title field.
	 */
	private String Topic;
	private String UserType;
	private List<CommentBean> CommentList;
	private List<PraiseUser> PraiseUser;
	
	public String getATMasterUserName() {
		return ATMasterUserName;
	}
	public void setATMasterUserName(String aTMasterUserName) {
		ATMasterUserName = aTMasterUserName;
	}
	public List<PraiseUser> getPraiseUser() {
		return PraiseUser;
	}
	public void setPraiseUser(List<PraiseUser> praiseUser) {
		PraiseUser = praiseUser;
	}
	public List<CommentBean> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		CommentList = commentList;
	}
	/**
	 * Lists seventeen fields ending with CurrentUserPraise; ATMasterUserId, ATMasterUserName,
	 * CommentList, PraiseUser and anything from BaseBean do not appear, so logged output will not
	 * show them.
	 */
	@Override
	public String toString() {
		return "AskzenDetailsObj [AnswerList=" + AnswerList + ", ArticlesPic="
				+ ArticlesPic + ", ArticleID=" + ArticleID + ", Author="
				+ Author + ", AuthorIcons=" + AuthorIcons + ", AuthorId="
				+ AuthorId + ", CityName=" + CityName + ", CommentCount="
				+ CommentCount + ", Content=" + Content + ", ForwardArticleId="
				+ ForwardArticleId + ", Latitude=" + Latitude + ", Longitude="
				+ Longitude + ", Releasetime=" + Releasetime
				+ ", SupportCount=" + SupportCount + ", Topic=" + Topic
				+ ", UserType=" + UserType + ", CurrentUserPraise="
				+ CurrentUserPraise + "]";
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
	public List<String> getArticlesPic() {
		return ArticlesPic;
	}
	public void setArticlesPic(List<String> articlesPic) {
		ArticlesPic = articlesPic;
	}
	public String getArticleID() {
		return ArticleID;
	}
	public void setArticleID(String articleID) {
		ArticleID = articleID;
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
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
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
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getReleasetime() {
		return Releasetime;
	}
	public void setReleasetime(String releasetime) {
		Releasetime = releasetime;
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

	
}
