/*
 * Wraps a BaseBean response whose ResponseParams is a list of FolvNotifyBean items, null until
 * assigned.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class FolvNotifityObj extends BaseBean {

	private List<FolvNotifyBean> ResponseParams ;

	public List<FolvNotifyBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<FolvNotifyBean> responseParams) {
		ResponseParams = responseParams;
	}
	
	
	
	
}
