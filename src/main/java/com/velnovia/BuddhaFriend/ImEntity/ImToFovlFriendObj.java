/*
 * Wraps a list of ImToFovlBean in a BaseBean; getResponseParams returns the stored list, which
 * stays null until set.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

import java.util.List;

public class ImToFovlFriendObj  extends BaseBean{

	private List<ImToFovlBean> ResponseParams;

	public List<ImToFovlBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<ImToFovlBean> responseParams) {
		ResponseParams = responseParams;
	}
	
	
}
