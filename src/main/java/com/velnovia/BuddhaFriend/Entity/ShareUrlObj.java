/*
 * Adds one ShareUrlBean payload, named ResponseParams, to the fields inherited from BaseBean.
 */
package com.velnovia.BuddhaFriend.Entity;

public class ShareUrlObj extends BaseBean {
	private ShareUrlBean ResponseParams;

	public ShareUrlBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(ShareUrlBean responseParams) {
		ResponseParams = responseParams;
	}
}
