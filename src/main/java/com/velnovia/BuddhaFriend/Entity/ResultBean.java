/*
 * Read-only holder for a message and a status, both strings.
 */
package com.velnovia.BuddhaFriend.Entity;

public class ResultBean {

	private String Msg;
	private String Status;

	public String getMsg() {
		return Msg;
	}

	public String getStatus() {
		return Status;
	}
}
