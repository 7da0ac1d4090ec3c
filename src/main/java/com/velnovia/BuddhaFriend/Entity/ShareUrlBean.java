/*
 * Holds a single share URL string that ShareUrlObj carries as its response payload.
 */
package com.velnovia.BuddhaFriend.Entity;

public class ShareUrlBean {
	private String ShareArticleUrl;

	public String getShareArticleUrl() {
		return ShareArticleUrl;
	}

	public void setShareArticleUrl(String shareArticleUrl) {
		ShareArticleUrl = shareArticleUrl;
	}
}
