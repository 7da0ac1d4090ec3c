/*
 * Stores two server address strings, one for files and one for images, with no logic beyond
 * getters and setters.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UrlAddressBean {
	private String FileServerURL;
	private String ImageServerURL;//头像图片地址
	public String getImageServerURL() {
		return ImageServerURL;
	}

	public void setImageServerURL(String imageServerURL) {
		ImageServerURL = imageServerURL;
	}

	public String getFileServerURL() {
		return FileServerURL;
	}

	public void setFileServerURL(String fileServerURL) {
		FileServerURL = fileServerURL;
	}
}
