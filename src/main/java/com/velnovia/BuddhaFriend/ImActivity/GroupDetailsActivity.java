/*
 * Loads a group's details and member list from the app server on a background thread, then fills
 * in the name, the member grid and the buttons on the UI thread through a Handler. Ownership is
 * decided by comparing the group's master user id with the signed-in user id. That flag gates
 * renaming, kicking, the "+" invite cell and which exit button shows. Each action in call() goes
 * to the app server first and reaches the IM group manager only when the server reports success.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.ImEntity.GetGroupFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.GetGroupFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.GroupDetailsObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群资料（extra "groupId"，IM群ID）：成员；群主可改名称和头像、邀请、移出成员、解散群，成员可退出群。
 * 退出或解散后以RESULT_OK结束，群聊页随之关闭。
 */
public class GroupDetailsActivity extends Activity {
	/**
	 * desc holds the description from the last load and is passed to the edit screen; it starts
	 * empty until the first load sets it.
	 */
	String groupId, desc = "";
	MyApplication app;
	TextView groupName;
	GridView grid;
	List<GetGroupFriendBean> members = new ArrayList<GetGroupFriendBean>();
	/**
	 * Set by each successful load and false until then, so owner-only taps do nothing before the
	 * details arrive.
	 */
	boolean owner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		app = (MyApplication) getApplicationContext();
		groupId = getIntent().getStringExtra("groupId");
		groupName = (TextView) findViewById(R.id.group_name);
		grid = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.rl_change_group_name).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (owner) {
					startActivityForResult(new Intent(GroupDetailsActivity.this, EditActivity.class).putExtra("groupid", groupId)
							.putExtra("data", groupName.getText().toString()).putExtra("details", desc), 1);
				}
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the owner's grid has a cell after the last member, the "+" cell, so for
				// other users position never equals members.size().
				if (position == members.size()) {
					startActivityForResult(new Intent(GroupDetailsActivity.this, GroupPickContactsActivity.class)
							.putExtra("groupId", groupId), 2);
				} else if (owner && !"1".equals(members.get(position).getGroupUserStatus())) {
					kick(members.get(position));
				}
			}
		});
		findViewById(R.id.btn_exit_grp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				call(1, null);
			}
		});
		findViewById(R.id.btn_exitdel_grp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				call(2, null);
			}
		});
		load();
	}

	private void kick(final GetGroupFriendBean m) {
		new AlertDialog.Builder(this).setTitle(m.getNickName()).setMessage(R.string.im_kick)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Members are kicked by IM login name, the id that both the server call
						// and the IM group use.
						call(3, new String[] { m.getIMLoginName() });
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void load() {
		// The Handler is created on the UI thread, so handleMessage runs there while the fetch
		// runs on its own thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// msg.obj is a two-slot array, with the details reply in slot 0 and the member
				// list in slot 1; either may be null.
				GroupDetailsObj info = (GroupDetailsObj) ((Object[]) msg.obj)[0];
				GetGroupFriendObj list = (GetGroupFriendObj) ((Object[]) msg.obj)[1];
				// Any failure skips every update and shows a toast: the network-error text when
				// the details reply is null, otherwise that reply's own message, even when only
				// the member list failed.
				if (info == null || !"0".equals(info.getErrorCode()) || list == null || list.getResponseParams() == null) {
					AppUtil.showMToast(GroupDetailsActivity.this, info == null ? "网络错误" : info.getErrorMsg());
					return;
				}
				groupName.setText(info.getResponseParams().getGroupName());
				desc = info.getResponseParams().getGroupDesc();
				// The master id is compared as a string with the numeric user id turned into text;
				// for example "42" equals "" + 42L.
				owner = info.getResponseParams().getMasterUserID().equals("" + StringUtils.getUserid(app));
				members = list.getResponseParams();
				List<String> names = new ArrayList<String>();
				for (GetGroupFriendBean m : members) {
					names.add(m.getNickName());
				}
				if (owner) {
					// The "+" cell goes after all members, so its position equals members.size().
					names.add("+");
				}
				grid.setAdapter(new ArrayAdapter<String>(GroupDetailsActivity.this, android.R.layout.simple_list_item_1, names));
				// The owner sees only the dissolve button, and everyone else sees only the exit
				// button.
				findViewById(R.id.btn_exit_grp).setVisibility(owner ? View.GONE : View.VISIBLE);
				findViewById(R.id.btn_exitdel_grp).setVisibility(owner ? View.VISIBLE : View.GONE);
			}
		};
		new Thread(new Runnable() {
			public void run() {
				long me = StringUtils.getUserid(app);
				Message msg = handler.obtainMessage();
				// Both requests run one after the other on this thread, each with its own
				// timestamp.
				msg.obj = new Object[] { JsonUtil.getGroupDetailsInfo(System.currentTimeMillis(), me, app, groupId),
						JsonUtil.getGroupFriendList(System.currentTimeMillis(), me, app, groupId) };
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 1 退出，2 解散，3 移出users，4 邀请users：先告诉服务器，成功后改IM群 */
	private void call(final int what, final String[] users) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// A non-null obj is an error text from either step, and null means both steps
				// succeeded.
				if (msg.obj != null) {
					AppUtil.showMToast(GroupDetailsActivity.this, msg.obj.toString());
				} else if (what <= 2) {
					setResult(RESULT_OK);
					finish();
				} else {
					load();
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				long me = StringUtils.getUserid(app);
				long now = System.currentTimeMillis();
				// what picks the server call, and any value other than 1, 2 or 3 means invite; a
				// kick sends only users[0].
				ResultObj r = what == 1 ? JsonUtil.exitGroup(now, me, app, groupId)
						: what == 2 ? JsonUtil.jiesanGroup(now, me, app, groupId)
								: what == 3 ? JsonUtil.tichuGroup(now, me, app, groupId, users[0])
										: JsonUtil.inviteAddGroupMembers(now, me, app, groupId, Arrays.asList(users));
				Message msg = handler.obtainMessage();
				// Checked in order: no reply, then an error code other than "0", then a status
				// other than "1"; only a reply that passes all three changes the IM group.
				if (r == null) {
					msg.obj = "网络错误";
				} else if (!"0".equals(r.getErrorCode())) {
					msg.obj = r.getErrorMsg();
				} else if (!"1".equals(r.getResponseParams().getStatus())) {
					msg.obj = r.getResponseParams().getMsg();
				} else {
					// The new token is saved on full server success before the IM step, so it is
					// kept even if the IM call then throws.
					StringUtils.saveToken(app, r.getToken());
					try {
						if (what == 1) {
							EMGroupManager.getInstance().exitFromGroup(groupId);
						} else if (what == 2) {
							EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
						} else if (what == 3) {
							EMGroupManager.getInstance().removeUserFromGroup(groupId, users[0]);
						} else {
							EMGroupManager.getInstance().addUsersToGroup(groupId, users);
						}
					} catch (Exception e) {
						// Some exceptions carry no message; toString still gives the type name, so
						// the toast has text.
						msg.obj = e.getMessage() == null ? e.toString() : e.getMessage();
					}
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or missing data leaves everything unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1) {
			groupName.setText(data.getStringExtra("data"));
		} else if (requestCode == 2 && data.getStringArrayExtra("newmembers").length > 0) {
			call(4, data.getStringArrayExtra("newmembers"));
		}
	}
}
