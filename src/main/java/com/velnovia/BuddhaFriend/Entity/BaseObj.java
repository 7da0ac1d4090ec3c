/*
 * Serializable holder for an error code, an error message and a token, like BaseBean except that
 * the code is an int, so it reads 0 until set.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

public class BaseObj implements Serializable{

	private int ErrorCode;
	private String ErrorMsg;
	private String Token;

	public int getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(int errorCode) {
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
