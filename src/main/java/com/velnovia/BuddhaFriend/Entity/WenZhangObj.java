/*
 * Wraps one ArticleDedailsObj as ResponseParams on top of BaseBean, without any processing.
 */
package com.velnovia.BuddhaFriend.Entity;

/*
 * 文章详情
 */
public class WenZhangObj extends BaseBean {
	private ArticleDedailsObj ResponseParams;

	public ArticleDedailsObj getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(ArticleDedailsObj responseParams) {
		ResponseParams = responseParams;
	}

}
