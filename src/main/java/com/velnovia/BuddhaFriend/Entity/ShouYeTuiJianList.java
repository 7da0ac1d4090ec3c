/*
 * Response wrapper whose ResponseParams is a list of SelectArticlesObj records; it is also
 * Serializable, so the list and its elements must be serializable for it to be written.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;
import java.util.List;

public class ShouYeTuiJianList extends BaseBean implements Serializable{
	private List<SelectArticlesObj> ResponseParams;

	public List<SelectArticlesObj> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<SelectArticlesObj> responseParams) {
		ResponseParams = responseParams;
	}
}
