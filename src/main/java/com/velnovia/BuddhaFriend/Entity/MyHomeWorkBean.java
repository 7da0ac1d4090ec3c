/*
 * Plain record of one homework entry: ids, type, name, scripture description and level, count,
 * time consumed, version number, completion status, last practice time and a list of Files. Each
 * value is stored as given behind a getter and setter pair, and MyHomeWorkObj carries a list of
 * these.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

/**
 * 个人中心-获取我的功课列表
 */
public class MyHomeWorkBean {

	private String CompleteStatus;
	/**
	 * Count, TimeConsuming and VersionNumber are Strings, so no arithmetic happens here, and if
	 * they are compared as text a version of "10" sorts before "9".
	 */
	private String Count;
	private String HomeworkScriptureID;
	private String HomeworkType;
	private String MyHomeworkID;
	private String Name;
	private String ScriptureDesc;
	private String ScriptureLevel;
	private String StartPoint;
	private String TimeConsuming;
	private String VersionNumber;
	/**
	 * The field has the same name as its element type Files, so inside this class the bare name
	 * Files in an expression means this field. Static members of the Files type therefore need a
	 * qualified name.
	 */
	private List<Files> Files;
	/**
	 * PracticeLastTime is stored unchanged as text, and nothing here parses it or relates it to
	 * CompleteStatus.
	 */
	private String PracticeLastTime;
	public List<Files> getFiles() {
		return Files;
	}
	public void setFiles(List<Files> files) {
		Files = files;
	}
	public String getPracticeLastTime() {
		return PracticeLastTime;
	}

	public void setPracticeLastTime(String practiceLastTime) {
		PracticeLastTime = practiceLastTime;
	}

	public String getCompleteStatus() {
		return CompleteStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		CompleteStatus = completeStatus;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getHomeworkScriptureID() {
		return HomeworkScriptureID;
	}

	public void setHomeworkScriptureID(String homeworkScriptureID) {
		HomeworkScriptureID = homeworkScriptureID;
	}

	public String getHomeworkType() {
		return HomeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		HomeworkType = homeworkType;
	}

	public String getMyHomeworkID() {
		return MyHomeworkID;
	}

	public void setMyHomeworkID(String myHomeworkID) {
		MyHomeworkID = myHomeworkID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getScriptureDesc() {
		return ScriptureDesc;
	}

	public void setScriptureDesc(String scriptureDesc) {
		ScriptureDesc = scriptureDesc;
	}

	public String getScriptureLevel() {
		return ScriptureLevel;
	}

	public void setScriptureLevel(String scriptureLevel) {
		ScriptureLevel = scriptureLevel;
	}

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}

	public String getTimeConsuming() {
		return TimeConsuming;
	}

	public void setTimeConsuming(String timeConsuming) {
		TimeConsuming = timeConsuming;
	}

	public String getVersionNumber() {
		return VersionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}

	@Override
	public String toString() {
		// Files and PracticeLastTime are not included in the printed text, and null fields print
		// as null.
		return "MyHomeWorkBean [CompleteStatus=" + CompleteStatus + ", Count="
				+ Count + ", HomeworkScriptureID=" + HomeworkScriptureID
				+ ", HomeworkType=" + HomeworkType + ", MyHomeworkID="
				+ MyHomeworkID + ", Name=" + Name + ", ScriptureDesc="
				+ ScriptureDesc + ", ScriptureLevel=" + ScriptureLevel
				+ ", StartPoint=" + StartPoint + ", TimeConsuming="
				+ TimeConsuming + ", VersionNumber=" + VersionNumber + "]";
	}

}
