/*
 * Opens an IM conversation with one user or a group, chosen by extras, and lists its messages
 * through ChatAdapter. onCreate reads the extras, gets the conversation and wires up the list and
 * the send button. onResume registers the event listener and refreshes, and onPause unregisters
 * it, so updates arrive only while the screen is in front. Each refresh clears the unread count
 * and scrolls to the newest message. A group chat also shows a details button, and an OK result
 * from that screen closes the chat.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity;
import com.velnovia.BuddhaFriend.activity.QuestionActivity;
import com.velnovia.BuddhaFriend.adapter.ChatAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;

/**
 * Chat with one IM user (extras "userId", "usernick") or a group (extras "chatType" = 2,
 * "groupId"), its nick or group name at the top. Tapping a shared item opens it; tapping a file
 * opens ShowNormalFileActivity.
 */
public class ChatActivity extends Activity {
	private ListView listView;
	private EditText input;
	private ChatAdapter adapter;
	private EMConversation conversation;
	private String toChatId;
	private boolean group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// chatType defaults to 1, so any value other than 2, including a missing extra, means a
		// one-to-one chat.
		group = getIntent().getIntExtra("chatType", 1) == 2;
		// The id comes from "groupId" for groups and from "userId" otherwise, and the same id is
		// used as the send target.
		toChatId = getIntent().getStringExtra(group ? "groupId" : "userId");
		TextView title = (TextView) findViewById(R.id.name);
		if (group) {
			EMGroup g = EMGroupManager.getInstance().getGroup(toChatId);
			// When getGroup returns null, the raw group id is shown instead of a name.
			title.setText(g != null ? g.getGroupName() : toChatId);
			View details = findViewById(R.id.container_to_group);
			details.setVisibility(View.VISIBLE);
			details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 1 is matched in onActivityResult, where RESULT_OK from the
					// details screen finishes this chat.
					startActivityForResult(new Intent(ChatActivity.this, GroupDetailsActivity.class).putExtra("groupId", toChatId), 1);
				}
			});
		} else {
			String nick = getIntent().getStringExtra("usernick");
			// An empty or missing nick falls back to the user id.
			title.setText(TextUtils.isEmpty(nick) ? toChatId : nick);
		}
		conversation = EMChatManager.getInstance().getConversation(toChatId);
		listView = (ListView) findViewById(R.id.list);
		input = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatAdapter(this, conversation);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(adapter.getItem(position));
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(input.getText().toString());
			}
		});
	}

	// Leaving or dissolving the group on its details screen ends its chat too.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so it never refreshes a screen
		// that is paused.
		EMChatManager.getInstance().registerEventListener(listener);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(listener);
	}

	// IM events may come on any thread.
	EMEventListener listener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	};

	private void refresh() {
		// Messages on screen count as read, so every refresh clears the conversation's unread
		// count.
		conversation.resetUnreadMsgCount();
		adapter.refresh();
		// Selects the last index, count - 1, so the newest message stays in view.
		listView.setSelection(adapter.getCount() - 1);
	}

	private void send(String text) {
		// Blank or whitespace-only text sends nothing and leaves the input as it is.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (group) {
			// Only groups need the chat type set; a one-to-one chat keeps the message's default
			// type.
			msg.setChatType(EMMessage.ChatType.GroupChat);
		}
		msg.addBody(new TextMessageBody(text));
		msg.setReceipt(toChatId);
		// The box is cleared before the send completes, so failed text is not put back; only the
		// toast reports the failure.
		input.setText("");
		EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, final String message) {
				// The send callback may run off the UI thread, so the toast is posted through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						AppUtil.showMToast(ChatActivity.this, getString(R.string.send_fail) + message);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void open(EMMessage msg) {
		// A file message of any kind opens the file viewer before the share check runs.
		if (msg.getBody() instanceof FileMessageBody) {
			startActivity(new Intent(this, ShowNormalFileActivity.class).putExtra("msgbody",
					(FileMessageBody) msg.getBody()));
			return;
		}
		// Any other message opens something only when it carries the isShare flag; tapping plain
		// text does nothing.
		if (!msg.getBooleanAttribute("isShare", false)) {
			return;
		}
		String type = msg.getStringAttribute("type", "");
		String id = msg.getStringAttribute("id", "");
		Intent intent = new Intent();
		// Type "1" opens an article, "2" a question and "3" an event, each keyed by id; any other
		// type, including the empty default, is ignored.
		if (type.equals("1")) {
			intent.setClass(this, Frag1_Info_Activity.class).putExtra("articleID", id);
		} else if (type.equals("2")) {
			intent.setClass(this, QuestionActivity.class).putExtra("QuestionID", id);
		} else if (type.equals("3")) {
			intent.setClass(this, EventDetailsActivity.class).putExtra("EventID", id);
		} else {
			return;
		}
		startActivity(intent);
	}
}
