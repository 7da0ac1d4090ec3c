/*
 * Sends comments and likes for articles, Q&A answers and events to the server, keeping the network
 * call off the calling thread. Each method builds a Handler on the caller's thread and starts a
 * worker thread that calls the matching JsonUtil request. The worker posts the parsed
 * CommetTarticleObj back as message what=1, and the handler then closes the shared loading dialog,
 * saves the returned token on errorCode 0, and shows a toast. Before any request, the comment
 * methods check that the trimmed input is not empty. On status "1" they notify their caller and
 * clear the input box; the like methods only report errors.
 */
package com.velnovia.BuddhaFriend.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.velnovia.BuddhaFriend.Entity.CommetTarticleObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;

/**
 * 
 * 说明：点赞评论 功能
 * 
 */
public class ZanPingLunUtil {
	/**
	 * Shared by every method and every call. Only the comment methods create it, and their
	 * handlers close it and set it back to null. The like handlers close whatever dialog is
	 * currently held.
	 */
	static LoadDialog ld = null;
	
	// 文章评论功能
	public static void sendWZCommentCenter(final Context context,
			final MyApplication myApplication, final EditText input,
			final long ArticleID, final long AuthorId, final long ParentReviewID,
			final long ATUserID,final Handler outhandler) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this method
		// must run on a Looper thread such as the UI thread. handleMessage then runs there too,
		// which keeps the toasts and EditText updates on that thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker thread below only sends what=1, so any other message is ignored.
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
					// A null result means JsonUtil returned no parsed response; the user sees the
					// generic network-error string.
					if (cto == null) {
						AppUtil.showMToast(context, ""
								+ context.getString(R.string.net_notwork));
						return;
					} else if (cto.getErrorCode() == 0) {
						// The token is saved before the status is checked, so it is refreshed even
						// when the server rejects the comment with status "0".
						StringUtils.savelogin_info(context, "token",
								cto.getToken());

						String status = cto.getStatus();

						// A status other than "0" or "1" shows no message and leaves the input
						// text in place.
						if (status.equals("0")) {
							AppUtil.showMToast(context, "评论失败！");
						} else if (status.equals("1")) {
							AppUtil.showMToast(context, "评论成功！");
							// Tells the caller's handler with what=5 so it can reload, before the
							// input box is cleared.
							Message m = outhandler.obtainMessage();
							m.what = 5;
							outhandler.sendMessage(m);
							input.setText("");
							return;
						}
					} else {
						AppUtil.showMToast(context, "" + cto.getErrorMsg());
					}
				}
			}
		};
		// The text is read and trimmed on the calling thread, and the worker uses this captured
		// copy. For example, "  ok  " is sent as "ok".
		final String center = input.getText().toString().trim();
		// If StringUtils.isEmpty reports the trimmed text empty (for example, input that is only
		// spaces), no dialog or thread is started and only the toast below appears.
		if (!StringUtils.isEmpty(center)) {
			// The dialog is created before the thread starts, so the handler always has it to
			// close when the result arrives.
			ld = new LoadDialog(context, "正在提交");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// This is a blocking request on the worker thread. The timestamp and user id
					// are taken at send time, not when the method was called.
					CommetTarticleObj cto = JsonUtil.sendCommetTarticleObj(
							System.currentTimeMillis(),
							StringUtils.getUserid(context), myApplication,
							ArticleID, AuthorId,center,ParentReviewID,ATUserID );
					Message m = handler.obtainMessage();
					m.what = 1;
					m.obj = cto;
					handler.sendMessage(m);
				}
			}).start();

		} else {
			AppUtil.showMToast(context, "请输入要评论内容！");
			return;
		}
	}

	// 文章点赞功能
	public static void wenZhangDianZan(final Context context,
			final MyApplication myApplication, final long ArticleID,
			final long AuthorId, final Handler outhander, final int index) {
		// This like result never produces a success toast and never messages outhander; success
		// only refreshes the stored token.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
					if (cto == null) {
						AppUtil.showMToast(context, ""
								+ context.getString(R.string.net_notwork));
						return;
					} else if (cto.getErrorCode() == 0) {
						StringUtils.savelogin_info(context, "token",
								cto.getToken());

					} else {
						AppUtil.showMToast(context, "" + cto.getErrorMsg());
					}
				}
			}
		};
		// There is no input check and no dialog; each call starts its own thread immediately, so
		// repeated taps send repeated requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommetTarticleObj cto = JsonUtil.addPraise(
						System.currentTimeMillis(),
						StringUtils.getUserid(context), myApplication,
						ArticleID, AuthorId);
				Message m = handler.obtainMessage();
				m.what = 1;
				m.obj = cto;
				handler.sendMessage(m);
			}
		}).start();
	}

	// 问答评论功能
	public static void sendtWCommentCenter(final Context context,
			final MyApplication myApplication, final EditText input,
			final long QuestionID, final long ArticleID, final long AuthorId,
			final QuestionActivity Quheander, final long AnswerreviewID,
			final long ATUserID) {
		// Same flow as the article comment, but on success it refreshes the QuestionActivity
		// directly instead of sending a Handler message.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
					if (cto == null) {
						AppUtil.showMToast(context, ""
								+ context.getString(R.string.net_notwork));
						return;
					} else if (cto.getErrorCode() == 0) {
						StringUtils.savelogin_info(context, "token",
								cto.getToken());

						String status = cto.getStatus();
						if (status.equals("0")) {
							AppUtil.showMToast(context, "评论失败！");
						} else if (status.equals("1")) {
							// If Quheander is null, success only shows the toast and clears the
							// input. Otherwise getData(2) runs on this handler's thread before the
							// toast.
							if (Quheander != null) {
								Quheander.getData(2);
							}
							AppUtil.showMToast(context, "评论成功！");
							input.setText("");
							return;
						}
					} else {
						AppUtil.showMToast(context, "" + cto.getErrorMsg());
					}
				}
			}
		};

		final String center = input.getText().toString().trim();
		if (!StringUtils.isEmpty(center)) {
			ld = new LoadDialog(context, "正在提交");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The argument order here differs from the article call: AnswerreviewID and
					// ATUserID come before the comment text.
					CommetTarticleObj cto = JsonUtil
							.sendCommentanswerAskzen(System.currentTimeMillis(),
									StringUtils.getUserid(context),
									myApplication, QuestionID, ArticleID,
									AuthorId, AnswerreviewID, ATUserID, center);

					Message m = handler.obtainMessage();
					m.what = 1;
					m.obj = cto;
					handler.sendMessage(m);
				}
			}).start();

		} else {
			AppUtil.showMToast(context, "评论内容不能为空！");
			return;
		}
	}

	// 问答点赞功能
	public static void wenChanDianZan(final Context context,
			final MyApplication myApplication, final long QuestionID,
			final long ArticleID, final long AuthorId, final Handler outhandler,
			final int index) {
		// Same result handling as the article like: token saved on errorCode 0, error text shown
		// otherwise, and nothing sent to outhandler.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
					}
					CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
					if (cto == null) {
						AppUtil.showMToast(context, ""
								+ context.getString(R.string.net_notwork));
						return;
					} else if (cto.getErrorCode() == 0) {
						StringUtils.savelogin_info(context, "token",
								cto.getToken());

					} else {
						AppUtil.showMToast(context, "" + cto.getErrorMsg());
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends both QuestionID and ArticleID along with the author id, in that order.
				CommetTarticleObj cto = JsonUtil.addAskzenPraise(
						System.currentTimeMillis(),
						StringUtils.getUserid(context), myApplication,
						QuestionID, ArticleID, AuthorId);
				Message m = handler.obtainMessage();
				m.what = 1;
				m.obj = cto;
				handler.sendMessage(m);
			}
		}).start();
	}

	// 活动评论
	public static void sendEventCommentCenter(final Context context,
			final MyApplication myApplication, final EditText input,
			final long EventID	, final long Userid, final long ParentReviewID,
			final long ATUserID, final Handler outhandler, final int what) {
		// Same flow as the other comment methods, except the message sent to the caller on success
		// uses the what value the caller passed in.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
					if (cto == null) {
						AppUtil.showMToast(context, ""
								+ context.getString(R.string.net_notwork));
						return;
					} else if (cto.getErrorCode() == 0) {
						StringUtils.savelogin_info(context, "token",
								cto.getToken());

						String status = cto.getStatus();
						if (status.equals("0")) {
							AppUtil.showMToast(context, "评论失败！");
						} else if (status.equals("1")) {
							// Using the caller's own what value lets different screens share this
							// method and tell their results apart; the outer message carries no
							// obj.
							Message m = outhandler.obtainMessage();
							m.what = what;
							outhandler.sendMessage(m);
							AppUtil.showMToast(context, "评论成功！");
							input.setText("");
							return;
						}
					} else {
						AppUtil.showMToast(context, "" + cto.getErrorMsg());
					}
				}
			}
		};
		final String center = input.getText().toString().trim();
		if (!StringUtils.isEmpty(center)) {
			ld = new LoadDialog(context, "正在提交");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The order is EventID, Userid, then the text, then ParentReviewID and
					// ATUserID, unlike the article call, which passes ParentReviewID and ATUserID
					// after the text as well but with an author id in place of the event id.
					CommetTarticleObj cto = JsonUtil
							.sendCommentEventObj(System.currentTimeMillis(),
									StringUtils.getUserid(context),
									myApplication, EventID, Userid, center, ParentReviewID,
									ATUserID);
					Message m = handler.obtainMessage();
					m.what = 1;
					m.obj = cto;
					handler.sendMessage(m);
				}
			}).start();
		} else {
			AppUtil.showMToast(context, "评论内容不能为空！");
			return;
		}
	}
	
	// 活动点赞
		public static void eventDianZan(final Context context,
				final MyApplication myApplication, final long EventID,
				final long Userid, final Handler outhandler, final int index) {
			// Only the token and error handling apply here; a successful event like shows nothing
			// and notifies no one.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						if (ld != null) {
							ld.closeDialog();
						}
						CommetTarticleObj cto = (CommetTarticleObj) msg.obj;
						if (cto == null) {
							AppUtil.showMToast(context, ""
									+ context.getString(R.string.net_notwork));
							return;
						} else if (cto.getErrorCode() == 0) {
							StringUtils.savelogin_info(context, "token",
									cto.getToken());

						} else {
							AppUtil.showMToast(context, "" + cto.getErrorMsg());
						}
					}
				}
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on its own worker thread with no dialog or input check, so the UI stays
					// responsive while the request is in flight.
					CommetTarticleObj cto = JsonUtil.sendDianZanEventObj(
							System.currentTimeMillis(),
							StringUtils.getUserid(context), myApplication,
							EventID, Userid);
					Message m = handler.obtainMessage();
					m.what = 1;
					m.obj = cto;
					handler.sendMessage(m);
				}
			}).start();
		}	
}
