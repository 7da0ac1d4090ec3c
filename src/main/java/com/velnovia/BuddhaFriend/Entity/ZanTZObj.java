/*
 * Wraps a list of ZanBean entries as ResponseParams on top of BaseBean, storing and returning the
 * list unchanged.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class ZanTZObj extends BaseBean {
    private List<ZanBean> ResponseParams;

	public List<ZanBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<ZanBean> responseParams) {
		ResponseParams = responseParams;
	}

}
