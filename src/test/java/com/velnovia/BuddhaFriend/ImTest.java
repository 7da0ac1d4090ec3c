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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import com.easemob.chat.EMContactManager;
import com.velnovia.BuddhaFriend.ImActivity.ImFriendActivity;
import com.velnovia.BuddhaFriend.ImActivity.SystemNotifiActivity;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
	/** Row i of a list, built by its adapter (its click listeners are the real ones). */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static void until(Callable<Boolean> c) {
		AppDriver.waitFor(c);
	}

	static Activity friends(String phone) {
		AppDriver.login(phone, "pw123456");
		return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ImFriendActivity.class));
	}

	/** Searches a login name on AddImFriendActivity (from the friends list) and taps "add" on the first hit. */
	static void request(String fromPhone, final String toPhone) {
		Activity add = AppDriver.next(clicked(friends(fromPhone), R.id.add_fovlfriend));
		((EditText) add.findViewById(R.id.query)).setText(toPhone);
		add.findViewById(R.id.query_bnt).performClick();
		final ListView list = (ListView) add.findViewById(R.id.imfriend_listview);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		row(list, 0).findViewById(R.id.add_imf_bnt).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	static Activity clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	/** Opens the notices and answers the newest invitation. */
	static Activity answer(String phone, int button) {
		AppDriver.login(phone, "pw123456");
		Activity notices = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SystemNotifiActivity.class));
		final ListView list = (ListView) notices.findViewById(R.id.system_listview);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 1 && ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString().startsWith("@A");
			}
		});
		row(list, 1).findViewById(R.id.system_relat).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		return notices;
	}

	@Test
	public void friendRequestIsAnsweredThenBothAreFriends() throws Exception {
		final User a = AppDriver.newUser("13850000001", "pw123456", "Amy");
		final User b = AppDriver.newUser("13850000002", "pw123456", "Bo");
		request("13850000001", "13850000002");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_successful),
				ShadowToast.getTextOfLatestToast());
		assertFalse(a.friends.contains(b.id));

		answer("13850000002", R.id.im_accept);
		until(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (AppDriver.server().store) {
					return a.friends.contains(b.id) && b.friends.contains(a.id);
				}
			}
		});
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains(a.imName));
	}
}
