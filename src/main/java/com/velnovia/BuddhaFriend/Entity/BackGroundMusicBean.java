/*
 * Read-only holder for a music track's name and path; nothing here sets either field.
 */
package com.velnovia.BuddhaFriend.Entity;

public class BackGroundMusicBean {

	private String MusicName;
	private String MusicPath;

	public String getMusicName() {
		return MusicName;
	}

	public String getMusicPath() {
		return MusicPath;
	}
}
