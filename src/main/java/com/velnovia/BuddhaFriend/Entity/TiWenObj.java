/*
 * Adds one AskzenDetailsObj payload, named ResponseParams, to the fields inherited from BaseBean.
 */
package com.velnovia.BuddhaFriend.Entity;

public class TiWenObj extends BaseBean {
	private AskzenDetailsObj ResponseParams;

	public AskzenDetailsObj getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(AskzenDetailsObj responseParams) {
		ResponseParams = responseParams;
	}
}
