/*
 * Holds one article entry as plain data: article fields, author fields, a last comment time and a
 * PraiseList of ZanList entries. Every field except PraiseList is a String. The accessors store
 * and return values without checks or copies, and toString prints all twelve fields, showing unset
 * ones as "null".
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class ZanBean  {

	private String ArticleID;
	private String ArticleType;
	/**
	 * ArticlesPic is a single String here, while UserCenterDynamic and UserInfoTDTestbean hold a
	 * list of strings, so code copying between these types has to convert it.
	 */
	private String ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	private String AuthorUserType;
	/**
	 * LastCommenttime is text, so ordering entries by it as strings gives time order only if every
	 * value uses the same fixed-width format.
	 */
	private String LastCommenttime;
	private List<ZanList> PraiseList;
	private String StartPoint;
	private String Topic;
	private String CityName;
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
	public String getAuthorUserType() {
		return AuthorUserType;
	}
	public void setAuthorUserType(String authorUserType) {
		AuthorUserType = authorUserType;
	}
	public String getLastCommenttime() {
		return LastCommenttime;
	}
	public void setLastCommenttime(String lastCommenttime) {
		LastCommenttime = lastCommenttime;
	}
	public List<ZanList> getPraiseList() {
		return PraiseList;
	}
	/**
	 * Stores the given list reference directly. It may be null or empty, so callers that iterate
	 * it must check for null first.
	 */
	public void setPraiseList(List<ZanList> praiseList) {
		PraiseList = praiseList;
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
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	@Override
	public String toString() {
		return "ZanBean [ArticleID=" + ArticleID + ", ArticleType="
				+ ArticleType + ", ArticlesPic=" + ArticlesPic + ", Author="
				+ Author + ", AuthorIcons=" + AuthorIcons + ", AuthorId="
				+ AuthorId + ", AuthorUserType=" + AuthorUserType
				+ ", LastCommenttime=" + LastCommenttime + ", PraiseList="
				+ PraiseList + ", StartPoint=" + StartPoint + ", Topic="
				+ Topic + ", CityName=" + CityName + "]";
	}
	

}
