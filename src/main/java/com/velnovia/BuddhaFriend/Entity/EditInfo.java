/*
 * Pairs styled text, a Boolean flag and a plain string for one editable item, all set together
 * through the single constructor.
 */
package com.velnovia.BuddhaFriend.Entity;

import android.text.SpannableString;

public class EditInfo {
	private SpannableString spann;
	/**
	 * This boxed Boolean may be null. Using getIsTrue() in an if or with ! unboxes it and throws
	 * NullPointerException.
	 */
	private Boolean isTrue;
	private String center;

	public SpannableString getSpann() {
		return spann;
	}

	public void setSpann(SpannableString spann) {
		this.spann = spann;
	}

	public Boolean getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(Boolean isTrue) {
		this.isTrue = isTrue;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public EditInfo(SpannableString spann, Boolean isTrue, String center) {
		super();
		this.spann = spann;
		this.isTrue = isTrue;
		this.center = center;
	}
	
}
