/*
 * Carries the full detail of one article: its text, title and pictures, author identity, location,
 * release time, counters for comments, favourites, focus, reads and support, and the lists of
 * comments, praising users, favouriting users and focusing users. Every field is a plain private
 * value with a getter and setter that store and return the reference as given, with no checks or
 * copies. toString joins all fields into one line for logging.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class ArticleDedailsObj {
	private String ArticleID;
	private List<String> ArticlesPic;
	private String Author;
	private String AuthorIcons;
	private String AuthorId;
	/**
	 * All counters in this class (comment, favourites, focus, read and support counts) are
	 * Strings, so callers must parse them before doing arithmetic, and a null or non-numeric value
	 * reaches the caller unchanged.
	 */
	private String CommentCount;
	private String CityName;
	private List<CommentBean> CommentList;
	private String Content;
	/**
	 * Whether the current user has praised the article, held as a String rather than a boolean;
	 * the class attaches no meaning to its values.
	 */
	private String CurrentUserPraise;
	private String FavoritesCount;
	/**
	 * FavoritesUser and FocusUser hold one plain string per user, while PraiseUser below holds
	 * PraiseUser objects.
	 */
	private List<String> FavoritesUser;
	private String FocusCount;
	private List<String> FocusUser;
	/**
	 * Id of the article this one forwards, stored as given; the class does not check it against
	 * ArticleID.
	 */
	private String ForwardArticleId;
	/**
	 * Coordinates are text, not numbers; convert them before any distance or map use.
	 */
	private String Latitude;
	private String Longitude;
	/**
	 * The field shares its name with its element type; in a type position such as List<PraiseUser>
	 * the name still resolves to the class, so the declaration and getter compile as intended.
	 */
	private List<PraiseUser> PraiseUser;
	private String ReadCount;
	private String Releasetime;
	private String SupportCount;
	private String Title;
	private String UserType;
	
	
	public String getCurrentUserPraise() {
		return CurrentUserPraise;
	}
	public void setCurrentUserPraise(String currentUserPraise) {
		CurrentUserPraise = currentUserPraise;
	}
	public String getArticleID() {
		return ArticleID;
	}
	public void setArticleID(String articleID) {
		ArticleID = articleID;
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
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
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
	public String getFavoritesCount() {
		return FavoritesCount;
	}
	public void setFavoritesCount(String favoritesCount) {
		FavoritesCount = favoritesCount;
	}
	public List<String> getFavoritesUser() {
		return FavoritesUser;
	}
	public void setFavoritesUser(List<String> favoritesUser) {
		FavoritesUser = favoritesUser;
	}
	public String getFocusCount() {
		return FocusCount;
	}
	public void setFocusCount(String focusCount) {
		FocusCount = focusCount;
	}
	public List<String> getFocusUser() {
		return FocusUser;
	}
	public void setFocusUser(List<String> focusUser) {
		FocusUser = focusUser;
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
	public List<PraiseUser> getPraiseUser() {
		return PraiseUser;
	}
	public void setPraiseUser(List<PraiseUser> praiseUser) {
		PraiseUser = praiseUser;
	}
	public String getReadCount() {
		return ReadCount;
	}
	public void setReadCount(String readCount) {
		ReadCount = readCount;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	/**
	 * Prints every field, with CurrentUserPraise last even though it is declared first, so the log
	 * order differs from the declaration order.
	 */
	@Override
	public String toString() {
		return "ArticleDedailsObj [ArticleID=" + ArticleID + ", ArticlesPic="
				+ ArticlesPic + ", Author=" + Author + ", AuthorIcons="
				+ AuthorIcons + ", AuthorId=" + AuthorId + ", CommentCount="
				+ CommentCount + ", CityName=" + CityName + ", CommentList="
				+ CommentList + ", Content=" + Content + ", FavoritesCount="
				+ FavoritesCount + ", FavoritesUser=" + FavoritesUser
				+ ", FocusCount=" + FocusCount + ", FocusUser=" + FocusUser
				+ ", ForwardArticleId=" + ForwardArticleId + ", Latitude="
				+ Latitude + ", Longitude=" + Longitude + ", PraiseUser="
				+ PraiseUser + ", ReadCount=" + ReadCount + ", Releasetime="
				+ Releasetime + ", SupportCount=" + SupportCount + ", Title="
				+ Title + ", UserType=" + UserType + ", CurrentUserPraise="
				+ CurrentUserPraise + "]";
	}
	
	
	
}
