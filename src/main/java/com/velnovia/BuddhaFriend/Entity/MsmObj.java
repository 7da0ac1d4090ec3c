package com.velnovia.BuddhaFriend.Entity;

public class MsmObj extends BaseBean {
	private MsmBean ResponseParams;

	public MsmBean getResponseParams() {
		return ResponseParams;
	}

	public void setResponseParams(MsmBean responseParams) {
		ResponseParams = responseParams;
	}

	@Override
	public String toString() {
		// Nests MsmBean's output, e.g. an empty bean prints "MsmObj [ResponseParams=MsmBean
		// [ErrorMsg=null, MsgCode=null, SMSStatus=null]]".
		return "MsmObj [ResponseParams=" + ResponseParams + "]";
	}
	

}
