/*
 * Wraps a response whose ResponseParams is a list of AtDaShiBean entries, alongside whatever
 * BaseBean carries.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class AtDaShiOjb extends BaseBean {
	private List<AtDaShiBean> ResponseParams ;

	public List<AtDaShiBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<AtDaShiBean> responseParams) {
		ResponseParams = responseParams;
	}

	
}
