package com.velnovia.BuddhaFriend.Entity;

/**
 * One practice item. All values, including level, version and counts, are Strings, so numbers need
 * parsing and null means the value was never set.
 */
public class HomeWorkBean {
	/**作业功课id*/
	private String HomeworkScriptureID;
	/**作业功课类别*/
	private String ScriptureType;
	/**功课名*/
	private String Name;
	/**等级*/
	private String ScriptureLevel;
	/**功课描述*/
	private String ScriptureDesc;
	/**版本号*/
	private String VersionNumber;
	/**是否有使用过*/
	private String IsUse;
	/**已使用次数*/
	private String UseCount;
	/**我的月记功课表的唯一ID*/
	private String MyHomeworkID;
	/**每个类型的起始值*/
	private String StartPoint;
	public String getHomeworkScriptureID() {
		return HomeworkScriptureID;
	}
	public void setHomeworkScriptureID(String homeworkScriptureID) {
		HomeworkScriptureID = homeworkScriptureID;
	}
	public String getScriptureType() {
		return ScriptureType;
	}
	public void setScriptureType(String scriptureType) {
		ScriptureType = scriptureType;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getScriptureLevel() {
		return ScriptureLevel;
	}
	public void setScriptureLevel(String scriptureLevel) {
		ScriptureLevel = scriptureLevel;
	}
	public String getScriptureDesc() {
		return ScriptureDesc;
	}
	public void setScriptureDesc(String scriptureDesc) {
		ScriptureDesc = scriptureDesc;
	}
	public String getVersionNumber() {
		return VersionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}
	public String getIsUse() {
		return IsUse;
	}
	public void setIsUse(String isUse) {
		IsUse = isUse;
	}
	public String getUseCount() {
		return UseCount;
	}
	public void setUseCount(String useCount) {
		UseCount = useCount;
	}
	public String getMyHomeworkID() {
		return MyHomeworkID;
	}
	public void setMyHomeworkID(String myHomeworkID) {
		MyHomeworkID = myHomeworkID;
	}
	/**
	 * HDBean and MainJXObj use the same name, but the note here describes a starting value per
	 * type, not a number of points.
	 */
	public String getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}
	
}
