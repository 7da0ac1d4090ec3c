/*
 * Describes one scripture homework item: its files, homework ID and type, scripture name,
 * description, level, type and version, plus completion status and rows written. Descriptive
 * fields are strings, while VersionNumber, HomeworkStatus and WritedRows are Integer, so each of
 * those may be null when absent.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.util.List;

public class GKDetailsBean{

	
	/**
	 * The generic argument resolves to the Files type even though the field is also named Files,
	 * since Java keeps type and variable names apart.
	 */
	private List<Files> Files ;//":[{"FileName":"文件名","FilePath":"文件路径"}],
	private String HomeworkScriptureID ;//":"作业id",
	private String HomeworkType ;//":"作业类型",
	private String Name;//":"经文名称",
	private String ScriptureDesc ;//":"经文描述",
	private String ScriptureLevel ;//":"经文等级",
	private String ScriptureType ;//":"经文类型",
	/**
	 * VersionNumber, HomeworkStatus and WritedRows are boxed, so == between two of them tests
	 * identity. For example, two Integer values of 1000 can compare unequal, so use equals, or
	 * unbox after a null check.
	 */
	private Integer VersionNumber ;//":"经文版本号"
	private Integer HomeworkStatus ;//":"作业完成状态"
	private Integer	WritedRows ;//":"抄写行数"
	
	public List<Files> getFiles() {
		return Files;
	}
	public void setFiles(List<Files> files) {
		Files = files;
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
	public String getScriptureType() {
		return ScriptureType;
	}
	public void setScriptureType(String scriptureType) {
		ScriptureType = scriptureType;
	}
	public Integer getVersionNumber() {
		return VersionNumber;
	}
	public void setVersionNumber(Integer versionNumber) {
		VersionNumber = versionNumber;
	}
	public Integer getHomeworkStatus() {
		return HomeworkStatus;
	}
	public void setHomeworkStatus(Integer homeworkStatus) {
		HomeworkStatus = homeworkStatus;
	}
	public Integer getWritedRows() {
		return WritedRows;
	}
	public void setWritedRows(Integer writedRows) {
		WritedRows = writedRows;
	}
	@Override
	public String toString() {
		return "GKDetailsBean [Files=" + Files + ", HomeworkScriptureID=" + HomeworkScriptureID + ", HomeworkType="
				+ HomeworkType + ", Name=" + Name + ", ScriptureDesc=" + ScriptureDesc + ", ScriptureLevel="
				+ ScriptureLevel + ", ScriptureType=" + ScriptureType + ", VersionNumber=" + VersionNumber
				+ ", HomeworkStatus=" + HomeworkStatus + ", WritedRows=" + WritedRows + "]";
	}
	
	
	
	
	
	
}
