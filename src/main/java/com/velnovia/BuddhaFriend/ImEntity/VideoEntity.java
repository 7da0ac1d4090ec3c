/*
 * Holds one video's ID, size, file path, title and duration in public fields, with no accessors.
 */
package com.velnovia.BuddhaFriend.ImEntity;

public class VideoEntity {

	public int ID;
	public int size;
	public String filePath;
	public String title;
	public int duration;

}
