/*
 * Response wrapper whose ResponseParams is one GKDetailsBean rather than a list, null until
 * assigned.
 */
package com.velnovia.BuddhaFriend.Entity;

public class GKDetailsObj extends BaseBean {

	private GKDetailsBean ResponseParams;

	public GKDetailsBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(GKDetailsBean responseParams) {
		ResponseParams = responseParams;
	}

	
}
