/*
 * Adds one UrlAddressBean payload, named ResponseParams, to the fields inherited from BaseBean.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UrlAddressObj extends BaseBean {
	private UrlAddressBean ResponseParams;

	public UrlAddressBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(UrlAddressBean responseParams) {
		ResponseParams = responseParams;
	}
}
