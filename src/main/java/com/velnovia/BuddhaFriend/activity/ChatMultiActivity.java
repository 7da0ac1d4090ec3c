/*
 * Shows the group chat screen's title bar: the left area closes the activity and the right area
 * opens SetMultiActivity. initView looks up both views and must run before setMContent, which
 * registers this activity as their click listener.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ChatAdapter;

public class ChatMultiActivity extends Activity implements View.OnClickListener {

	private ListView mListView;

	private EditText mEditTextContent;

	private TextView chat_sendBtn;

	private ChatAdapter adapter;

	private TextView chat_top_center;

	RelativeLayout chatmulti_top_lright;
	LinearLayout chatmulti_top_left;
	RelativeLayout chat_top_lright; //未使用的变量
	Intent intent;
	private String toName; //未使用的变量
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_multi);
		initView();
		setMContent();
		
		
	}

	public void initView() {
		chatmulti_top_lright = (RelativeLayout) findViewById(R.id.chatmulti_top_lright);
		chatmulti_top_left = (LinearLayout) findViewById(R.id.chatmulti_top_left);
	}

	public void setMContent() {
		chatmulti_top_lright.setOnClickListener(this);
		chatmulti_top_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Only the two title-bar views are registered, so any
		// other id falls through to default.
		switch (v.getId()) {
		case R.id.chatmulti_top_left:
			finish();
			break;
		case R.id.chatmulti_top_lright:
			// Each click builds a new Intent and keeps it in the intent field before starting the
			// settings screen.
			intent = new Intent(ChatMultiActivity.this, SetMultiActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
