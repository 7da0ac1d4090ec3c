/*
 * Wraps a list of GetGroupFriendBean group members in a BaseBean; the getter returns the stored
 * list itself, which stays null until set.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

import java.util.List;

/**
 * 返回群组好友实体
 *
 */
public class GetGroupFriendObj extends BaseBean{

	private List<GetGroupFriendBean> ResponseParams;

	public List<GetGroupFriendBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<GetGroupFriendBean> responseParams) {
		ResponseParams = responseParams;
	}
	
}
