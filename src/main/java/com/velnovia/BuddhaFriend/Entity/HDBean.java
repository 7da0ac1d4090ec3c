package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

/**
 * One article or activity entry. Every scalar, including counts, coordinates and times, is held as
 * a String, so callers parse numbers themselves and get null for any value never set.
 */
public class HDBean {
	private String ArticleID;//文章id
	/**
	 * List fields are stored and returned as the same reference, not copied, so editing a list
	 * taken from a getter changes this bean. A list that was never set stays null, not empty.
	 */
	private List<String> ArticlesPic;//图片列表
	private String Author;//作者
	private String AuthorIcons;//作者头像
	private String AuthorId;//作者id
	private String CityName;//城市名
	/**
	 * Kept as text here, while MainJXObj keeps the same count as an int; parse it before comparing
	 * numerically.
	 */
	private String CommentCount;//评论数量 
	private List<CommentBean> CommentList;//评论列表
	private String Content;//原创文章内容
	private String Cost;//花费说明
	/**
	 * Only the forwarded article's id sits here; its author, icon, topic and pictures live in the
	 * Forward group below.
	 */
	private String ForwardArticleId;//转发文章id
	/**
	 * Latitude and Longitude are text here, whereas MainJXObj declares them as int.
	 */
	private String Latitude;//纬度
	private String Limitednumber;//限制人数 (活动)
	private String Longitude;//经度
	private List<String> PraiseUser;//点赞的用户名
	private String Releasetime;//发布时间
	/**
	 * MainJXObj holds a StartPoint as a long, and HomeWorkBean's note gives the same name a
	 * different meaning.
	 */
	private String StartPoint;//积分数量
	private String SupportCount;//赞数量
	private String Topic;//主题(活动)
	private String UserType;//用户类型
	/**
	 * Text rather than boolean, so it must be compared as a string; null when never set.
	 */
	private String CurrentUserPraise;//当前用户是否赞过
	private String EventStatus;//当前文章的活动状态
	private String WillNum;//想参加的人数
	
	/**
	 * 转发信息部分
	 */
	private String ForwardArticleAuthorId;//转发文章作者id
	private String ForwardArticleAuthor;//转发文章作者名
	private String ForwardAuthorIcons;//转发文章头像
	private String ForwardTopic;//转发文章主题
	private List<String> ForwardArticlesPic;//转发文章图片
	
	
	/**
	 * Activities carry a separate start and end time here; MainJXObj has a single EventTime
	 * instead.
	 */
	private String EventAddress;//地址
	private String EventEndTime;//结束时间
	private String EventStartTime;//开始时间

	
	
	
	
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
	public String getEventStatus() {
		return EventStatus;
	}
	public void setEventStatus(String eventStatus) {
		EventStatus = eventStatus;
	}
	public String getWillNum() {
		return WillNum;
	}
	public void setWillNum(String willNum) {
		WillNum = willNum;
	}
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
		// String concatenation turns each null field into the text "null", so this never throws on
		// a partly filled bean. Lists print through their own toString, e.g. "ArticlesPic=[a.jpg,
		// b.jpg]".
		return "HDBean [ArticleID=" + ArticleID + ", ArticlesPic="
				+ ArticlesPic + ", Author=" + Author + ", AuthorIcons="
				+ AuthorIcons + ", AuthorId=" + AuthorId + ", CityName="
				+ CityName + ", CommentCount=" + CommentCount
				+ ", CommentList=" + CommentList + ", Content=" + Content
				+ ", Cost=" + Cost + ", ForwardArticleId=" + ForwardArticleId
				+ ", Latitude=" + Latitude + ", Limitednumber=" + Limitednumber
				+ ", Longitude=" + Longitude + ", PraiseUser=" + PraiseUser
				+ ", Releasetime=" + Releasetime + ", StartPoint=" + StartPoint
				+ ", SupportCount=" + SupportCount + ", Topic=" + Topic
				+ ", UserType=" + UserType + ", CurrentUserPraise="
				+ CurrentUserPraise + ", EventStatus=" + EventStatus
				+ ", WillNum=" + WillNum + ", ForwardArticleAuthorId="
				+ ForwardArticleAuthorId + ", ForwardArticleAuthor="
				+ ForwardArticleAuthor + ", ForwardAuthorIcons="
				+ ForwardAuthorIcons + ", ForwardTopic=" + ForwardTopic
				+ ", ForwardArticlesPic=" + ForwardArticlesPic
				+ ", EventAddress=" + EventAddress + ", EventEndTime="
				+ EventEndTime + ", EventStartTime=" + EventStartTime + "]";
	}
	
	

}
