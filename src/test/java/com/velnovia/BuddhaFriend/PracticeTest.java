package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Practice;
import backend.User;

import com.velnovia.BuddhaFriend.activity.ChaoJingActivity;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	static Practice practice() {
		return (Practice) AppDriver.server().handler("feed/GetMyHomeworkData");
	}

	/** The row of a list that shows the text, once it shows. */
	static View row(final Activity a, final int listId, final String text) {
		final View[] found = new View[1];
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup list = (ViewGroup) a.findViewById(listId);
				for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
					found[0] = find(list.getChildAt(i), text) ? list.getChildAt(i) : null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	static boolean find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (find(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_queren).performClick();
	}

	@Test
	public void joinCopyingFromTheFindTab() throws Exception {
		final User u = AppDriver.newUser("13830000001", "pw123456", "抄经人");
		Activity main = AppDriver.login("13830000001", "pw123456");
		main.findViewById(R.id.main_find_lay).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.find_gklay) != null;
			}
		});
		main.findViewById(R.id.find_gklay).performClick();
		Activity gk = AppDriver.next(main);
		gk.findViewById(R.id.fx_gk_zxcj).performClick();
		final Activity cj = AppDriver.next(gk);
		assertTrue(cj instanceof ChaoJingActivity);
		View item = row(cj, R.id.chaojing_listview, "三皈依");
		assertTrue(find(item, "加入学习"));
		item.findViewById(R.id.find_foyoulay).performClick();
		confirm();
		row(cj, R.id.chaojing_listview, "已加入学习");
		assertEquals(2, mine(u, 2).sutra);
	}

	/** The user's joined practice of that catalogue id, or null. */
	static Practice.Mine mine(User u, long sutra) {
		synchronized (AppDriver.server().store) {
			for (Practice.Mine m : practice().mine) {
				if (m.user == u.id && m.sutra == sutra) {
					return m;
				}
			}
		}
		return null;
	}
}
