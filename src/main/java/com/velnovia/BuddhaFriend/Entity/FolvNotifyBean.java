/*
 * Holds one article-related entry: the author's name, ID, icon and user type, the article ID and
 * type, the last comment time, a topic and a StartPoint. All are strings, with getters, setters
 * and a toString for debugging.
 */
package com.velnovia.BuddhaFriend.Entity;

public class FolvNotifyBean {
	
	
  private String Author ;
  private String AuthorId ;
  private String ArticleID ;
  private String AuthorIcons ;
  private String AuthorUserType ;
  private String ArticleType ;
  /**
   * LastCommenttime is text, so ordering entries by it as plain strings only works if every value
   * uses one fixed-width format.
   */
  private String LastCommenttime ;
  private String Topic;
  /**
   * StartPoint is kept as an opaque string, and nothing here parses or checks it.
   */
  private String StartPoint ;
  
  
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

/**
 * Prints all nine fields in declaration order.
 */
@Override
public String toString() {
	return "FolvNotifyBean [Author=" + Author + ", AuthorId=" + AuthorId + ", ArticleID=" + ArticleID + ", AuthorIcons="
			+ AuthorIcons + ", AuthorUserType=" + AuthorUserType + ", ArticleType=" + ArticleType + ", LastCommenttime="
			+ LastCommenttime + ", Topic=" + Topic + ", StartPoint=" + StartPoint + "]";
}
  
  
  

}
