/*
 * Wraps a list of UserInfoTDTestbean entries as ResponseParams on top of BaseBean, storing and
 * returning the list unchanged.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class UserInfoDongTaiObj extends BaseBean {
	private List<UserInfoTDTestbean> ResponseParams;

	public List<UserInfoTDTestbean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<UserInfoTDTestbean> responseParams) {
		ResponseParams = responseParams;
	}

}
