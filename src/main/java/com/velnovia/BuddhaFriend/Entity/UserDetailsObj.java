/*
 * Wraps a list of UserDetailsBean records as ResponseParams on top of BaseBean, without any
 * processing of the list.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class UserDetailsObj extends BaseBean {
	private List<UserDetailsBean> ResponseParams;

	public List<UserDetailsBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<UserDetailsBean> responseParams) {
		ResponseParams = responseParams;
	}

}
