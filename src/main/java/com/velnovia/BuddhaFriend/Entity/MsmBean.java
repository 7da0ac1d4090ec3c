package com.velnovia.BuddhaFriend.Entity;

/**
 * All three fields are text, so a status or code must be compared as a string; any field never set
 * is null.
 */
public class MsmBean {
	private String ErrorMsg;
	private String MsgCode;
	private String SMSStatus;
	public String getErrorMsg() {
		return ErrorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
	public String getMsgCode() {
		return MsgCode;
	}
	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}
	public String getSMSStatus() {
		return SMSStatus;
	}
	public void setSMSStatus(String sMSStatus) {
		SMSStatus = sMSStatus;
	}
	@Override
	public String toString() {
		return "MsmBean [ErrorMsg=" + ErrorMsg + ", MsgCode=" + MsgCode
				+ ", SMSStatus=" + SMSStatus + "]";
	}
	
	
}
