package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class ImFovlFriendBean {
	/**
	 * Null until set; this class never replaces it with an empty list.
	 */
	private List<ImFovlFriend> IMIds;

	public List<ImFovlFriend> getIMIds() {
		return IMIds;
	}

	public void setIMIds(List<ImFovlFriend> iMIds) {
		IMIds = iMIds;
	}
}
