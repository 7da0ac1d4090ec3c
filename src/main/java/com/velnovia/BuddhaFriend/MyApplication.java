/*
 * Application object that the rest of the app reaches through getInstance. onCreate publishes the
 * instance and then starts push, image loading, location listening and the IM helper. It also
 * holds session values in memory, such as the user name, the pay-password flag and the cached IM
 * friend list, and these are lost when the process ends.
 */
package com.velnovia.BuddhaFriend;

import java.util.List;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class MyApplication extends Application {
	/** 登录前与服务器约定的加密密钥，登录后换为服务器给出的 UserEncryptKey */
	private static final String DEFAULT_AES_KEY = "BuddhaFriendKey1";

	private static MyApplication instance;

	public MyLocationListener locationListener;

	/** 是否已设置支付密码 */
	public boolean isSetpw;

	private String aesKey;
	private String userName;
	private String password;
	private List<GetIMFriendBean> imlist;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		JPushInterface.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		locationListener = new MyLocationListener(this);
		HXSDKHelper.getInstance();
	}

	/**
	 * Looks in order at the key set by setAesKey, then the stored login value "UserEncryptKey",
	 * then the built-in default when that stored value is empty. Until setAesKey caches a key, the
	 * stored value is read again on every call.
	 */
	public String getAesKey() {
		if (aesKey != null) {
			return aesKey;
		}
		String key = StringUtils.getLoginInfo(this, "UserEncryptKey");
		return StringUtils.isEmpty(key) ? DEFAULT_AES_KEY : key;
	}

	public void setAesKey(String aesKey) {
		this.aesKey = aesKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<GetIMFriendBean> getImlist() {
		return imlist;
	}

	public void setImlist(List<GetIMFriendBean> imlist) {
		this.imlist = imlist;
	}
}
