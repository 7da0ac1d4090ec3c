/*
 * Drives the app's instant-messaging screens end to end under Robolectric, checking each outcome
 * in the IM SDK managers and in the in-memory store reached through AppDriver.server(). Each test
 * creates users with AppDriver, logs in as one of them, opens or follows activities, taps real
 * views, and then asserts on views, toasts, dialogs and stored data. The helpers build on one
 * another: friends opens the friend list; request and tapAdd use its add screen; answer works the
 * notice screen; masterGroups, createGroup and details reach the group screens. Every wait goes
 * through until, and each write to user or group data here holds the store's lock.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.IMGroups;
import backend.User;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.velnovia.BuddhaFriend.ImActivity.ImFriendActivity;
import com.velnovia.BuddhaFriend.ImActivity.SystemNotifiActivity;

/**
 * Robolectric's runner supplies the Android framework and the shadows used below for toasts,
 * dialogs, started intents and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
	/** Row i of a list, built by its adapter (its click listeners are the real ones). */
	static View row(ListView list, int i) {
		// A null convertView asks the adapter to build the row anew, so this works even before the
		// ListView has laid anything out; the result may differ from the view actually on screen,
		// which is why shownRow exists.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * All waiting in this class funnels through here, so the timing rules are whatever
	 * AppDriver.waitFor applies to the condition.
	 */
	static void until(Callable<Boolean> c) {
		AppDriver.waitFor(c);
	}

	/**
	 * Login comes before launch, so the friend list opens under that account's session; every test
	 * account shares this password.
	 */
	static Activity friends(String phone) {
		AppDriver.login(phone, "pw123456");
		return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ImFriendActivity.class));
	}

	/** Searches a login name on AddImFriendActivity (from the friends list) and taps "add" on the first hit. */
	static void request(String fromPhone, final String toPhone) {
		// clicked hands back the friend list itself, so AppDriver.next receives the screen whose
		// add button was just tapped and yields the add screen that tap led to.
		Activity add = AppDriver.next(clicked(friends(fromPhone), R.id.add_fovlfriend));
		((EditText) add.findViewById(R.id.query)).setText(toPhone);
		add.findViewById(R.id.query_bnt).performClick();
		final ListView list = (ListView) add.findViewById(R.id.imfriend_listview);
		// A full login name is expected to match exactly one user; zero or several hits keep this
		// wait from ever passing.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		row(list, 0).findViewById(R.id.add_imf_bnt).performClick();
		// Completion is taken to be any toast at all, so a toast left over from an earlier step
		// passes at once; that is why a later test resets the toasts before its second request.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	/**
	 * Returns the same activity so the call can be nested inside AppDriver.next.
	 */
	static Activity clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	/** Opens the notices and answers the newest invitation. */
	static View answer(String phone, final String name, int button) {
		// Logs in as the receiver, waits for the notice row that shows the sender's nick (such as
		// "@Amy"), opens its dialog and presses the given button, either R.id.im_accept or
		// R.id.im_refuse.
		AppDriver.login(phone, "pw123456");
		Activity notices = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SystemNotifiActivity.class));
		final ListView list = (ListView) notices.findViewById(R.id.system_listview);
		View row = waitRow(list, name);
		row.findViewById(R.id.system_relat).performClick();
		// No wait sits between the row click and this read, so the dialog must be shown
		// synchronously by the click.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		// Returns the adapter-built row so callers can watch its state view change after the
		// answer.
		return row;
	}

	/** The first row of a list that shows the text (built by its adapter), or null. */
	static View rowWith(ListView list, String text) {
		// The adapter is checked again on each pass; while it is still null the method returns
		// null, which lets waitRow keep polling until the list is filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			// Matching is exact per text view, because List.contains compares whole strings: "Bo"
			// matches a row showing "Bo" but not one showing only "Bob". A row that is not a
			// ViewGroup is never returned.
			if (v instanceof android.view.ViewGroup && textsOf(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Collects texts depth-first, parent before children; subclasses of TextView such as Button
	 * and EditText count too, and empty texts are added as "".
	 */
	static java.util.List<String> textsOf(View v) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static View waitRow(final ListView list, final String text) {
		// The one-element array lets the anonymous Callable pass the found row out, since captured
		// locals must be final.
		final View[] found = new View[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = rowWith(list, text);
				return found[0] != null;
			}
		});
		// Holds the row from the poll that ended the wait.
		return found[0];
	}

	/** Makes two users friends in the IM and on the server (set-up for the later jobs). */
	static void befriend(User a, User b) throws Exception {
		// The invitation is sent while logged in as a and accepted while logged in as b, so the IM
		// session is left as b; callers log in again before acting as anyone else.
		EMChatManager im = EMChatManager.getInstance();
		im.login(a.imName, a.imPass, NOOP);
		EMContactManager.getInstance().addContact(b.imName, "");
		im.login(b.imName, b.imPass, NOOP);
		im.acceptInvitation(a.imName);
		// The server side is written straight into the store, skipping the app's screens, so both
		// friend lists match the IM contacts.
		synchronized (AppDriver.server().store) {
			a.friends.add(b.id);
			b.friends.add(a.id);
		}
	}

	/**
	 * Success, errors and progress are all ignored; a failing SDK call shows up only through the
	 * assertions that follow.
	 */
	static final EMCallBack NOOP = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	};

	/**
	 * Evaluates the condition under the store's lock, so lists are not read while the server is
	 * changing them.
	 */
	static boolean holds(Callable<Boolean> c) throws Exception {
		synchronized (AppDriver.server().store) {
			return c.call();
		}
	}

	@Test
	public void friendRequestIsAnsweredThenBothAreFriends() throws Exception {
		final User a = AppDriver.newUser("13850000001", "pw123456", "Amy");
		final User b = AppDriver.newUser("13850000002", "pw123456", "Bo");
		request("13850000001", "13850000002");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_successful),
				ShadowToast.getTextOfLatestToast());
		// Sending alone must not make the two friends; that happens only after the receiver
		// accepts.
		assertFalse(a.friends.contains(b.id));

		answer("13850000002", "@Amy", R.id.im_accept);
		until(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (AppDriver.server().store) {
					return a.friends.contains(b.id) && b.friends.contains(a.id);
				}
			}
		});
		// Read from the IM SDK's contact names, so the acceptance must reach the IM as well as the
		// server.
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains(a.imName));
	}

	@Test
	public void friendsListShowsAFriendAndDeletesIt() throws Exception {
		final User a = AppDriver.newUser("13850000011", "pw123456", "Amy");
		final User b = AppDriver.newUser("13850000012", "pw123456", "Bo");
		befriend(a, b);
		Activity list = friends("13850000011");
		View bo = waitRow((ListView) list.findViewById(R.id.im_friend_list), "Bo");
		// For the nick "Bo" the row's index letter is expected to be "B".
		assertEquals("B", ((TextView) bo.findViewById(R.id.im_item_char)).getText().toString());
		bo.findViewById(R.id.friend_delete).performClick();
		// The server check holds the store's lock through holds, while the IM contact check runs
		// outside it; both must show the removal.
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return holds(new Callable<Boolean>() {
					public Boolean call() {
						return !a.friends.contains(b.id) && !b.friends.contains(a.id);
					}
				}) && !EMContactManager.getInstance().getContactUserNames().contains(b.imName);
			}
		});
	}

	static Activity chatWith(String phone, String nick) {
		Activity list = friends(phone);
		// Taps the friend row's im_item_lin and returns the chat screen opened from the list.
		waitRow((ListView) list.findViewById(R.id.im_friend_list), nick).findViewById(R.id.im_item_lin).performClick();
		return AppDriver.next(list);
	}

	static void say(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void chatGoesBothWaysAndOnlyToTheReceiver() throws Exception {
		User a = AppDriver.newUser("13850000021", "pw123456", "Amy");
		User b = AppDriver.newUser("13850000022", "pw123456", "Bo");
		User c = AppDriver.newUser("13850000023", "pw123456", "Cy");
		befriend(a, b);
		// The sender's chat is opened first; the receiver then opens the chat from its own friend
		// list.
		say(chatWith("13850000021", "Bo"), "hello Bo");
		Activity chat = chatWith("13850000022", "Amy");
		assertEquals("Amy", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		// The received message row is found by the sender's nick and must also carry the message
		// text.
		assertTrue(textsOf(waitRow((ListView) chat.findViewById(R.id.list), "Amy")).contains("hello Bo"));
		say(chat, "hi Amy");
		waitRow((ListView) chatWith("13850000021", "Bo").findViewById(R.id.list), "hi Amy");
		// A third user who took part in neither chat must have no conversations at all.
		EMChatManager.getInstance().login(c.imName, c.imPass, NOOP);
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
	}

	static IMGroups groups() {
		// The handler behind the "user/SearchIMGroup" route holds the server's group map; its keys
		// are the IDs that EMGroupManager.getGroup accepts.
		return (IMGroups) AppDriver.server().handler("user/SearchIMGroup");
	}

	static Activity masterGroups(String phone) {
		// The group list is reached from the friend list's im_friend_dashiqun button.
		return AppDriver.next(clicked(friends(phone), R.id.im_friend_dashiqun));
	}

	/** A master creates a group through DaShiQunActivity's "+"; returns its IM group id. */
	static String createGroup(String phone, final String name) throws Exception {
		return createGroup(phone, name, null);
	}

	/** With an icon file: picked (SetbgActivity's result), cropped (CropImageActivity's result), then uploaded. */
	static String createGroup(String phone, final String name, java.io.File icon) throws Exception {
		Activity create = AppDriver.next(clicked(masterGroups(phone), R.id.newcreate_qun));
		if (icon != null) {
			// The picker's result must be delivered before the crop intent is read, since the crop
			// screen is only started in answer to that result; request code 10 and the
			// "intent_selected_picture" extra are what the create screen gets back.
			Intent pick = shadowOf(clicked(create, R.id.iv_avatar)).getNextStartedActivity();
			shadowOf(create).receiveResult(pick, 10, new Intent().putExtra("intent_selected_picture", icon.getPath()));
			Intent crop = shadowOf(create).getNextStartedActivity();
			shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", icon.getPath()));
		}
		((EditText) create.findViewById(R.id.qun_name)).setText(name);
		((EditText) create.findViewById(R.id.edit_note)).setText("about " + name);
		// The create screen finishing is what marks the server call as done.
		final Activity done = clicked(create, R.id.btn_ok);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return done.isFinishing();
			}
		});
		synchronized (AppDriver.server().store) {
			// Returns the first group in map order whose name matches; with no match the test
			// fails with an AssertionError.
			for (String id : groups().groups.keySet()) {
				if (groups().groups.get(id).name.equals(name)) {
					return id;
				}
			}
		}
		throw new AssertionError("no group " + name);
	}

	static boolean member(final String groupId, final User u) throws Exception {
		return holds(new Callable<Boolean>() {
			public Boolean call() {
				// The server side checks the user's ID and the IM side checks the IM name; both
				// must agree, and the server check runs first, so a missing group stops before the
				// IM lookup.
				return groups().groups.containsKey(groupId) && groups().groups.get(groupId).members.contains(u.id);
			}
		}) && EMGroupManager.getInstance().getGroup(groupId) != null
				&& EMGroupManager.getInstance().getGroup(groupId).getMembers().contains(u.imName);
	}

	static User master(String phone, String name) throws Exception {
		User m = AppDriver.newUser(phone, "pw123456", name);
		synchronized (AppDriver.server().store) {
			// Type "2" and a Buddhist name are set under the lock; the group tests create groups
			// only through users made here.
			m.type = "2";
			m.buddhistName = name;
		}
		return m;
	}

	@Test
	public void aMastersGroupIsFoundAndJoinedOnceTheOwnerApproves() throws Exception {
		master("13850000031", "Yuan");
		final User u = AppDriver.newUser("13850000032", "pw123456", "Uma");
		java.io.File icon = java.io.File.createTempFile("icon", ".png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(icon);
		// An 8 by 8 PNG gives the create flow a real image file to crop and upload.
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final String id = createGroup("13850000031", "Lotus31", icon);
		// The group's icons value must be a key of the server's image map, so the upload and the
		// group record point at the same image.
		assertTrue(AppDriver.server().images.containsKey(groups().groups.get(id).icons));
		View row = waitRow((ListView) masterGroups("13850000032").findViewById(R.id.dashiqun_listview), "Lotus31");
		// Before approval the row shows one status text; after approval it must show a different
		// one.
		assertTrue(textsOf(row).contains("未加入"));
		row.findViewById(R.id.dashiqun_main).performClick();
		// The row's context is taken as the group list activity, so AppDriver.next returns the
		// screen its click opened, whose jq_next sends the join request.
		final Activity apply = clicked(AppDriver.next((Activity) row.getContext()), R.id.jq_next);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return apply.isFinishing();
			}
		});
		// Applying alone must not add the user on either side.
		assertFalse(member(id, u));

		answer("13850000031", "@Uma", R.id.im_accept);
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return member(id, u);
			}
		});
		row = waitRow((ListView) masterGroups("13850000032").findViewById(R.id.dashiqun_listview), "Lotus31");
		assertTrue(textsOf(row).contains("已加入"));
		row.findViewById(R.id.dashiqun_main).performClick();
		Activity chat = AppDriver.next((Activity) row.getContext());
		// Only a member's group chat shows the link to the group details.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.container_to_group).getVisibility());
	}

	/**
	 * Returns the first view whose text equals the label, in depth-first order, so a button can be
	 * found by its label.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The group's details screen, from the group chat opened in DaShiQunActivity. */
	static Activity details(String phone, String name) {
		View row = waitRow((ListView) masterGroups(phone).findViewById(R.id.dashiqun_listview), name);
		row.findViewById(R.id.dashiqun_main).performClick();
		Activity chat = AppDriver.next((Activity) row.getContext());
		// The details screen counts as ready once its member grid has an adapter.
		final Activity d = AppDriver.next(clicked(chat, R.id.container_to_group));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.GridView) d.findViewById(R.id.gridview)).getAdapter() != null;
			}
		});
		return d;
	}

	static void waitGone(final Activity a) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void groupDetailsEditKickLeaveAndOnlyTheOwnerDissolves() throws Exception {
		User m = master("13850000041", "Hui");
		final User u = AppDriver.newUser("13850000042", "pw123456", "Uma");
		final User w = AppDriver.newUser("13850000043", "pw123456", "Wen");
		final User f = AppDriver.newUser("13850000044", "pw123456", "Fay");
		// The owner and Fay become friends first so Fay appears in the friend picker opened from
		// the grid.
		befriend(m, f);
		final String id = createGroup("13850000041", "Lotus41");
		EMChatManager.getInstance().login(m.imName, m.imPass, NOOP);
		// Members are added on both sides directly, so the grid starts with the owner, Uma and
		// Wen.
		EMGroupManager.getInstance().addUsersToGroup(id, new String[] { u.imName, w.imName });
		synchronized (AppDriver.server().store) {
			groups().groups.get(id).members.add(u.id);
			groups().groups.get(id).members.add(w.id);
		}

		final Activity d = details("13850000041", "Lotus41");
		final Activity edit = AppDriver.next(clicked(d, R.id.rl_change_group_name));
		((EditText) edit.findViewById(R.id.edittext)).setText("Lotus41b");
		withText(edit.getWindow().getDecorView(), "保存").performClick();
		waitGone(edit);
		assertEquals("Lotus41b", groups().groups.get(id).name);

		android.widget.GridView grid = (android.widget.GridView) d.findViewById(R.id.gridview);
		// With those three members the grid shows four cells, and the last, index 3, starts the
		// friend picker; after Fay joins there are five.
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Intent pick = shadowOf(d).getNextStartedActivity();
		Activity picker = AppDriver.launch(pick);
		ListView friends = (ListView) picker.findViewById(R.id.list);
		friends.performItemClick(waitRow(friends, "Fay"), 0, 0);
		withText(picker.getWindow().getDecorView(), "确定").performClick();
		// The picker's result code and intent are fed back to the details screen, as the framework
		// would deliver them.
		shadowOf(d).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return member(id, f);
			}
		});
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.GridView) d.findViewById(R.id.gridview)).getAdapter().getCount() == 5;
			}
		});
		// The test expects cell 1 to be Uma; confirming the alert must remove her from both the
		// server and the IM group.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !member(id, u) && !holds(new Callable<Boolean>() {
					public Boolean call() {
						return EMGroupManager.getInstance().getGroup(id).getMembers().contains(u.imName);
					}
				});
			}
		});

		Activity wd = details("13850000043", "Lotus41b");
		// A non-owner has no dissolve button.
		assertEquals(View.GONE, wd.findViewById(R.id.btn_exitdel_grp).getVisibility());
		// Calls the dissolve request directly as Wen; the test expects status "0", and the group
		// still exists for Wen's exit that follows.
		assertEquals("0", com.velnovia.BuddhaFriend.util.JsonUtil.jiesanGroup(0, w.id, (MyApplication) wd.getApplication(), id)
				.getResponseParams().getStatus());
		waitGone(clicked(wd, R.id.btn_exit_grp));
		assertFalse(member(id, w));

		// The owner's button must remove the group from the server map and from the IM SDK.
		waitGone(clicked(details("13850000041", "Lotus41b"), R.id.btn_exitdel_grp));
		assertFalse(groups().groups.containsKey(id));
		assertEquals(null, EMGroupManager.getInstance().getGroup(id));
	}

	static Activity lately() {
		// The extras describe the shared post; its title and text reappear in the chat bubble, and
		// the id comes back as "articleID" when the bubble is tapped.
		return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), com.velnovia.BuddhaFriend.activity.LatelyContactsActivity.class)
				.putExtra("title", "T51").putExtra("shareCenter", "C51").putExtra("id", "51").putExtra("type", "1")
				.putExtra("imageUrl", "p51.jpg"));
	}

	static void send(final String toast) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.share_sixin_send) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sixin_send).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for this exact toast text.
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The reset keeps this toast from satisfying the next send's wait before that send has
		// finished.
		ShadowToast.reset();
	}

	@Test
	public void aPostIsSharedPrivatelyToAFriendAndToAGroup() throws Exception {
		User m = master("13850000051", "Hui");
		User a = AppDriver.newUser("13850000052", "pw123456", "Amy");
		befriend(m, a);
		String id = createGroup("13850000051", "Lotus51");
		EMGroupManager.getInstance().addUsersToGroup(id, new String[] { a.imName });
		synchronized (AppDriver.server().store) {
			groups().groups.get(id).members.add(a.id);
		}

		AppDriver.login("13850000052", "pw123456");
		Activity contacts = AppDriver.next(clicked(lately(), R.id.lately_friendlist));
		waitRow((ListView) contacts.findViewById(R.id.contacts_listview), "Hui").findViewById(R.id.im_item_lin).performClick();
		send("分享成功");
		Activity again = lately();
		ListView recent = (ListView) again.findViewById(R.id.lately_contacts_listview);
		waitRow(recent, "13850000051");
		// After one share the recent list must hold just the one contact it went to.
		assertEquals(1, recent.getAdapter().getCount());
		// From the contacts screen, contacts_friendlist leads to the screen that lists the user's
		// groups.
		Activity mine = AppDriver.next(clicked(AppDriver.next(clicked(again, R.id.lately_friendlist)), R.id.contacts_friendlist));
		ListView groupList = (ListView) mine.findViewById(R.id.myGroup_listview);
		View row = waitRow(groupList, "Lotus51");
		groupList.performItemClick(row, 0, 0);
		send("分享成功");

		Activity chat = chatWith("13850000051", "Amy");
		ListView chatList = (ListView) chat.findViewById(R.id.list);
		View bubble = waitRow(chatList, "T51");
		assertTrue(textsOf(bubble).contains("C51"));
		// Passes the last position, which the test takes to be the shared post, the newest
		// message.
		chatList.performItemClick(bubble, chatList.getAdapter().getCount() - 1, 0);
		Intent post = shadowOf(chat).getNextStartedActivity();
		assertEquals(com.velnovia.BuddhaFriend.activity.Frag1_Info_Activity.class.getName(), post.getComponent().getClassName());
		assertEquals("51", post.getStringExtra("articleID"));
		row = waitRow((ListView) masterGroups("13850000051").findViewById(R.id.dashiqun_listview), "Lotus51");
		row.findViewById(R.id.dashiqun_main).performClick();
		Activity group = AppDriver.next((Activity) row.getContext());
		// The same post must also appear in the group chat.
		bubble = waitRow((ListView) group.findViewById(R.id.list), "T51");
		assertTrue(textsOf(bubble).contains("C51"));
	}

	@Test
	public void requestsNeedAnAnswerAndSelfOrBlockedUsersAreNotAdded() throws Exception {
		final User a = AppDriver.newUser("13850000061", "pw123456", "Amy");
		final User b = AppDriver.newUser("13850000062", "pw123456", "Bo");
		User c = AppDriver.newUser("13850000063", "pw123456", "Cy");
		User d = AppDriver.newUser("13850000064", "pw123456", "Dee");
		request("13850000061", "13850000062");
		// Refusing must set the notice row's state text to the refused label.
		final TextView state = (TextView) answer("13850000062", "@Amy", R.id.im_refuse).findViewById(R.id.user_state);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return state.getText().toString().equals("已拒绝");
			}
		});
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains(a.imName));
		assertFalse(a.friends.contains(b.id));
		AppDriver.login("13850000061", "pw123456");
		Activity notices = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SystemNotifiActivity.class));
		// The requester gets a notice from the refuser carrying the refusal text.
		assertTrue(textsOf(waitRow((ListView) notices.findViewById(R.id.system_listview), "@Bo")).contains("对方拒绝您的好友请求"));

		befriend(a, c);
		EMChatManager.getInstance().login(a.imName, a.imPass, NOOP);
		// a is befriended with c and then blacklists both c and d, so that adding c and a request
		// from d can each be checked.
		EMContactManager.getInstance().addUserToBlackList(c.imName, true);
		EMContactManager.getInstance().addUserToBlackList(d.imName, true);
		// Searching one's own number must show the "not add myself" message.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_add_myself), tapAdd("13850000061", "13850000061"));
		assertTrue(tapAdd("13850000061", "13850000063").contains("被拉黑"));
		ShadowToast.reset();
		// d's request to a user who blacklisted d must end in a toast that starts with the failure
		// text.
		request("13850000064", "13850000061");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
				RuntimeEnvironment.getApplication().getString(R.string.Request_add_buddy_failure)));
	}

	/** The row that the list itself shows with the text. */
	static View shownRow(ListView list, String text) {
		// Unlike rowWith, reads the views the list has laid out, so enabled state and clicks apply
		// to what is on screen; the index is a child index, not an adapter position.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (textsOf(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aRequestCanBeAnsweredAgainAfterACancelOrAFailureAndReusedRowsKeepNoOldState() throws Exception {
		AppDriver.newUser("13850000081", "pw123456", "Amy");
		AppDriver.newUser("13850000082", "pw123456", "Bo");
		User c = AppDriver.newUser("13850000083", "pw123456", "Cy");
		request("13850000081", "13850000082");
		request("13850000083", "13850000082");
		View amy = answer("13850000082", "@Amy", R.id.im_accept);
		final TextView state = (TextView) amy.findViewById(R.id.user_state);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.VISIBLE;
			}
		});
		ListView list = (ListView) ((Activity) amy.getContext()).findViewById(R.id.system_listview);
		// Both positions default to 0, and the loop keeps the last row that matches each nick.
		int pending = 0, agreed = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			java.util.List<String> texts = textsOf(row(list, i));
			pending = texts.contains("@Cy") ? i : pending;
			agreed = texts.contains("@Amy") ? i : agreed;
		}
		// The accepted row is passed as convertView for the pending row, and a reused row must not
		// keep the accepted state view shown.
		View reused = list.getAdapter().getView(pending, list.getAdapter().getView(agreed, null, list), list);
		assertEquals(View.INVISIBLE, reused.findViewById(R.id.user_state).getVisibility());
		Dialog shown = ShadowDialog.getLatestDialog();
		// Clicking an already answered row must not open a new dialog, so the latest dialog stays
		// the same object.
		list.getAdapter().getView(agreed, reused, list).findViewById(R.id.system_relat).performClick();
		assertTrue(ShadowDialog.getLatestDialog() == shown);

		shownRow(list, "@Cy").performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Idling the main looper lets any work posted by the cancel run before the row's enabled
		// state is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shownRow(list, "@Cy").isEnabled());
		// Accepting through the SDK first makes the app's own accept fail; the row must stay
		// enabled afterwards so it can be answered again.
		EMChatManager.getInstance().acceptInvitation(c.imName);
		shownRow(list, "@Cy").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.im_accept).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("同意失败：");
			}
		});
		assertTrue(shownRow(list, "@Cy").isEnabled());
	}

	@Test
	public void aSearchWithoutHitsEmptiesTheEarlierHits() throws Exception {
		AppDriver.newUser("13850000091", "pw123456", "Ann");
		AppDriver.newUser("13850000092", "pw123456", "Ben");
		Activity add = AppDriver.next(clicked(friends("13850000091"), R.id.add_fovlfriend));
		final ListView list = (ListView) add.findViewById(R.id.imfriend_listview);
		((EditText) add.findViewById(R.id.query)).setText("13850000092");
		add.findViewById(R.id.query_bnt).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() == 1;
			}
		});
		((EditText) add.findViewById(R.id.query)).setText("13859999999");
		add.findViewById(R.id.query_bnt).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "没有该用户数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A search with no hits must also clear the earlier hit.
		assertEquals(0, list.getCount());
	}

	/** Taps "add" on a search hit and returns the message of the alert it opens. */
	static String tapAdd(String fromPhone, String toPhone) {
		Activity add = AppDriver.next(clicked(friends(fromPhone), R.id.add_fovlfriend));
		((EditText) add.findViewById(R.id.query)).setText(toPhone);
		add.findViewById(R.id.query_bnt).performClick();
		final ListView list = (ListView) add.findViewById(R.id.imfriend_listview);
		// Waits only for an adapter, not a hit count, since the add tap is expected to open an
		// alert rather than send anything.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		row(list, 0).findViewById(R.id.add_imf_bnt).performClick();
		// The alert screen started by the tap carries its text in the "msg" extra.
		return AppDriver.next(add).getIntent().getStringExtra("msg");
	}

	/** ChatAllHistoryAdapter waits for the Messages tab; here it is hosted in a plain screen. */
	@Test
	public void recentConversationsShowTheLastMessageAndUnreadCount() throws Exception {
		User a = AppDriver.newUser("13850000071", "pw123456", "Amy");
		User b = AppDriver.newUser("13850000072", "pw123456", "Bo");
		befriend(a, b);
		say(chatWith("13850000071", "Bo"), "first");
		// Each message is sent from a freshly opened chat, so the receiver should count two unread
		// messages.
		say(chatWith("13850000071", "Bo"), "second");
		AppDriver.login("13850000072", "pw123456");
		// A bare activity hosts the adapter so its rows are laid out by a real ListView.
		Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		final ListView list = new ListView(host);
		host.setContentView(list);
		final com.velnovia.BuddhaFriend.adapter.ChatAllHistoryAdapter adapter = new com.velnovia.BuddhaFriend.adapter.ChatAllHistoryAdapter(host);
		list.setAdapter(adapter);
		adapter.refresh();
		// The shown row changes from the IM id to the nick once the profile arrives.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0
						&& "Amy".equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
			}
		});
		// Reads the laid-out row, the one whose name view was just awaited.
		View row = list.getChildAt(0);
		assertEquals("second", ((TextView) row.findViewById(R.id.message)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
		row.performClick();
		Activity chat = AppDriver.next(host);
		// Tapping the row opens the chat with the sender's IM name as "userId".
		assertEquals(a.imName, chat.getIntent().getStringExtra("userId"));
		adapter.refresh();
		// After the chat has been opened and the list refreshed, the unread counter is hidden.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.unread_msg_number).getVisibility());
	}
}
