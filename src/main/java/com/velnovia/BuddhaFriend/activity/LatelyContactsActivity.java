/*
 * Lets the user share an item into one of the recent conversations. onCreate copies the item's
 * extras into fields and fills the list from ChatAllHistoryAdapter.recent(). The adapter reports
 * taps through the handler, and a tap opens ShareSixinUtil's dialog for that conversation, which
 * reports back on the same handler. The friend-list button passes every extra on to
 * ContactsActivity instead.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ChatAllHistoryAdapter;
import com.velnovia.BuddhaFriend.adapter.LatelyContactsAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.ShareSixinUtil;

import java.util.List;

/**
 * Sends a shared item (extras title, shareCenter, id, type, imageUrl) to a recent chat, newest
 * first, or passes it on to the full friend list.
 */
public class LatelyContactsActivity extends Activity {
	List<EMConversation> list;
	String imageUrl, title, shareCenter, id, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lately_contacts);
		imageUrl = getIntent().getStringExtra("imageUrl");
		title = getIntent().getStringExtra("title");
		shareCenter = getIntent().getStringExtra("shareCenter");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");

		// The handler field is initialised when the activity is constructed, before onCreate runs,
		// so it is ready when the adapter receives it.
		list = ChatAllHistoryAdapter.recent();
		((ListView) findViewById(R.id.lately_contacts_listview)).setAdapter(new LatelyContactsAdapter(list, this, handler));

		findViewById(R.id.lately_friendlist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// putExtras(getIntent()) copies all the share extras, so ContactsActivity receives
				// the same item.
				startActivityForResult(new Intent(LatelyContactsActivity.this, ContactsActivity.class)
						.putExtras(getIntent()), 100);
			}
		});
	}

	// what 1: a row was tapped (arg1 = position); 2 and 3: ShareSixinUtil's failure and success.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				EMConversation c = list.get(msg.arg1);
				// Group conversations are shared with chat type 2, and every other kind with 1.
				int chattype = c.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1;
				ShareSixinUtil.shareDialog(LatelyContactsActivity.this, c.getUserName(), imageUrl, title,
						shareCenter, id, type, handler, chattype);
			} else if (msg.what == 2) {
				AppUtil.showMToast(LatelyContactsActivity.this, "分享失败");
			} else if (msg.what == 3) {
				AppUtil.showMToast(LatelyContactsActivity.this, "分享成功");
			}
		}
	};

	// Coming back from the friend list ends this screen too.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for request 100, including a cancel, closes this screen.
		if (requestCode == 100) {
			finish();
		}
	}
}
