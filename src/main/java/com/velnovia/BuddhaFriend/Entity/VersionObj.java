/*
 * Wraps a single VersionBean as ResponseParams on top of BaseBean, storing and returning it
 * unchanged.
 */
package com.velnovia.BuddhaFriend.Entity;

/**
 * 版本信息
 */
public class VersionObj extends BaseBean {
	private VersionBean ResponseParams;

	public VersionBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(VersionBean responseParams) {
		ResponseParams = responseParams;
	}


}
