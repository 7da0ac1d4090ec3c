/*
 * Runs two flows end to end against the loopback server, using the AppDriver and ImTest helpers.
 * In the first, a member opens the groups tab of "my circle", sees only the groups they joined,
 * and opens one as a group chat. In the second, a receiver taps a file message, which is
 * downloaded and handed to a viewer. Each flow first seeds the accounts, IM state and server
 * store, then drives the screens by clicking views and letting the main looper run.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.User;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.ImActivity.ShowNormalFileActivity;

/** My circle's groups tab, and a file message received in a chat. */
@RunWith(RobolectricTestRunner.class)
public class CircleAndFileTest {
	@Test
	public void myGroupsTabListsTheGroupsIJoinedAndOpensTheGroupChat() throws Exception {
		ImTest.master("13890000001", "Hui");
		User u = AppDriver.newUser("13890000002", "pw123456", "Uma");
		String joined = ImTest.createGroup("13890000001", "Lotus8901");
		// This second group gives the list something to leave out, so the later count of 1 shows
		// that only the joined group is listed.
		ImTest.createGroup("13890000001", "Other8901");
		EMGroupManager.getInstance().addUsersToGroup(joined, new String[] { u.imName });
		// Membership is recorded twice: in the IM group above, and here in the server store under
		// the same lock the server code is called with.
		synchronized (AppDriver.server().store) {
			ImTest.groups().groups.get(joined).members.add(u.id);
		}

		Activity main = AppDriver.login("13890000002", "pw123456");
		main.findViewById(R.id.main_me_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The "my" tab click above runs first, so the menu view exists when ImTest.clicked is
		// handed the main screen; AppDriver.next then waits for the screen that starts.
		Activity fy = AppDriver.next(ImTest.clicked(main, R.id.frag_me_myFY));
		fy.findViewById(R.id.myfoyou_qunliao_rela).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) fy.findViewById(R.id.ql_listview);
		list.performItemClick(ImTest.waitRow(list, "Lotus8901"), 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		Activity chat = AppDriver.next(fy);
		assertEquals(ChatActivity.class, chat.getClass());
		assertEquals(joined, chat.getIntent().getStringExtra("groupId"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.container_to_group).getVisibility());
	}

	@Test
	public void aFileMessageIsDownloadedAndOpened() throws Exception {
		User a = AppDriver.newUser("13890000011", "pw123456", "Amy");
		User b = AppDriver.newUser("13890000012", "pw123456", "Bo");
		ImTest.befriend(a, b);
		EMChatManager.getInstance().login(a.imName, a.imPass, ImTest.NOOP);
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.FILE);
		// The body points at a file under the replacement server's files directory, and the last
		// assertion reads that file back byte for byte.
		msg.addBody(new NormalFileMessageBody("xinjing.txt", AppDriver.server().url() + "/fifile/homework/xinjing.txt"));
		msg.setReceipt(b.imName);
		EMChatManager.getInstance().sendMessage(msg, ImTest.NOOP);

		Activity chat = ImTest.chatWith("13890000012", "Amy");
		ListView list = (ListView) chat.findViewById(R.id.list);
		list.performItemClick(ImTest.waitRow(list, "xinjing.txt"), 0, 0);
		final Activity show = AppDriver.next(chat);
		assertEquals(ShowNormalFileActivity.class, show.getClass());
		// The local path comes from the parcelled body the viewer screen was started with, so the
		// test checks the same copy the screen downloads to.
		final File local = new File(((FileMessageBody) show.getIntent().getParcelableExtra("msgbody")).getLocalUrl());
		final Intent[] view = new Intent[1];
		// The test waits for the viewer to start its ACTION_VIEW intent before it compares the
		// local file with the server's copy.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				view[0] = shadowOf(show).getNextStartedActivity();
				return view[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(Uri.fromFile(local), view[0].getData());
		assertArrayEquals(Files.readAllBytes(new File(AppDriver.server().files, "homework/xinjing.txt").toPath()),
				Files.readAllBytes(local.toPath()));
	}
}
