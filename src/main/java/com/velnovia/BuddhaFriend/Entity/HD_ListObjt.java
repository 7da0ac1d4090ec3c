package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

/**
 * Wraps a list of HDBean under ResponseParams; the list is null until set.
 */
public class HD_ListObjt extends BaseBean{
	private List<HDBean> ResponseParams;

	public List<HDBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<HDBean> responseParams) {
		ResponseParams = responseParams;
	}

	
	

}
