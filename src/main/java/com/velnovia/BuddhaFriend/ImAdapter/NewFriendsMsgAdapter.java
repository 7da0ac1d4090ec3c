/*
 * Binds system notifications to list rows and handles answers to pending friend and group
 * requests. Rows with msgType 1 are invitation messages: the sender's nick and avatar come from
 * the local user table, and the reason and status text follow the InviteMessage status. Any other
 * msgType is an article notice that opens a detail screen. Tapping a pending request opens a
 * dialog. Accepting a group application first posts an add-group request to the server, and only a
 * success reply leads on to the chat SDK accept. The SDK call runs on a worker thread, then on the
 * UI thread the bean's status is changed and its ordinal is stored through InviteMessgeDao.
 */
package com.velnovia.BuddhaFriend.ImAdapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.SystemNotifiBean;
import com.velnovia.BuddhaFriend.ImDB.ImUser;
import com.velnovia.BuddhaFriend.ImDB.ImUserDao;
import com.velnovia.BuddhaFriend.ImDB.InviteMessgeDao;
import com.velnovia.BuddhaFriend.ImEntity.InviteMessage;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.List;

/**
 * 系统通知页面适配器
 * 
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<SystemNotifiBean> {

	private Context context;
	private InviteMessgeDao messgeDao;
	/**
	 * Kept in a field so the handler created in addGroup can close the loading dialog when the
	 * server reply arrives; it is then set to null.
	 */
	LoadDialog ld;
	/**
	 * Looked up by the notification's from value to get the nick, icon and userId; accepting a
	 * request needs a matching record.
	 */
	ImUserDao imUserDao;
	HJRImageLoader hjrImageLoader;

	public NewFriendsMsgAdapter(Context context, int textViewResourceId,
			List<SystemNotifiBean> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		messgeDao = new InviteMessgeDao(context);
		imUserDao = new ImUserDao(context);
		hjrImageLoader = HJRImageLoader.getInstance(3, HJRImageLoader.Type.LIFO);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.system_notifi_listitem, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reason = (TextView) convertView.findViewById(R.id.message);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.user_state);
			holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupName);
			holder.system_relat = (RelativeLayout) convertView.findViewById(R.id.system_relat);
			holder.sys_time = (TextView) convertView.findViewById(R.id.sys_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String friendRequestAcceptedText = context.getResources().getString(
				R.string.Has_agreed_to_your_friend_request);
		context.getResources().getString(R.string.agree);
		String addFriendRequestText = context.getResources().getString(
				R.string.Request_to_add_you_as_a_friend);
		String applyToGroupText = context.getResources().getString(R.string.Apply_to_the_group_of);
		String agreedText = context.getResources().getString(R.string.Has_agreed_to);
		String refusedText = context.getResources().getString(R.string.Has_refused_to);
		final SystemNotifiBean msg = getItem(position);
		// Resets state that a previous binding may have left on a recycled row: a disabled row
		// from a tapped request, or a stale invitation or article listener on a row that should
		// not react.
		holder.system_relat.setEnabled(true);
		holder.system_relat.setOnClickListener(null);
		if (msg.getMsgType() == 1) {

			if (msg != null) {
				// A non-null group id marks a group application, so the group name strip is shown;
				// friend requests hide it.
				if (msg.getGroupId() != null) { // 显示群聊提示
					holder.groupContainer.setVisibility(View.VISIBLE);
					holder.groupname.setText(msg.getGroupName());
				} else {
					holder.groupContainer.setVisibility(View.GONE);
				}

				ImUser imUser = imUserDao.selectMsms(msg.getFrom());
				if (imUser != null) {
					holder.name.setText("@" + imUser.getNick());
					hjrImageLoader.loadImage(UrlUtil.IMG_USR + imUser.getIcon(), holder.avator,
							true, true);
				} else {
					// Without a local user record, the raw sender id is shown and the avatar is
					// cleared, so a recycled row does not keep another user's picture.
					holder.name.setText("@" + msg.getFrom());
					holder.avator.setImageDrawable(null);
				}
				// Default text; the status branches below may replace it.
				holder.reason.setText(msg.getReason());
				// 设置接受按钮状态
				if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) { // 对方已经同意自己
					holder.status.setVisibility(View.INVISIBLE);// 隐藏
					holder.reason.setText(friendRequestAcceptedText);
				} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED
						|| msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) { // 接受邀请或者接受申请
					if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
						// Only a null reason is replaced for friend invitations, while the group
						// branch below also replaces an empty one through TextUtils.isEmpty.
						if (msg.getReason() == null) {
							// 如果没写理由
							holder.reason.setText(addFriendRequestText);
						}
					} else { // 入群申请
						if (TextUtils.isEmpty(msg.getReason())) {
							// Example: with applyToGroupText "applied to join " and group "Zen",
							// the row reads "applied to join Zen".
							holder.reason.setText(applyToGroupText + msg.getGroupName());
						}
					}
					holder.status.setVisibility(View.INVISIBLE);
					// Only pending invitations get this listener. Disabling the row after the tap
					// stops a second tap from opening another dialog for the same request; a
					// cancelled dialog or a failed answer rebinds the list, which enables it again.
					holder.system_relat.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog(holder.status, msg);
							holder.system_relat.setEnabled(false);
						}
					});
				} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) { // 已同意
					// AGREED and REFUSED rows show a fixed label with no background and disabled,
					// so they look like a final result rather than a button.
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText(agreedText);
					holder.status.setBackgroundDrawable(null);
					holder.status.setEnabled(false);
				} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) { // 已拒绝
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText(refusedText);
					holder.status.setBackgroundDrawable(null);
					holder.status.setEnabled(false);
				} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEREFUSED) {
					// 对方拒绝自己请求
					holder.status.setVisibility(View.INVISIBLE);// 隐藏
					holder.reason.setText("对方拒绝您的好友请求");
					holder.status.setEnabled(false);
				}
			}
			// Invitation rows never show a time; only article notices do.
			holder.sys_time.setVisibility(View.INVISIBLE);
		} else {

			holder.status.setVisibility(View.INVISIBLE);
			holder.sys_time.setVisibility(View.VISIBLE);
			// getLastCommenttime must hold a decimal long string, or Long.parseLong throws while
			// the row is bound.
			holder.sys_time.setText(StringUtils.getDateStr(Long.parseLong(getItem(position)
					.getLastCommenttime())));
			holder.groupContainer.setVisibility(View.GONE);
			hjrImageLoader.loadImage(UrlUtil.IMG_USR + getItem(position).getAuthorIcons(),
					holder.avator, true, true);
			holder.name.setText("@" + msg.getAuthor());
			holder.reason.setText(msg.getTopic());
			holder.system_relat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Only article types "1", "2" and "3" open a screen, each with its own extra
					// key for the id; an empty or other type makes the tap do nothing.
					if (!TextUtils.isEmpty(msg.getArticleType())) {
						if (msg.getArticleType().equals("1")) { // 资讯
							intent.setClass(context, Frag1_Info_Activity.class);
							intent.putExtra("articleID", msg.getArticleID());
							context.startActivity(intent);
						} else if (msg.getArticleType().equals("2")) { // 问答
							intent.setClass(context, QuestionActivity.class);
							intent.putExtra("QuestionID", msg.getArticleID());
							context.startActivity(intent);
						} else if (msg.getArticleType().equals("3")) { // 活动
							intent.setClass(context, EventDetailsActivity.class);
							intent.putExtra("EventID", msg.getArticleID());
							context.startActivity(intent);
						}
					}
				}
			});
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView avator;
		TextView name;
		TextView reason;
		TextView status;
		LinearLayout groupContainer;
		TextView groupname;
		RelativeLayout system_relat;
		TextView sys_time;
	}

	/**
	 * 同意或拒绝
	 * 
	 * @param button
	 */
	private void acceptInvitation(final TextView button, final SystemNotifiBean msg,
			final int type, final String refuse_t) {
		// Created on the calling thread, which is the UI thread here, so handleMessage runs there;
		// what 1 shows the result text and locks the status view.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1)// 成功
				{
					button.setVisibility(View.VISIBLE);
					button.setText(msg.obj.toString());
					button.setEnabled(false);
				}
			}
		};
		final ProgressDialog pd = new ProgressDialog(context);
		String st1 = context.getResources().getString(R.string.Are_agree_with);
		final String st2 = context.getResources().getString(R.string.Has_agreed_to);
		final String st3 = context.getResources().getString(R.string.Agree_with_failure);
		// type 1 accepts and any other value refuses; the progress dialog is shown only when
		// refusing, while both result paths call dismiss.
		if (type != 1) {
			pd.setMessage("正在拒绝...");
			pd.show();
		}
		new Thread(new Runnable() {
			public void run() {
				// 调用sdk的同意或拒绝方法
				final Message message = handler.obtainMessage();
				try {
					final Message resultMsg = message;
					if (msg.getGroupId() == null) // 好友请求
					{
						if (type == 1)
							EMChatManager.getInstance().acceptInvitation(msg.getFrom());
						else
							EMChatManager.getInstance().refuseInvitation(msg.getFrom());

					} else {
						if (type == 1)
							EMGroupManager.getInstance().acceptApplication(msg.getFrom(),
									msg.getGroupId());
						else
							EMGroupManager.getInstance().declineApplication(msg.getFrom(),
									msg.getGroupId(), refuse_t);

					}
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							if (type == 1)// 同意
							{
								resultMsg.what = 1;
								resultMsg.obj = st2;
								msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							} else// 拒绝
							{
								resultMsg.what = 1;
								resultMsg.obj = "已拒绝";
								msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
							}
							handler.sendMessage(resultMsg);
							// 更新数据库
							ContentValues values = new ContentValues();
							// The database stores the enum ordinal, so reordering
							// InviteMesageStatus would change how stored rows are read back.
							values.put("status", msg.getStatus()
									.ordinal());
							messgeDao.updateMessage(msg.getId(), values);
						}
					});
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// Example: a failed accept shows st3 followed by the exception
							// message. notifyDataSetChanged rebinds the list, which enables the
							// tapped row again.
							Toast.makeText(context, (type != 1 ? "拒绝失败：" : st3) + e.getMessage(),
									Toast.LENGTH_LONG).show();
							notifyDataSetChanged();
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 提示对话框
	 * 
	 * @param button
	 */
	private void dialog(final TextView button, final SystemNotifiBean msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(R.layout.im_qingqiu_dialog, null);
		TextView acdept = (TextView) layout.findViewById(R.id.im_accept);
		TextView refuse = (TextView) layout.findViewById(R.id.im_refuse);
		final EditText refuse_edit = (EditText) layout.findViewById(R.id.im_refuse_edit);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		acdept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Accepting needs a local user record to get the applicant's userId; without one a
				// toast is shown and the list is rebound.
				ImUser imUser = imUserDao.selectMsms(msg.getFrom());
				if (imUser != null) {
					if (msg.getGroupId() == null) // 同意好友请求
					{
						// addFriend is started right after acceptInvitation starts its worker
						// thread, without waiting for the SDK result.
						acceptInvitation(button, msg, 1, "");
						ImToFriendUtiles.addFriend(imUser.getUserId(), context,
								(MyApplication) context.getApplicationContext());
					} else {
						// Group applications are not accepted in the SDK yet; addGroup does that
						// only after the server agrees.
						addGroup(imUser.getUserId(), msg.getGroupId(), button, msg);
					}
				} else {
					AppUtil.showMToast(context, "系统错误");
					notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		});
		refuse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text typed in the edit box is used as the refusal reason for group
				// applications; friend refusals ignore it.
				acceptInvitation(button, msg, 2, refuse_edit.getText().toString());
				dialog.dismiss();
			}
		});
		// Only cancelling the dialog with back or an outside touch lands here; dismiss from the
		// buttons does not trigger it. Rebinding is what re-enables the row that was disabled on
		// tap.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	/**
	 * 用户同意加群
	 */
	private void addGroup(final String userid, final String groupid, final TextView button,
			final SystemNotifiBean notifiBean) {
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The loading dialog is closed before the reply is checked, so it closes on
				// success and failure alike.
				if (msg.what == 1)// 请求完成
				{
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null && resultObj.getErrorCode().equals("0")) {
						ResultBean bean = resultObj.getResponseParams();
						// Success needs errorCode "0" and a response status of "1". Then the SDK
						// accept runs, and the early return skips the rebind, because
						// acceptInvitation updates the row itself.
						if (bean != null && bean.getStatus().equals("1")) {
							acceptInvitation(button, notifiBean, 1, "");
							return;
						} else
							AppUtil.showMToast(context, "加群失败");
					} else if (resultObj != null)
						AppUtil.showMToast(context, resultObj.getErrorMsg());
					else
						AppUtil.showMToast(context, "加群失败");
					notifyDataSetChanged();
				}
			}
		};
		ld = new LoadDialog(context, "正在提交");
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyApplication myApplication = (MyApplication) context.getApplicationContext();
				// The request carries the current time, this user's id, the group id and the
				// applicant's id. userid must be a decimal number, because it is parsed with
				// Long.parseLong on this worker thread.
				long usString = StringUtils.getUserid(context);// 获取用户id
				ResultObj resultObj = JsonUtil.addGroup(System.currentTimeMillis(), usString,
						myApplication, groupid, Long.parseLong(userid));
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				// The result, even when null, is always sent with what 1, so the handler always
				// runs and closes the loading dialog.
				handler.sendMessage(msg);
			}
		}).start();
	}

}
