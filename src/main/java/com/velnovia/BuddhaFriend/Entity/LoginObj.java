package com.velnovia.BuddhaFriend.Entity;

/**
 * Extends BaseObj rather than BaseBean, and the user fields sit directly on this object instead of
 * under ResponseParams.
 */
public class LoginObj extends BaseObj{



	private String  Mobile;
	private String  BuddhistName;//佛教名
	private String  NickName;//昵称
    /**
     * Sex, TempleID, UserId and UserType are ints, so an unset value reads as 0, not null, and
     * cannot be told apart from a real 0.
     */
    private int  Sex;//性别
    private int  TempleID;//道场id
    private String  UserEncryptKey;//加密的key
    private int  UserId;//用户id
    private String  UserName;//用户名
    private int  UserType;//用户类型
    
    
	private String IMLoginName;//IM登录名
  	private String IMPassword;//IM登录密码  
	private String  Icons;
	
	

	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getBuddhistName() {
		return BuddhistName;
	}
	public void setBuddhistName(String buddhistName) {
		BuddhistName = buddhistName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getTempleID() {
		return TempleID;
	}
	public void setTempleID(int templeID) {
		TempleID = templeID;
	}
	public String getUserEncryptKey() {
		return UserEncryptKey;
	}
	public void setUserEncryptKey(String userEncryptKey) {
		UserEncryptKey = userEncryptKey;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	@Override
	public String toString() {
		// Mobile and Icons are left out of this output; every other field is included, with nulls
		// printed as "null".
		return "LoginObj [BuddhistName=" + BuddhistName + ", NickName="
				+ NickName + ", Sex=" + Sex + ", TempleID=" + TempleID
				+ ", UserEncryptKey=" + UserEncryptKey + ", UserId=" + UserId
				+ ", UserName=" + UserName + ", UserType=" + UserType
				+ ", IMLoginName=" + IMLoginName + ", IMPassword="
				+ IMPassword + "]";
	}
	public String getIMLoginName() {
		return IMLoginName;
	}
	public void setIMLoginName(String iMLoginName) {
		IMLoginName = iMLoginName;
	}
	public String getIMPassword() {
		return IMPassword;
	}
	public void setIMPassword(String iMPassword) {
		IMPassword = iMPassword;
	}
	public String getIcons() {
		return Icons;
	}
	public void setIcons(String icons) {
		Icons = icons;
	}
	

	
}
