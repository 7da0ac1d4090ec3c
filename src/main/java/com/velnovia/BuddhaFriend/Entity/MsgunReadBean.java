package com.velnovia.BuddhaFriend.Entity;

/**
 * 消息未读部分
 */
public class MsgunReadBean {
	/**
	 * Counts are ints, so any count never set reads as 0, the same value the response example uses
	 * for no unread items.
	 */
	private int PraiseCount; // 未读点赞通知
	private int CommentCount;// 未读评论通知
	private int NoticeCount;// 未读系统通知
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public int getNoticeCount() {
		return NoticeCount;
	}
	public void setNoticeCount(int noticeCount) {
		NoticeCount = noticeCount;
	}
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	
	
}
