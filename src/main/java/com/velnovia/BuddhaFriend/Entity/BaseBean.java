/*
 * Serializable holder for an error code, an error message and a token, each readable and writable.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

public class BaseBean implements Serializable{

	/**
	 * The error code is a String here, unlike the int code in BaseObj.
	 */
	private String ErrorCode;
	private String ErrorMsg;
	private String Token;

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
}
