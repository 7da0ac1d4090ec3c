/*
 * Adds one UserBalance payload to the fields inherited from BaseBean.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UserBalanceBean extends BaseBean {
	private UserBalance ResponseParams;

	public UserBalance getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(UserBalance responseParams) {
		ResponseParams = responseParams;
	}

	@Override
	public String toString() {
		// Shows only ResponseParams, through UserBalance.toString, so none of the inherited
		// BaseBean fields appear; a null payload prints as null.
		return "UserBalanceBean [ResponseParams=" + ResponseParams + "]";
	}
}
