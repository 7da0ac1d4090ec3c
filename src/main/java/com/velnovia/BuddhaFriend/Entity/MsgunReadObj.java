package com.velnovia.BuddhaFriend.Entity;

/**
 * ResponseParams is one MsgunReadBean holding the three unread counts, not a list.
 */
public class MsgunReadObj extends BaseBean{
	
	/**
	 * "ResponseParams": {
	 * 	 "CommentCount":0, //未读评论通知
	 *   "NoticeCount":0,   //未读系统通知
	 *   "PraiseCount":0  //未读点赞通知
	 *   }
	 */
	private  MsgunReadBean ResponseParams;

	public MsgunReadBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(MsgunReadBean responseParams) {
		ResponseParams = responseParams;
	}
	

}
