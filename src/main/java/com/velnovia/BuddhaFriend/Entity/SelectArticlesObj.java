/*
 * Describes one article entry as a flat record: its author, content, pictures, location, counts,
 * event details, comments, praising users and a parallel set of Forward-prefixed author, topic and
 * picture fields. Every value passes through a plain getter and setter. Counts, coordinates, cost
 * and times are all kept as Strings, so any parsing or arithmetic is left to the code that reads
 * them. ShouYeTuiJianList holds a list of these records as its payload.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, Java serialization writes every field, so each object placed
 * in AnswerList, CommentList and the String lists must also be serializable, or writing fails with
 * NotSerializableException.
 */
public class SelectArticlesObj  implements Serializable {

	/**
	 * ATMasterUserName is declared here, apart from its partner ATMasterUserId further down; the
	 * two getter and setter pairs are independent, so setting one never fills in the other.
	 */
	private String ATMasterUserName;
	public String getATMasterUserName() {
		return ATMasterUserName;
	}
	public void setATMasterUserName(String aTMasterUserName) {
		ATMasterUserName = aTMasterUserName;
	}
	/**
	 * The field shares its name with its element type AnswerList; inside this class the bare name
	 * in code means the field, while in generic type arguments it means the type.
	 */
	private List<AnswerList> AnswerList;
	private String ArticleID;
	private String ArticleType;
	/**
	 * ArticlesPic holds one String per picture; it may be null rather than empty when nothing has
	 * been set, so check before iterating.
	 */
	private List<String> ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String CityName;
	/**
	 * CommentCount is a String, not a number: parse it before comparing or adding, and allow for
	 * null or non-numeric text.
	 */
	private String CommentCount;
	/**
	 * Each comment is a String-to-String map with no fixed key set checked here, so a reader has
	 * to look up keys by name and handle the case where a key is absent.
	 */
	private List<Map<String, String>>  CommentList;
	public List<Map<String, String>> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<Map<String, String>> commentList) {
		CommentList = commentList;
	}
	private String Content;
	private String Cost;
	/**
	 * ForwardArticleId starts the Forward group; the matching author ID, author name, icons, topic
	 * and pictures are declared further down the class.
	 */
	private String ForwardArticleId;
	/**
	 * Latitude and Longitude are Strings, so any distance or map use must convert them first;
	 * empty or null values pass through unchanged.
	 */
	private String Latitude;
	private String Limitednumber;
	private String Longitude;
	/**
	 * PraiseUser is a list of plain Strings, one per entry, with no check against duplicates.
	 */
	private List<String> PraiseUser;		
	private String Releasetime;
	private String StartPoint;
	/**
	 * SupportCount is kept as text just like CommentCount, so numeric use needs parsing.
	 */
	private String SupportCount;
	private String Topic;
	private String UserType;
	/**
	 * CurrentUserPraise is a String, not a boolean, so callers compare its content instead of
	 * testing it directly.
	 */
	private String CurrentUserPraise;
	/**
	 * The event start and end times are separate Strings with no ordering check between them here.
	 */
	private String EventEndTime;
	private String EventStartTime;
	private String EventStatus;
	private String EventAddress;
	/**
	 * WillNum is also a String count and is not part of toString.
	 */
	private String WillNum;
	
	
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
	public String getEventStatus() {
		return EventStatus;
	}
	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}
	public String getCurrentUserPraise() {
		return CurrentUserPraise;
	}
	public void setCurrentUserPraise(String currentUserPraise) {
		CurrentUserPraise = currentUserPraise;
	}
	/**
	 * The getter hands back the stored list itself, so changes made through the returned list show
	 * up in this object.
	 */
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
	/**
	 * ForwardArticleAuthorId is declared next to its own accessors, apart from the other Forward
	 * fields below.
	 */
	private String ForwardArticleAuthorId;
	public String getForwardArticleAuthorId() {
		return ForwardArticleAuthorId;
	}
	public void setForwardArticleAuthorId(String forwardArticleAuthorId) {
		ForwardArticleAuthorId = forwardArticleAuthorId;
	}
	/**
	 * These four Forward fields mirror Author, AuthorIcons, Topic and ArticlesPic on the main
	 * article and are set on their own.
	 */
	private String ForwardArticleAuthor;
	private String ForwardAuthorIcons;
	private String ForwardTopic;
	private List<String> ForwardArticlesPic;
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
	 * ATMasterUserId pairs with ATMasterUserName, which is declared at the top of the class.
	 */
	private String  ATMasterUserId;

	public String getATMasterUserId() {
		return ATMasterUserId;
	}
	public void setATMasterUserId(String aTMasterUserId) {
		ATMasterUserId = aTMasterUserId;
	}
	
	
	
	public String getWillNum() {
		return WillNum;
	}
	public void setWillNum(String willNum) {
		WillNum = willNum;
	}
	@Override
	public String toString() {
		// Builds the string from a fixed field list rather than by reflection, so a field shows up
		// in the output only if it is named here. EventStartTime, EventEndTime, EventAddress,
		// WillNum and ATMasterUserName are not named.
		return "SelectArticlesObj [AnswerList=" + AnswerList + ", ArticleID="
				+ ArticleID + ", ArticleType=" + ArticleType
				+ ", ArticlesPic=" + ArticlesPic + ", Author=" + Author
				+ ", AuthorIcons=" + AuthorIcons + ", AuthorId=" + AuthorId
				+ ", CityName=" + CityName + ", CommentCount=" + CommentCount
				+ ", CommentList=" + CommentList + ", Content=" + Content
				+ ", Cost=" + Cost + ", ForwardArticleId=" + ForwardArticleId
				+ ", Latitude=" + Latitude + ", Limitednumber="
				+ Limitednumber + ", Longitude=" + Longitude + ", PraiseUser="
				+ PraiseUser + ", Releasetime=" + Releasetime
				+ ", StartPoint=" + StartPoint + ", SupportCount="
				+ SupportCount + ", Topic=" + Topic + ", UserType=" + UserType
				+ ", CurrentUserPraise=" + CurrentUserPraise + ", EventStatus="
				+ EventStatus + ", ForwardArticleAuthorId="
				+ ForwardArticleAuthorId + ", ForwardArticleAuthor="
				+ ForwardArticleAuthor + ", ForwardAuthorIcons="
				+ ForwardAuthorIcons + ", ForwardTopic=" + ForwardTopic
				+ ", ForwardArticlesPic=" + ForwardArticlesPic
				+ ", ATMasterUserId=" + ATMasterUserId + "]";
	}	
	
}
