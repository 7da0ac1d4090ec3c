/*
 * Fills the screen from the QueryAllGroupBean passed as "groupinfo" and, on tap, sends an IM join
 * request on a background thread. A Handler created on the UI thread gets what 1 on success, shows
 * a toast and finishes, or what 2 with the exception message and enables the button again.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.ImEntity.QueryAllGroupBean;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.UrlUtil;

/**
 * A group the user has not joined (extra "groupinfo"): name, icon, owner, intro, and a button that
 * asks the group owner to let the user in.
 */
public class GroupSimpleDetailActivity extends Activity {
	QueryAllGroupBean group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashiqun_details);
		// The extra has to be present, because every view below reads from it.
		group = (QueryAllGroupBean) getIntent().getSerializableExtra("groupinfo");
		((TextView) findViewById(R.id.jq_name)).setText(group.getGroupName());
		((TextView) findViewById(R.id.jq_jieshao)).setText(group.getGroupDesc());
		((TextView) findViewById(R.id.dsq_details)).setText(
				getString(R.string.Group_of_Lord) + group.getNickName() + "  " + group.getGroupMembers() + "人");
		ImageView head = (ImageView) findViewById(R.id.jq_head);
		if (!TextUtils.isEmpty(group.getIcons())) {
			// The icon string is appended to UrlUtil.IMG_USR; when there is no icon, a built-in
			// group picture is used.
			HJRImageLoader.getInstance().loadImage(UrlUtil.IMG_USR + group.getIcons(), head, true, true);
		} else {
			head.setBackgroundResource(R.drawable.folv_quntubiao_03);
		}
		findViewById(R.id.jq_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled at once so repeated taps can't send several requests, and
				// only a failure turns it back on.
				v.setEnabled(false);
				apply();
			}
		});
	}

	private void apply() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					AppUtil.showMToast(GroupSimpleDetailActivity.this, getString(R.string.send_the_request_is));
					finish();
				} else {
					findViewById(R.id.jq_next).setEnabled(true);
					AppUtil.showMToast(GroupSimpleDetailActivity.this,
							getString(R.string.Failed_to_join_the_group_chat) + msg.obj);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					EMGroupManager.getInstance().applyJoinToGroup(group.getIMGroupID(),
							getString(R.string.Request_to_join));
					msg.what = 1;
				} catch (Exception e) {
					msg.what = 2;
					// The failure toast appends this message to the fixed failure text.
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
