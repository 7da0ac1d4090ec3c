/*
 * Holds an index, a boolean flag, a plain text and optional styled Android text for one board
 * item. It is built only through its three constructors, since no no-argument constructor exists.
 */
package com.velnovia.BuddhaFriend.Entity;

import android.text.SpannableString;

/**
 * 抄经板实体类
 */
public class ChaoJingBan{
	private Integer index;
	private boolean isTrue;
	private String center;
	private SpannableString mcolor;
	
	public String getCenter() {
		return center;
	}
	public void setCenter(String center) {
		this.center = center;
	}
	public SpannableString getMcolor() {
		return mcolor;
	}
	public void setMcolor(SpannableString mcolor) {
		this.mcolor = mcolor;
	}
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public boolean isTrue() {
		return isTrue;
	}
	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}
	
	/**
	 * Leaves center and mcolor null.
	 */
	public ChaoJingBan(Integer index,  boolean isTrue) {
		super();
		this.index = index;
		this.isTrue = isTrue;
	}
	public ChaoJingBan(Integer index, boolean isTrue,String center) {
		super();
		this.index = index;
		this.isTrue = isTrue;
		this.center = center;
	}
	/**
	 * Takes the flag before the index, unlike the other two constructors, so argument order must
	 * be watched at call sites.
	 */
	public ChaoJingBan(boolean isTrue,Integer index,String center,SpannableString mcolor) {
		super();
		this.index = index;
		this.isTrue = isTrue;
		this.center = center;
		this.mcolor = mcolor;
	}

	
}
