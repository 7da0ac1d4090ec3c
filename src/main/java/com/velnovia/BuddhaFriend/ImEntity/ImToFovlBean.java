/*
 * Carries a user's signature, nickname, city, icon, ids and login names; its fields are private
 * and have getters only, so no method here fills them.
 */
package com.velnovia.BuddhaFriend.ImEntity;

public class ImToFovlBean {

	private String Signature;
	private String NickName;
	private String CityName;
	private String Icons;
	private String UserID;
	private String IMLoginName;
	private String LoginName;

	public String getSignature() {
		return Signature;
	}

	public String getNickName() {
		return NickName;
	}

	public String getCityName() {
		return CityName;
	}

	public String getIcons() {
		return Icons;
	}

	public String getUserID() {
		return UserID;
	}

	public String getIMLoginName() {
		return IMLoginName;
	}

	public String getLoginName() {
		return LoginName;
	}
}
