/*
 * Read-only holder for a file's ID and web path, with its size held as a long.
 */
package com.velnovia.BuddhaFriend.Entity;

public class Files {

	private String FileID;
	private String FileWebPath;
	private long FileSize;

	public String getFileID() {
		return FileID;
	}

	public String getFileWebPath() {
		return FileWebPath;
	}

	public long getFileSize() {
		return FileSize;
	}
}
