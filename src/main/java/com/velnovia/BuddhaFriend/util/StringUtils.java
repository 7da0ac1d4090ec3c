/*
 * 基于SharedPreferences的本地存储：login_info保存登录信息，save_info保存记住的账号，error_info保存登录错误时间，sj_info和cj_info保存功课相关标记，url_address保存资源地址。另外提供手机号、密码、图片名的校验，以及网络状态和日期格式化。所有写入都用commit同步完成，写完立即可读。
 */
package com.velnovia.BuddhaFriend.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnovia.BuddhaFriend.MyApplication;

/**
 * 登录信息、记住的账号、功课标记等本地存储，以及常用的校验和格式化。
 */
public class StringUtils {
	/**
	 * 下面这些常量是各个SharedPreferences文件的名称，改动后已保存的数据将读不到。
	 */
	private static final String LOGIN_INFO = "login_info";
	private static final String SAVE_INFO = "save_info";
	private static final String ERROR_INFO = "error_info";
	private static final String SJ_INFO = "sj_info";
	private static final String CJ_INFO = "cj_info";
	private static final String URL_ADDRESS = "url_address";

	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 当前登录用户的id，0表示未登录 */
	public static int getUserid(Context context) {
		return sp(context, LOGIN_INFO).getInt("UserId", 0);
	}

	public static String getLoginInfo(Context context, String key) {
		// 键不存在时返回空字符串而不是null。
		return sp(context, LOGIN_INFO).getString(key, "");
	}

	public static void savelogin_info(Context context, String key, String value) {
		// commit是同步写入，方法返回时数据已经落盘。
		sp(context, LOGIN_INFO).edit().putString(key, value).commit();
	}

	public static void saveToken(Context context, String token) {
		savelogin_info(context, "token", token);
	}

	/** 保存登录返回的全部信息 */
	public static void exitSaveInfo(Context context, int userId, String icons, String userName,
			String imLoginName, String imPassword, String userType, String token, String nickName,
			String buddhistName, String userEncryptKey, String sex, String mobile) {
		// 所有字段在一次commit中写入，不会出现只保存了一部分的情况。
		sp(context, LOGIN_INFO).edit().putInt("UserId", userId).putString("Icons", icons)
				.putString("UserName", userName).putString("IMLoginName", imLoginName)
				.putString("IMPassword", imPassword).putString("UserType", userType)
				.putString("token", token).putString("NickName", nickName)
				.putString("BuddhistName", buddhistName).putString("UserEncryptKey", userEncryptKey)
				.putString("Sex", sex).putString("Mobile", mobile).commit();
	}

	public static void cleanLoginInfo(Context context) {
		// 会清空login_info中的所有内容，包括isLogin和token；同时清除MyApplication中保存的AES密钥。
		sp(context, LOGIN_INFO).edit().clear().commit();
		MyApplication.getInstance().setAesKey(null);
	}

	public static void saveIsLogin(Context context, boolean isLogin) {
		sp(context, LOGIN_INFO).edit().putBoolean("isLogin", isLogin).commit();
	}

	public static boolean isLogin(Context context) {
		return sp(context, LOGIN_INFO).getBoolean("isLogin", false);
	}

	/** 记住手机号登录的账号和密码，LoginActivity从"save_info"读取 */
	public static void saveInfo_name(Context context, String phone, String pwd) {
		// 手机号登录和ID登录共用"password"这个键，后保存的会覆盖先保存的。
		sp(context, SAVE_INFO).edit().putString("username", phone).putString("password", pwd).commit();
	}

	/** 记住ID登录的账号和密码 */
	public static void saveInfo_id(Context context, String id, String pwd) {
		sp(context, SAVE_INFO).edit().putString("id", id).putString("password", pwd).commit();
	}

	/** 清除记住的密码：1 重置密码后，2 退出登录 */
	public static void cleanInfo(Context context, int type) {
		// 只删除密码，记住的账号保留；当前代码中两种type的处理方式相同。
		sp(context, SAVE_INFO).edit().remove("password").commit();
	}

	/** 记录某账号第三次登录错误的时间 */
	public static void saveError_info(Context context, String account, long time) {
		// 以账号作为键，同一账号再次保存会覆盖之前的时间。
		sp(context, ERROR_INFO).edit().putLong(account, time).commit();
	}

	public static long getError_info(Context context, String account) {
		// 没有记录时返回0。
		return sp(context, ERROR_INFO).getLong(account, 0);
	}

	public static String getDateStr(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static boolean isImage(String name) {
		// 不区分大小写，例如"A.JPG"返回true；name为null时会抛出异常。
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
				|| n.endsWith(".bmp");
	}

	public static boolean isPhone(String phone) {
		// 要求11位数字，以1开头，第二位为3到9，例如"13812345678"。
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/** 密码必须是字母与数字组合 */
	public static boolean isPassWord(String pwd) {
		// 两个前瞻分别要求至少一个数字和至少一个英文字母，且只能由这两类字符组成：例如"abc123"为true，"abcdef"和"abc 12"为false。
		return pwd != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]+$", pwd);
	}

	public static boolean checkNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取不到ConnectivityManager或当前没有活动网络时，都视为未连接。
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void saveSJInfo(Context context, String key, String value) {
		sp(context, SJ_INFO).edit().putString(key, value).commit();
	}

	public static String getSJInfo(Context context, String key) {
		return sp(context, SJ_INFO).getString(key, "");
	}

	/** 已下载的功课文件版本 */
	public static void saveCJInfo(Context context, String homeworkScriptureID, Integer versionNumber) {
		// null版本号保存为-1，和getCJInfo的默认值相同，所以读取时和从未保存无法区分。
		sp(context, CJ_INFO).edit().putInt(homeworkScriptureID, versionNumber == null ? -1 : versionNumber).commit();
	}

	public static int getCJInfo(Context context, String homeworkScriptureID) {
		return sp(context, CJ_INFO).getInt(homeworkScriptureID, -1);
	}

	/** 资源服务器地址（FileServerURL、ImageServerURL），未保存时为null */
	public static String getUrlAddress(Context context, String key) {
		// context为null或地址未保存时都返回null，调用者需要自己判断。
		return context == null ? null : sp(context, URL_ADDRESS).getString(key, null);
	}
}
