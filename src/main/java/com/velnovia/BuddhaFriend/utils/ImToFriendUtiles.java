/*
 * 每个请求方法都会启动一个新线程调用JsonUtil，服务器返回后先保存新token，再根据结果决定是否通过send发消息给Handler。除getImFriend和imtofriend外，其余方法都用ok判断成败：errorCode为"0"且status为"1"。好友列表保存在MyApplication中，按IM账号查到的用户资料写入ImUserDao，imUser读取本地数据，缺少时补查。
 */
package com.velnovia.BuddhaFriend.utils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.ImDB.ImUser;
import com.velnovia.BuddhaFriend.ImDB.ImUserDao;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.ImToFovlBean;
import com.velnovia.BuddhaFriend.ImEntity.ImToFovlFriendObj;
import com.velnovia.BuddhaFriend.activity.ForwardActivity;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

/**
 * 说明：好友、转发、活动和消息的网络请求，在工作线程中执行，结果发给Handler
 */
public class ImToFriendUtiles {

	/**
	 * handler为null时不发送消息，请求照常执行，结果被丢弃。
	 */
	private static void send(Handler handler, int what, Object obj, int arg1) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = what;
			m.obj = obj;
			m.arg1 = arg1;
			handler.sendMessage(m);
		}
	}

	/**
	 * 只要有返回就先保存token，不管请求是否成功；成功需要errorCode为"0"、responseParams不为null，并且status为"1"。
	 */
	private static boolean ok(Context context, ResultObj obj) {
		if (obj == null) {
			return false;
		}
		StringUtils.saveToken(context, obj.getToken());
		return obj.getErrorCode().equals("0") && obj.getResponseParams() != null
				&& "1".equals(obj.getResponseParams().getStatus());
	}

	/** 获取好友列表，保存在MyApplication中 */
	public static void getImFriend(final MyApplication app, final int friendType,
			final Context context, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetIMFriendObj obj = JsonUtil.getIMFriend(System.currentTimeMillis(),
						StringUtils.getUserid(context), app, friendType);
				if (obj != null) {
					// token在检查errorCode之前保存，所以即使请求失败也会更新token。
					StringUtils.saveToken(context, obj.getToken());
					if (obj.getErrorCode().equals("0")) {
						// 先保存到MyApplication，再通知handler，收到消息时app中已经是新列表。
						app.setImlist(obj.getResponseParams());
						send(handler, what, obj.getResponseParams(), 0);
					}
				}
			}
		}).start();
	}

	/** 打开转发页面 */
	public static void forwardActivty(Activity activity, String author, String content,
			String articleId, int articleType, int index, String imgPath) {
		// 正文放在"center"键下，ForwardActivity按这些键名读取。
		Intent intent = new Intent(activity, ForwardActivity.class);
		intent.putExtra("author", author);
		intent.putExtra("center", content);
		intent.putExtra("ArticleID", articleId);
		intent.putExtra("ArticleType", articleType);
		intent.putExtra("index", index);
		intent.putExtra("img_path", imgPath);
		activity.startActivity(intent);
	}

	/** 转发 */
	public static void forwardArticle(final MyApplication app, final Activity activity,
			final int articleId, final String title, final int articleType,
			final double latitude, final double longitude, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj obj = JsonUtil.forwardArticle(System.currentTimeMillis(),
						StringUtils.getUserid(activity), app, articleId, title, articleType,
						latitude, longitude);
				// 失败时提示：没有返回时显示网络错误；errorCode为"0"但status不为"1"时显示服务器返回的msg；其他情况显示errorMsg。
				if (ok(activity, obj)) {
					send(handler, 1, obj, 0);
				} else {
					AppUtil.showMToast(activity, obj == null ? activity.getString(R.string.net_notwork)
							: obj.getErrorCode().equals("0") ? obj.getResponseParams().getMsg() : obj.getErrorMsg());
				}
			}
		}).start();
	}

	/** 结束活动，成功后通知列表刷新第index行 */
	public static void cancelEvent(final MyApplication app, final long eventId,
			final int eventStatus, final Context context, final Handler handler, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj obj = JsonUtil.cancelEvent(System.currentTimeMillis(),
						StringUtils.getUserid(context), app, eventId, eventStatus);
				if (ok(context, obj)) {
					// 消息what为5，arg1是要刷新的行号index。
					send(handler, 5, obj, index);
				}
			}
		}).start();
	}

	/** 标记消息为已读：1 评论，2 点赞，3 系统通知 */
	public static void updateUnreadMsg(final MyApplication app, final int msgType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 结果只用来保存token，不通知任何人。
				ok(app, JsonUtil.updateUnreadMSG(System.currentTimeMillis(),
						StringUtils.getUserid(app), app, msgType));
			}
		}).start();
	}

	/** 同意好友请求后在服务器上保存好友关系 */
	public static void addFriend(final String userId, final Context context,
			final MyApplication app) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// userId必须是数字字符串，否则parseInt会在工作线程中抛出NumberFormatException。
				ok(context, JsonUtil.addFriendIm(System.currentTimeMillis(),
						StringUtils.getUserid(context), app, Integer.parseInt(userId)));
			}
		}).start();
	}

	/** 本地保存的IM用户资料；没有时向服务器查询（每个账号一次），取回后刷新adapter */
	public static ImUser imUser(final BaseAdapter adapter, ImUserDao dao, Set<String> asked, String imName) {
		ImUser user = dao.selectMsms(imName);
		// 同一个asked集合中每个账号只查询一次；add返回false表示已经查询过。查询期间这里返回null，调用者要处理这种情况。
		if (user == null && asked.add(imName)) {
			// 这个Handler绑定调用线程的Looper，所以imUser必须在有Looper的线程上调用，例如在主线程的getView中。
			imtofriend(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					adapter.notifyDataSetChanged();
				}
			}, MyApplication.getInstance(), Collections.singletonList(imName), 0);
		}
		return user;
	}

	/** 按IM账号查询用户资料，保存到本地数据库 */
	public static void imtofriend(final Handler handler, final MyApplication app,
			final List<String> imLoginNames, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ImToFovlFriendObj obj = JsonUtil.imToFovlFriend(System.currentTimeMillis(),
						StringUtils.getUserid(app), app, imLoginNames);
				if (obj == null) {
					return;
				}
				StringUtils.saveToken(app, obj.getToken());
				if (obj.getErrorCode().equals("0") && obj.getResponseParams() != null) {
					// 全部用户写入数据库后才发送消息，所以收到通知刷新adapter时，selectMsms已经能读到新数据。
					ImUserDao dao = new ImUserDao(app);
					for (ImToFovlBean bean : obj.getResponseParams()) {
						dao.insertDB(new ImUser(0, bean.getUserID(), bean.getIMLoginName(),
								bean.getLoginName(), bean.getIcons(), bean.getNickName()));
					}
					send(handler, what, obj, 0);
				}
			}
		}).start();
	}
}
