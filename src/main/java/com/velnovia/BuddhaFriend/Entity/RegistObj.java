/*
 * Carries the result of a registration request: a status value with its display message and, when
 * registration succeeds, the new user's ID, key and IM account name and password. It has no logic
 * of its own: a caller fills it through the setters and reads the values back through the getters.
 */
package com.velnovia.BuddhaFriend.Entity;

public class RegistObj extends BaseObj {
	private  String RegistrMsg;//状态显示信息
	private  int RegistrStatus;//注册状态值
	/**
	 * UserId is a primitive int, so it reads 0 until it is set, and a 0 from the getter cannot
	 * tell an unset ID from one that was returned as 0.
	 */
	private  int UserId;//注册成功时的用户ID
	private  String UserEncryptKey;//注册成功时的用户钥匙密匙
	private  String IMLoginName;//环信账户
	private  String IMPassword;//环信密码
	public String getRegistrMsg() {
		return RegistrMsg;
	}
	public void setRegistrMsg(String registrMsg) {
		RegistrMsg = registrMsg;
	}
	public int getRegistrStatus() {
		return RegistrStatus;
	}
	public void setRegistrStatus(int registrStatus) {
		RegistrStatus = registrStatus;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserEncryptKey() {
		return UserEncryptKey;
	}
	public void setUserEncryptKey(String userEncryptKey) {
		UserEncryptKey = userEncryptKey;
	}
	@Override
	public String toString() {
		// Joins all six fields in declaration order, including the two IM fields that sit further
		// down the class; a null String field prints as the word null.
		return "RegistObj [RegistrMsg=" + RegistrMsg + ", RegistrStatus="
				+ RegistrStatus + ", UserId=" + UserId + ", UserEncryptKey="
				+ UserEncryptKey + ", IMLoginName=" + IMLoginName
				+ ", IMPassword=" + IMPassword + "]";
	}
	public String getIMLoginName() {
		return IMLoginName;
	}
	public void setIMLoginName(String iMLoginName) {
		IMLoginName = iMLoginName;
	}
	public String getIMPassword() {
		return IMPassword;
	}
	public void setIMPassword(String iMPassword) {
		IMPassword = iMPassword;
	}	
	
}
