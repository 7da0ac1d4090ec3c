/*
 * Holds the reply to an image upload: a success flag, a return message and the list of stored
 * image paths.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class UploadImgBean {
	/**
	 * IsSuccess is a String, so success is decided by comparing its text, not by a boolean test.
	 */
	private String IsSuccess;
	private String ReturnString;
	/**
	 * ImagePaths may be null when nothing has been set; its order is whatever the caller supplied.
	 */
	private List<String> ImagePaths;
	public String getIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getReturnString() {
		return ReturnString;
	}
	public void setReturnString(String returnString) {
		ReturnString = returnString;
	}
	public List<String> getImagePaths() {
		return ImagePaths;
	}
	public void setImagePaths(List<String> imagePaths) {
		ImagePaths = imagePaths;
	}
	@Override
	public String toString() {
		return "UploadImgBean [IsSuccess=" + IsSuccess + ", ReturnString="
				+ ReturnString + ", ImagePaths=" + ImagePaths + "]";
	}
	
	
}
