/*
 * Wraps a list of QueryAllGroupBean in a BaseBean; the getter returns the stored list itself, null
 * until setResponseParams runs.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

import java.util.List;

public class QueryAllGroupOjb extends BaseBean{

	private List<QueryAllGroupBean> ResponseParams;

	public List<QueryAllGroupBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<QueryAllGroupBean> responseParams) {
		ResponseParams = responseParams;
	}
	
}
