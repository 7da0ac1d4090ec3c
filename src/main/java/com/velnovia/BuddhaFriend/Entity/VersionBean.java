/*
 * Holds version details as plain data: a path, a description, a display name and an integer code,
 * through plain accessors with no toString override.
 */
package com.velnovia.BuddhaFriend.Entity;

/**
 * 版本信息
 */
public class VersionBean {
   private String AppPath;
   private String VersionDetails;
   private String VersionName;
   /**
    * VersionCode is a boxed Integer, so it can be null. Unboxing it to int, for example when
    * comparing it with a local code, throws NullPointerException while it is unset.
    */
   private Integer VersionCode;
   
public String getAppPath() {
	return AppPath;
}
public void setAppPath(String appPath) {
	AppPath = appPath;
}
public String getVersionDetails() {
	return VersionDetails;
}
public void setVersionDetails(String versionDetails) {
	VersionDetails = versionDetails;
}
public String getVersionName() {
	return VersionName;
}
public void setVersionName(String versionName) {
	VersionName = versionName;
}
public Integer getVersionCode() {
	return VersionCode;
}
public void setVersionCode(Integer versionCode) {
	VersionCode = versionCode;
}

}
