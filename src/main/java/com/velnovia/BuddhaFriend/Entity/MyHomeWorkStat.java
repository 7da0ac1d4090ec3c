/*
 * Extends BaseBean with a single HomeWorkStatBean as ResponseParams, unlike the list held by the
 * other wrapper classes.
 */
package com.velnovia.BuddhaFriend.Entity;

public class MyHomeWorkStat extends BaseBean {

	private HomeWorkStatBean ResponseParams;

	public HomeWorkStatBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(HomeWorkStatBean responseParams) {
		ResponseParams = responseParams;
	}
	
	
}
