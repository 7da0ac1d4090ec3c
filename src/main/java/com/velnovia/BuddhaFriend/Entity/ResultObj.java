/*
 * Wraps one ResultBean payload, held in ResponseParams, on top of whatever BaseBean itself
 * carries.
 */
package com.velnovia.BuddhaFriend.Entity;

public class ResultObj extends BaseBean {
	private ResultBean ResponseParams;

	public ResultBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(ResultBean responseParams) {
		ResponseParams = responseParams;
	}
}
