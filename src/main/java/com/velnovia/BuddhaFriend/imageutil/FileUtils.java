package com.velnovia.BuddhaFriend.imageutil;

import com.velnovia.BuddhaFriend.util.GegPicUtil;

public class FileUtils {

	/** The app's folder on external storage, created if absent. */
	public static String getStorageDirectory() {
		GegPicUtil.FILE_LOCAL.mkdirs();
		return GegPicUtil.FILE_LOCAL.getPath();
	}
}
