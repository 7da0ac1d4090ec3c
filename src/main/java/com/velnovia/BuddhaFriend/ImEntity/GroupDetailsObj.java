/*
 * Wraps a single GroupDetailsBean, not a list, in a BaseBean; the getter returns the stored
 * object, null until set.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

/**
 * 群详情实体
 *
 */
public class GroupDetailsObj extends BaseBean{

	private GroupDetailsBean ResponseParams;

	public GroupDetailsBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(GroupDetailsBean responseParams) {
		ResponseParams = responseParams;
	}
	
	
}
