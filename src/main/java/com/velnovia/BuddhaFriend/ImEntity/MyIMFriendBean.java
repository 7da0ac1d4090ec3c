/*
 * Extends the IM friend record with a signature, which can only be set, and a head character.
 */
package com.velnovia.BuddhaFriend.ImEntity;

public class MyIMFriendBean extends GetIMFriendBean{

	private String Signature;
	private String Headchar;

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getHeadchar() {
		return Headchar;
	}

	public void setHeadchar(String headchar) {
		Headchar = headchar;
	}
}
