package com.velnovia.BuddhaFriend.Entity;

import java.util.ArrayList;

public class MainJXListObj extends BaseObj {
	/**
	 * Unlike the ResponseParams wrappers, this list is a concrete ArrayList named mainJXObjs; it
	 * is null until set.
	 */
	private ArrayList<MainJXObj> mainJXObjs;

	public ArrayList<MainJXObj> getMainJXObjs() {
		return mainJXObjs;
	}

	public void setMainJXObjs(ArrayList<MainJXObj> mainJXObjs) {
		this.mainJXObjs = mainJXObjs;
	}

}
