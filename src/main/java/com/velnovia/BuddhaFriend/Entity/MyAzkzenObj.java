/*
 * Extends BaseBean with a ResponseParams list of MyAskzenBean records, kept and returned as the
 * same list reference.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class MyAzkzenObj extends BaseBean {

	private List<MyAskzenBean> ResponseParams;

	public List<MyAskzenBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<MyAskzenBean> responseParams) {
		ResponseParams = responseParams;
	}

}
