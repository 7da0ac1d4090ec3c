/*
 * Extends BaseBean with a ResponseParams list of PlBean items, and the list stays null until
 * assigned.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class CommentObj extends BaseBean {

	// "ResponseParams":[
	
	private List<PlBean> ResponseParams;

	public List<PlBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<PlBean> responseParams) {
		ResponseParams = responseParams;
	} 
	
}
