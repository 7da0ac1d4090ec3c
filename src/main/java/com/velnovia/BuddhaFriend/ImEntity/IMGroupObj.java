/*
 * Wraps the group list, made of IMGroupBean items, in a BaseBean; the getter returns the stored
 * list itself, null until set.
 */
package com.velnovia.BuddhaFriend.ImEntity;

import com.velnovia.BuddhaFriend.Entity.BaseBean;

import java.util.List;

/**
 * 返回群组列表实体
 *
 */
public class IMGroupObj extends BaseBean{

	private List<IMGroupBean> ResponseParams;

	public List<IMGroupBean> getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(List<IMGroupBean> responseParams) {
		ResponseParams = responseParams;
	}

	
	
	
}
