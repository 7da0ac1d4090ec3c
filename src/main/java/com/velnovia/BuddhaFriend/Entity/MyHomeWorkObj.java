/*
 * Extends BaseBean with a ResponseParams list of MyHomeWorkBean entries; the setter keeps the
 * given list reference and the getter returns that same reference.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class MyHomeWorkObj extends BaseBean {
 private List<MyHomeWorkBean> ResponseParams;

public List<MyHomeWorkBean> getResponseParams() {
	return ResponseParams;
}

public void setResponseParams(List<MyHomeWorkBean> responseParams) {
	ResponseParams = responseParams;
}
	
}
