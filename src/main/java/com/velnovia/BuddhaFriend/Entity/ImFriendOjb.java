package com.velnovia.BuddhaFriend.Entity;

/**
 * Here ResponseParams is a single ImFovlFriendBean, not a list, so the ids sit one level deeper,
 * at getResponseParams().getIMIds().
 */
public class ImFriendOjb extends BaseBean{
	private ImFovlFriendBean ResponseParams;

	public ImFovlFriendBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(ImFovlFriendBean responseParams) {
		ResponseParams = responseParams;
	}

	
}
