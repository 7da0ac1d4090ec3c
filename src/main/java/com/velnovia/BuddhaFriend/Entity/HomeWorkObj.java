package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

/**
 * Wraps a list of HomeWorkBean under ResponseParams; the list is null until set.
 */
public class HomeWorkObj extends BaseBean{
	private List<HomeWorkBean> ResponseParams;

	public List<HomeWorkBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<HomeWorkBean> responseParams) {
		ResponseParams = responseParams;
	}
	
}
