/*
 * Extends BaseObj with a message, which can be set here but not read, and a status that can be set
 * and read.
 */
package com.velnovia.BuddhaFriend.Entity;

public class CommetTarticleObj extends BaseObj{

	private String Msg;
	private String Status;

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
