/*
 * Runs the sign-in screen: the user picks phone or ID mode, enters credentials, and a worker
 * thread sends them to the server, returning the result to a Handler on the main thread. On server
 * success the token and user key are stored and the chat-service login starts. Its success
 * callback saves the profile, seeds the contact list, opens MainActivity and finishes. A failure
 * counter plus a stored failure timestamp blocks retries for five minutes. Post-login work (saving
 * entered credentials, push alias and tags, friend sync, location upload, nickname update) runs in
 * onDestroy, which that finish() triggers.
 */
package com.velnovia.BuddhaFriend.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.Constant;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;
import com.velnovia.BuddhaFriend.Entity.LoginObj;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImDB.UserDao;
import com.velnovia.BuddhaFriend.ImEntity.User;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 是否是手机登录
	int type = 1;

	// 错误次数
	int error = 0;

	// 点击登录的时间
	long loginStartTime;

	long timeB;

	long timeC;
	
	long timeD;
	
	long timeE;

	long timeF;

	// 选择用户登录方式列表
	LinearLayout login_phoneType;
	// 选择工号登录方式
	LinearLayout login_idType;

	// 选择用户登录文字
	TextView login_phoneText;
	// 选择工号登录文字
	TextView login_idText;

	// 选择用户登录图标
	ImageView login_phoneTagimg;
	// 选择工号登录图标
	ImageView login_idTagimg;

	// 注册
	LinearLayout login_toRegist;
	// 忘记密码
	LinearLayout login_toChangePwd;
	// 登陆
	TextView login_loginBtn;

	// 输入手机号
	EditText login_phone;

	// 输入密码
	EditText login_pwd;

	// 手机号前缀文字
	TextView login_phonePreText;

	// 手机号前缀
	View login_phonePreView;

	// 转跳
	Intent intent;

	/**
	 * Opened as "save_info" in onCreate; the keys "username", "password" and "id" prefill the
	 * input fields.
	 */
	SharedPreferences sp;

	// dialog
	LoadDialog ld;

	// 记录之前输入的手机号码
	String login_p = null;

	// 记录之前输入的工号
	String login_id = null;

	// 收取信息
	LoginObj loginObj;

	/**
	 * Built in onCreate with the handler below, so location fixes reach this activity through that
	 * handler.
	 */
	MyLocationListener listener;

	/**
	 * Latest location fix, or null until one arrives; sendAddress and setJpush leave out the city
	 * while it is null.
	 */
	BDLocation location;

	/**
	 * Keeps only messages with what == 1, storing their BDLocation in location for later use by
	 * sendAddress and setJpush.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				location = (BDLocation) msg.obj;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must be assigned before init(), because init reads the saved credentials from it.
		sp = this.getSharedPreferences("save_info", this.MODE_PRIVATE);
		init();
		setContent();
		listener = new MyLocationListener(myApplication, handler, 1, 3);
	}

	private void init() {
		login_toRegist = (LinearLayout) findViewById(R.id.login_toRegist);
		login_toChangePwd = (LinearLayout) findViewById(R.id.login_toChangePwd);
		login_loginBtn = (TextView) findViewById(R.id.login_loginBtn);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pwd = (EditText) findViewById(R.id.login_pwd);

		// 用户登录默认显示
		String name = sp.getString("username", "");
		// Prefills the phone-mode credentials; each is an empty string when nothing was saved.
		login_phone.setText(name);
		String pws = sp.getString("password", "");
		login_pwd.setText(pws);

		login_phoneType = (LinearLayout) findViewById(R.id.login_phoneType);
		login_idType = (LinearLayout) findViewById(R.id.login_idType);

		login_phoneText = (TextView) findViewById(R.id.login_phoneText);
		login_idText = (TextView) findViewById(R.id.login_idText);

		login_phoneTagimg = (ImageView) findViewById(R.id.login_phoneTagimg);
		login_idTagimg = (ImageView) findViewById(R.id.login_idTagimg);

		login_phonePreText = (TextView) findViewById(R.id.login_phonePreText);
		login_phonePreView = findViewById(R.id.login_phonePreView);

		// Starts the UI in phone mode, matching the initial value of type.
		setSelectTag(1);
	}

	public void setContent() {
		login_toRegist.setOnClickListener(this);
		login_toChangePwd.setOnClickListener(this);
		login_loginBtn.setOnClickListener(this);

		login_phoneType.setOnClickListener(this);
		login_idType.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// 选择以手机号码登录tag
		case R.id.login_phoneType:
			// Switching tabs replaces the login-name text with the value saved for that mode
			// ("username" or "id"); the password field is left as it is.
			setSelectTag(1);
			String name = sp.getString("username", "");
			login_phone.setText(name);
			type = 1;
			break;
		// 选择以工号登录tag
		case R.id.login_idType:
			setSelectTag(2);
			String id = sp.getString("id", "");
			login_phone.setText(id);
			type = 2;
			break;

		case R.id.login_loginBtn:
			loginStartTime = System.currentTimeMillis();

			// Login flow: reject empty input, encrypt, then check the stored lockout time for this
			// name before starting the request for the current mode.
			String phone = login_phone.getText().toString();
			String pwd = login_pwd.getText().toString();
			String aesPwd = null;
			String aesPhone = null;
			if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd)) {
				AppUtil.showMToast(this, "请输入用户名或密码");
				return;
			} else {
				try {
					// Encrypts with whatever AES key the application holds at that moment; a
					// successful login replaces that key with the user's own.
					aesPhone = AppUtil.aesEncrypt(phone,
							myApplication.getAesKey());
					aesPwd = AppUtil.aesEncrypt(pwd, myApplication.getAesKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 获取记录的错误时间
			long self_info_time = StringUtils.getError_info(LoginActivity.this,
					phone);

			// 手机号登录
			if (type == 1) {
				// 判断联系方式出现三次错误后是否超过5分钟
				if (self_info_time == 0) {
					// Resets the counter when a different number is tried, so error counts
					// consecutive failures of one number only.
					if (StringUtils.isEmpty(login_p) || !login_p.equals(phone)) {
						error = 0;
					}
					// Blocks while more than three failures are counted for this number.
					if (error > 3) {
						AppUtil.showMToast(this, "请五分钟后登录");
						return;
					}
					// The dialog is created before the request; every response path in the
					// handlers and in loginIm closes it.
					ld = new LoadDialog(this, "正在登录");
					toLogin(aesPhone, aesPwd);
					// Set right after the worker thread starts; the response Handler runs later on
					// the main thread and uses login_p as the key when saving the failure time.
					login_p = phone;
				} 
				// 已记录错误时间则执行下面的判断
				else {
					long time = System.currentTimeMillis();
					long t = time - self_info_time;
					// 是否已经超过5分钟
					if (t < 300000) {
						// Rounds the elapsed minutes down, so the toast shows minutes left rounded
						// up. Example: t = 130000 ms gives 130 s, then 2 min, then 5 - 2 = 3.
						long minutes = 5 - (t / 1000) / 60;
						AppUtil.showMToast(this, "请" + minutes + "分后再登录");
						return;
					}
					// 至此表明已经错误了3次，时间已经超过5分钟，所以重新置0
					error = 0;

					// Past the lockout window the counter starts again from zero whichever number
					// is entered.
					if (StringUtils.isEmpty(login_p) || !login_p.equals(phone)) {
						error = 0;
					}
					ld = new LoadDialog(this, "正在登录");
					toLogin(aesPhone, aesPwd);
					login_p = phone;
				}
			} 
			else {
				// 判断工号出现三次错误后是否超过5分钟
				if (self_info_time == 0) {
					if (StringUtils.isEmpty(login_id) || !login_id.equals(phone)) {
						error = 0;
					}
					// Blocks once three failures are counted for this ID.
					if (error >= 3) {
						AppUtil.showMToast(this, "请五分钟后登录");
						return;
					}
					ld = new LoadDialog(this, "正在登录");
					// In ID mode the ID is sent as typed; only the password is encrypted.
					toLoginId(phone, aesPwd);
					login_id = phone;
				} 
				// 已记录错误时间则执行下面的判断
				else {
					long time = System.currentTimeMillis();
					long t = time - self_info_time;
					// 是否已经超过5分钟
					if (t < 300000) {
						long minutes = 5 - (t / 1000) / 60;
						AppUtil.showMToast(this, "请" + minutes + "分后再登录");
						return;
					}
					// 至此表明已经错误了3次，时间已经超过5分钟，所以重新置0
					error = 0;
					if (StringUtils.isEmpty(login_id) || !login_id.equals(phone)) {
						error = 0;
					}
					ld = new LoadDialog(this, "正在登录");
					toLoginId(phone, aesPwd);
					login_id = phone;
				}

			}

			break;

		case R.id.login_toRegist:

			// Opens the registration screen; this activity stays on the back stack.
			intent = new Intent(this, RegistActivity.class);
			startActivity(intent);
			break;

		case R.id.login_toChangePwd:
			intent = new Intent(this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Resets both tabs to the grey colour with hidden indicators, then highlights the selected
	 * one. Phone mode (1) shows the prefix views; ID mode (2) sets them to GONE so they take no
	 * space, and swaps the hint. Any other flag leaves both tabs unselected.
	 */
	private void setSelectTag(int flag) {
		login_phoneText.setTextColor(Color.parseColor("#8D8D8D"));
		login_idText.setTextColor(Color.parseColor("#8D8D8D"));

		login_phoneTagimg.setVisibility(View.INVISIBLE);
		login_idTagimg.setVisibility(View.INVISIBLE);

		if (flag == 1) {
			login_phoneText.setTextColor(Color.parseColor("#42b5a4"));
			login_phoneTagimg.setVisibility(View.VISIBLE);

			login_phonePreText.setVisibility(View.VISIBLE);
			login_phonePreView.setVisibility(View.VISIBLE);

			login_phone.setHint(getString(R.string.login_phoneHint));
		} else if (flag == 2) {
			login_idText.setTextColor(Color.parseColor("#42b5a4"));
			login_idTagimg.setVisibility(View.VISIBLE);

			login_phonePreText.setVisibility(View.GONE);
			login_phonePreView.setVisibility(View.GONE);

			login_phone.setHint(getString(R.string.login_idHint));
		}
	}

	public void isNameRegisted(final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	/**
	 * The Handler is created on the main thread inside onClick, so handleMessage runs there while
	 * the request runs on a new thread. A null result means a network error. Error code 0 stores
	 * the token, switches the AES key, decrypts the chat password and calls loginIm. Any other
	 * code counts a failure; at three it saves the current time under login_p, which starts the
	 * five-minute lock that onClick checks.
	 */
	public void toLogin(final String loginName, final String password) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loginObj = (LoginObj) msg.obj;
				if (loginObj == null) {
					if (ld != null) {
						ld.closeDialog();
					}
					AppUtil.showMToast(LoginActivity.this,
							getString(R.string.net_notwork) + "");
				} else {
					if (loginObj.getErrorCode() == 0) {
						StringUtils.savelogin_info(LoginActivity.this, "token",
								loginObj.getToken());
						// From here on, aesEncrypt and aesDecrypt calls that use the application
						// key use this user key.
						myApplication.setAesKey(loginObj.getUserEncryptKey());
						try {
							String psw = AppUtil.aesDecrypt(
									loginObj.getIMPassword(),
									loginObj.getUserEncryptKey());
							loginIm(loginObj.getIMLoginName(), psw,
									loginObj.getNickName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (ld != null) {
							ld.closeDialog();
						}
						error++;
						if (error >= 3) {
							StringUtils.saveError_info(LoginActivity.this,
									login_p, System.currentTimeMillis());
						}
						AppUtil.showMToast(LoginActivity.this, ""
								+ loginObj.getErrorMsg());
					}
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// This local variable hides the field; the field is assigned only on the main
				// thread in handleMessage.
				LoginObj loginObj = JsonUtil.toLogin(System.currentTimeMillis(), myApplication,
						loginName, password);
				
				Message msg = new Message();
				msg.obj = loginObj;
				handler.sendMessage(msg);
				
			}
		}).start();
	}

	/**
	 * Works the same way as toLogin, except that success also calls sendAddress and a failure time
	 * is saved under login_id.
	 */
	public void toLoginId(final String loginName, final String password) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loginObj = (LoginObj) msg.obj;
				if (loginObj == null) {
					if (ld != null) {
						ld.closeDialog();
					}
					AppUtil.showMToast(LoginActivity.this,
							getString(R.string.net_notwork) + "");
				} else {
					if (loginObj.getErrorCode() == 0) {
						StringUtils.savelogin_info(LoginActivity.this, "token",
								loginObj.getToken());
						myApplication.setAesKey(loginObj.getUserEncryptKey());
						// Posts the location only if a fix has already arrived.
						sendAddress();
						try {
							String psw = AppUtil.aesDecrypt(
									loginObj.getIMPassword(),
									loginObj.getUserEncryptKey());
							loginIm(loginObj.getIMLoginName(), psw,
									loginObj.getNickName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (ld != null) {
							ld.closeDialog();
						}
						error++;
						if (error >= 3) {
							StringUtils.saveError_info(LoginActivity.this,
									login_id, System.currentTimeMillis());
						}
						AppUtil.showMToast(LoginActivity.this, ""
								+ loginObj.getErrorMsg());
					}
				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				LoginObj loginObj = JsonUtil.toLoginId(System.currentTimeMillis(), myApplication,
						loginName, password);
				Message msg = new Message();
				msg.obj = loginObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Logs into the chat service. The success callback depends on loginObj, which was set by the
	 * login Handler. Its finish() call is what runs the post-login work in onDestroy.
	 */
	private void loginIm(final String currentUsername,
			final String currentPassword, final String nick) {
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() { // 回调
					@Override
					public void onSuccess() {
						// Read in onDestroy to update the chat nickname.
						imNick = nick;
						myApplication.setUserName(currentUsername);
						myApplication.setPassword(currentPassword);
						if (ld != null) {
							ld.closeDialog();
						}
						
						// Stores IMPassword as the server returned it, still encrypted, together
						// with UserEncryptKey; LoginHomeActivity later decrypts it with that key.
						StringUtils.exitSaveInfo(LoginActivity.this,
								loginObj.getUserId(), loginObj.getIcons(),
								loginObj.getUserName(),
								loginObj.getIMLoginName(),
								loginObj.getIMPassword(),
								loginObj.getUserType() + "",
								loginObj.getToken(), loginObj.getNickName(),loginObj.getBuddhistName(),
								loginObj.getUserEncryptKey(),
								loginObj.getSex() + "", loginObj.getMobile());

						StringUtils.saveIsLogin(LoginActivity.this, true);

						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
						
						try {
							// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
							// ** manually load all local groups and
							// conversations in case we are auto login
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							// 处理好友和群组
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，退出环信登录
							runOnUiThread(new Runnable() {
								public void run() {
									DemoHXSDKHelper.getInstance().logout(true,
											null);
									Toast.makeText(getApplicationContext(),
											R.string.login_failure_failed, 1)
											.show();
								}
							});
							return;
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// Dismisses the dialog and shows the toast through runOnUiThread, so the
						// UI is touched on the main thread whatever thread the SDK calls back on.
						runOnUiThread(new Runnable() {
							public void run() {
								if (ld != null) {
									ld.closeDialog();
								}
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}

	/**
	 * Puts exactly two entries into the in-memory contact list and the database, both keyed by
	 * Constant names: the new-friends notice entry and the group-chat entry.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername(Constant.NEW_FRIENDS_USERNAME);
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put(Constant.NEW_FRIENDS_USERNAME, newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername(Constant.GROUP_USERNAME);
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put(Constant.GROUP_USERNAME, groupUser);
		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
	
	/**
	 * Sends on a worker thread, with the city taken from location and the coordinates from
	 * MyLocationListener's static fields. It does nothing until a fix has arrived.
	 */
	private void sendAddress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (location != null) {
					JsonUtil.send_Address(
							System.currentTimeMillis(),
							StringUtils.getUserid(LoginActivity.this),
							myApplication, 
							location.getCity(),
							MyLocationListener.getlongitude,
							MyLocationListener.getlatitude);
				}
			}
		}).start();
	}
	
	String imNick;
	/**
	 * On response code 6002 it calls setJpush again, which registers again with this same
	 * callback, so it keeps retrying while that code comes back.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias,
				Set<String> tags) {
			switch (responseCode) {
			case 6002:
				setJpush();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs the post-login work only when the last server response was a success. It saves the
		// entered name and password under the key for the current mode, which next time prefills
		// the fields.
		if (loginObj != null && loginObj.getErrorCode() == 0) {
			if (type == 1) {
				StringUtils.saveInfo_name(LoginActivity.this, login_phone
						.getText().toString(), login_pwd.getText().toString());
			} else {
				StringUtils.saveInfo_id(LoginActivity.this, login_phone
						.getText().toString(), login_pwd.getText().toString());
			}

			setJpush();

			ImToFriendUtiles.getImFriend(myApplication,
					2, LoginActivity.this, null, 3);


			sendAddress();

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Updates the nickname on a worker thread, using imNick set by loginIm's
					// success callback.
					EMChatManager.getInstance().updateCurrentUserNick(imNick);
				}
			}).start();
		}
	}

	/**
	 * Builds the push tags on a worker thread. User type 1 gets one fixed tag and every other type
	 * gets the second tag, with the city added when known. The user id is set as the alias.
	 */
	public void setJpush() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (loginObj != null) {
					String tag = null;
					if (loginObj.getUserType() == 1) {
						tag = "普通用户";
					} else {
						tag = "大师";
					}
					if (location != null) {
						tag = tag + "," + location.getCity();
					}
					// Splitting on the comma gives one or two tags; LinkedHashSet keeps their
					// order and drops duplicates.
					String[] sArray = tag.split(",");
					Set<String> mDatas = new LinkedHashSet<String>();
					for (String sTagItme : sArray) {
						mDatas.add(sTagItme);
					}

					JPushInterface.setAliasAndTags(getApplicationContext(),
							loginObj.getUserId() + "", mDatas, mTagsCallback);
				}
			}
		}).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch down outside the focused EditText the keyboard is hidden; super is always
		// called afterwards, so the touch is still delivered.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// Bounds come from the view's window position; because the comparisons are strict, a
			// touch exactly on an edge counts as outside and hides the keyboard.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A null token skips hiding, which happens when no view is focused.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
