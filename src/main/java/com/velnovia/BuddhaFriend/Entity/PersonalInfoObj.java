/*
 * Holds one user's profile as String fields: names, counts, avatar and background image,
 * introduction, temple, user type, medal, merit value, and flags for pay password and focus. Each
 * value sits behind a getter and setter that store and return it unchanged. The class extends
 * BaseObj and is declared Serializable, so instances can go through Java serialization, and its
 * toString prints every field it declares.
 */
package com.velnovia.BuddhaFriend.Entity;

import java.io.Serializable;

/**
 * 个人中心-获取个人信息
 */
public class PersonalInfoObj extends BaseObj implements Serializable{

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
	 * removing or renaming members changes that value, and copies serialized before the change
	 * then fail to deserialize.
	 */
	private String HasPayPassword;
	
	private String AskzenCount;
	private String backgroundimage;// 背景图片

	private String BuddhistName;// 法名
	/**
	 * fansCount, focusCount, masterCount and AskzenCount are text, so a value of "12" stays "12".
	 * It must be parsed before any arithmetic, and the caller must handle null and non-numeric
	 * values.
	 */
	private String fansCount;// 粉丝数量
	private String focusCount;// 关注数量
	private String Icons;// 头像
	private String introduce;// 个人简介
	private String masterCount;// 导师数量

	private String medal;// 勋章
	private String MeritValue;// 功德值
	private String nickName;// 昵称
	private String Premise;// 权限
	private String sex;// 性别
	
	private String Sign;// 个性签名
	private String TempleID;// 寺院ID
	private String TempleName;// 寺院名称
	private String UserID;// 用户ID
	private String UserName;// 用户名
	private String UserType;// 用户类型

	/**
	 * IMLoginName is kept as a value separate from UserID and UserName, and nothing here derives
	 * one from another.
	 */
	private String IMLoginName;
	
	/**
	 * HasFocus and HasPayPassword are flags stored as Strings, so callers compare text rather than
	 * booleans and must treat null as a separate case.
	 */
	private String HasFocus;
	
	
	public String getHasPayPassword() {
		return HasPayPassword;
	}

	public void setHasPayPassword(String hasPayPassword) {
		HasPayPassword = hasPayPassword;
	}

	public String getAskzenCount() {
		return AskzenCount;
	}

	public void setAskzenCount(String askzenCount) {
		AskzenCount = askzenCount;
	}

	public String getBackgroundimage() {
		return backgroundimage;
	}

	public void setBackgroundimage(String backgroundimage) {
		this.backgroundimage = backgroundimage;
	}

	public String getBuddhistName() {
		return BuddhistName;
	}

	public void setBuddhistName(String buddhistName) {
		BuddhistName = buddhistName;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(String focusCount) {
		this.focusCount = focusCount;
	}

	public String getIcons() {
		return Icons;
	}

	public void setIcons(String icons) {
		Icons = icons;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getMasterCount() {
		return masterCount;
	}

	public void setMasterCount(String masterCount) {
		this.masterCount = masterCount;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getMeritValue() {
		return MeritValue;
	}

	public void setMeritValue(String meritValue) {
		MeritValue = meritValue;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPremise() {
		return Premise;
	}

	public void setPremise(String premise) {
		Premise = premise;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getTempleID() {
		return TempleID;
	}

	public void setTempleID(String templeID) {
		TempleID = templeID;
	}

	public String getTempleName() {
		return TempleName;
	}

	public void setTempleName(String templeName) {
		TempleName = templeName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getIMLoginName() {
		return IMLoginName;
	}

	public void setIMLoginName(String iMLoginName) {
		IMLoginName = iMLoginName;
	}

	public String getHasFocus() {
		return HasFocus;
	}

	public void setHasFocus(String hasFocus) {
		HasFocus = hasFocus;
	}

	@Override
	public String toString() {
		// Prints every field declared in this class but no fields from BaseObj, since
		// super.toString() is not called; null fields print as the text null.
		return "PersonalInfoObj [AskzenCount=" + AskzenCount
				+ ", backgroundimage=" + backgroundimage + ", BuddhistName="
				+ BuddhistName + ", fansCount=" + fansCount + ", focusCount="
				+ focusCount + ", Icons=" + Icons + ", introduce=" + introduce
				+ ", masterCount=" + masterCount + ", medal=" + medal
				+ ", MeritValue=" + MeritValue + ", nickName=" + nickName
				+ ", Premise=" + Premise + ", sex=" + sex + ", Sign=" + Sign
				+ ", TempleID=" + TempleID + ", TempleName=" + TempleName
				+ ", UserID=" + UserID + ", UserName=" + UserName
				+ ", UserType=" + UserType + ", HasPayPassword="
				+ HasPayPassword + ", IMLoginName=" + IMLoginName
				+ ", HasFocus=" + HasFocus + "]";
	}
	
	
	
}
