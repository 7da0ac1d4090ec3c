// Stand-in for the Easemob IM SDK 2.x checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
