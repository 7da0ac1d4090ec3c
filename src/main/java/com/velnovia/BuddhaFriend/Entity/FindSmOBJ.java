/*
 * Extends BaseBean with a ResponseParams list of FindSmBean entries, which stays null until
 * assigned.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class FindSmOBJ extends BaseBean {
	
	private List<FindSmBean> ResponseParams;

	public List<FindSmBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<FindSmBean> responseParams) {
		ResponseParams = responseParams;
	}  
	

}
