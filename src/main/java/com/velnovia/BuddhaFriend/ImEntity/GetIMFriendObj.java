/*
 * Wraps a list of GetIMFriendBean friends in a BaseBean; getResponseParams returns the stored list
 * itself, which is null until setResponseParams runs.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

import java.util.List;

/**
 * 返回好友列表实体
 *
 */
public class GetIMFriendObj extends BaseBean{

	private List<GetIMFriendBean> ResponseParams;

	public List<GetIMFriendBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<GetIMFriendBean> responseParams) {
		ResponseParams = responseParams;
	}
	
	
}
