/*
 * Extends BaseBean with a ResponseParams list of MyEventBean entries, kept as the caller's list
 * reference.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class MyEventObj extends BaseBean {

	private List<MyEventBean> ResponseParams;

	public List<MyEventBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<MyEventBean> responseParams) {
		ResponseParams = responseParams;
	}
}
