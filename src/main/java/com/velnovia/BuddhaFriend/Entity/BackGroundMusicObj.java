/*
 * Response wrapper that adds a ResponseParams list of BackGroundMusicBean items to BaseBean. The
 * list is null until set, so callers must check it before iterating.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class BackGroundMusicObj extends BaseBean {
	private List<BackGroundMusicBean> ResponseParams ;

	public List<BackGroundMusicBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<BackGroundMusicBean> responseParams) {
		ResponseParams = responseParams;
	}

	
}
