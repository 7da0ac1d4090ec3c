/*
 * Tests copying and reciting scriptures against the server's Practice handler. That handler holds
 * each user's joined practices (mine) and their logged sessions. join writes a joined record
 * straight into the handler under the store lock, and mine reads a record back so tests can check
 * what the screens submitted. Screens are reached through myPractice or copyingCatalogue, list
 * rows are found by exact text with row and find, and confirm clicks through the app's yes/no
 * dialogs in the order they appear. In these tests, catalogue ids 1 and 2 show as copying rows and
 * id 3 as a reciting row.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Practice;
import backend.User;

import com.velnovia.BuddhaFriend.activity.BackGroundMusicActivity;
import com.velnovia.BuddhaFriend.activity.ChaoJingActivity;
import com.velnovia.BuddhaFriend.activity.Fx_GK_NianFoActivity;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/** The device has its storage card in. */
	@Before
	public void mountStorage() {
		// Runs before each test, so code that checks Environment's external storage state sees it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static Practice practice() {
		// The handler registered for this path is the Practice object that holds mine and
		// sessions.
		return (Practice) AppDriver.server().handler("feed/GetMyHomeworkData");
	}

	/** The row of a list that shows the text, once it shows. */
	static View row(final Activity a, final int listId, final String text) {
		// A one-element array lets the anonymous Callable hand its result back. Once a row matches
		// it is kept, which also ends the loop.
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

	/**
	 * Depth-first search for a TextView whose whole text equals the given one; EditText and Button
	 * count as TextViews, and substrings do not match.
	 */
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

	/** Waits for a shown dialog with the text and clicks its confirm button. */
	static void confirm(final String text) {
		final Dialog[] d = new Dialog[1];
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog x : ShadowDialog.getShownDialogs()) {
					// The last showing dialog that contains the text wins, and an earlier find is
					// kept when later dialogs do not match. The dialog found must have a
					// dialog_queren view.
					d[0] = x.isShowing() && find(x.getWindow().getDecorView(), text) ? x : d[0];
				}
				return d[0] != null;
			}
		});
		d[0].findViewById(R.id.dialog_queren).performClick();
	}

	static Practice.Mine join(User u, long sutra) {
		// The record is built and added while holding the store lock, as with every change these
		// tests make to server data.
		synchronized (AppDriver.server().store) {
			Practice.Mine m = new Practice.Mine();
			m.id = AppDriver.server().store.nextId();
			m.user = u.id;
			m.sutra = sutra;
			practice().mine.add(m);
			return m;
		}
	}

	/** Logs in and opens Me → 我的功课. */
	static Activity myPractice(String phone) {
		final Activity main = AppDriver.login(phone, "pw123456");
		main.findViewById(R.id.main_me_lay).performClick();
		// The Me tab is filled in after the click, so the test waits for its 我的功课 entry to exist
		// before pressing it.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.frag_me_myGK) != null;
			}
		});
		main.findViewById(R.id.frag_me_myGK).performClick();
		return AppDriver.next(main);
	}

	/** Starts the practice of the row that shows the text. */
	static Activity practise(Activity me, String rowText) {
		// The homework button inside the row starts the practice. row first waits for the row,
		// since the list loads from the server.
		row(me, R.id.mygongke_listview, rowText).findViewById(R.id.gk_m_homework).performClick();
		return AppDriver.next(me);
	}

	/** Types a line into a row of the copying board, touching it first as a user does. */
	static void type(Activity a, int row, String text) {
		ListView lv = (ListView) a.findViewById(R.id.online_listview);
		// getChildAt takes a child index, so the adapter position is shifted by the first visible
		// position; with the list at the top, row 1 is child 1.
		EditText e = (EditText) lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.online_input);
		// The touch is sent before the text is set, so the row's touch handling runs first, as
		// when a user taps the field.
		e.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		e.setText(text);
	}

	static void back(Activity a) {
		// onKeyDown is called on the activity directly, so its own back handling runs. In these
		// tests it asks whether to submit or opens a popup sheet.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Logs in and opens Find → 功课 → 在线抄经, the catalogue to join from. */
	static Activity copyingCatalogue(String phone) {
		final Activity main = AppDriver.login(phone, "pw123456");
		main.findViewById(R.id.main_find_lay).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.find_gklay) != null;
			}
		});
		main.findViewById(R.id.find_gklay).performClick();
		Activity gk = AppDriver.next(main);
		gk.findViewById(R.id.fx_gk_zxcj).performClick();
		return AppDriver.next(gk);
	}

	/**
	 * Joining from the catalogue asks for confirmation, after which the row's label changes. mine
	 * returns null when no record exists, so the last assertion also requires the join to have
	 * reached the server with catalogue id 2.
	 */
	@Test
	public void joinCopyingFromTheFindTab() throws Exception {
		final User u = AppDriver.newUser("13830000001", "pw123456", "抄经人");
		final Activity cj = copyingCatalogue("13830000001");
		assertTrue(cj instanceof ChaoJingActivity);
		View item = row(cj, R.id.chaojing_listview, "三皈依");
		assertTrue(find(item, "加入学习"));
		item.findViewById(R.id.find_foyoulay).performClick();
		confirm("加入学习？");
		row(cj, R.id.chaojing_listview, "已加入学习");
		assertEquals(2, mine(u, 2).sutra);
	}

	@Test
	public void aJoinedPracticeIsNotOfferedAgain() throws Exception {
		join(AppDriver.newUser("13830000006", "pw123456", "甲"), 2);
		View item = row(copyingCatalogue("13830000006"), R.id.chaojing_listview, "三皈依");
		assertTrue(find(item, "已加入学习"));
		// Counting shown dialogs before and after the click proves that a joined entry opens no
		// join prompt.
		int shown = ShadowDialog.getShownDialogs().size();
		item.findViewById(R.id.find_foyoulay).performClick();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void myPracticeShowsRowsAndStatisticsSummedFromSessions() throws Exception {
		User u = AppDriver.newUser("13830000002", "pw123456", "行者");
		join(u, 1);
		// The reciting record is given count 2, which its row must show as the number of times
		// practised.
		join(u, 3).count = 2;
		synchronized (AppDriver.server().store) {
			// Each triple is type, status and minutes. The two type 1 sessions total 45 + 30 = 75
			// minutes, which matches the expected 1.25 hours of copying. One of the two type 2
			// sessions has status 1, which matches the single recitation.
			for (int[] x : new int[][] { { 1, 0, 45 }, { 1, 1, 30 }, { 2, 1, 3 }, { 2, 0, 1 } }) {
				Practice.Session t = new Practice.Session();
				t.user = u.id;
				t.type = x[0];
				t.status = x[1];
				t.minutes = x[2];
				practice().sessions.add(t);
			}
		}
		final Activity me = myPractice("13830000002");
		View recite = row(me, R.id.mygongke_listview, "诵经\t\t心经");
		assertTrue(find(recite, "已修行次数2"));
		row(me, R.id.mygongke_listview, "抄经\t\t心经");
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(me).contains("你已经 诵经1遍，抄经1.25小时，总计功德22分");
			}
		});
	}

	@Test
	public void copyTwoLinesAndSubmitOnBack() throws Exception {
		User u = AppDriver.newUser("13830000003", "pw123456", "抄经人");
		Practice.Mine m = join(u, 1);
		final Activity cj = practise(myPractice("13830000003"), "抄经\t\t心经");
		// Opening a copying practice first asks whether to download it, after which the sheet's
		// first line appears as a row.
		confirm("是否下载该功课？");
		row(cj, R.id.online_listview, "观自在菩萨");
		type(cj, 0, "观自在菩萨");
		type(cj, 1, "行深般若波罗蜜多时");
		// Two typed rows submitted through the back prompt are stored as rows = 2 with completion
		// 28.57, which is 2/7 as a percentage rounded to two places.
		back(cj);
		confirm("提交");
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cj.isFinishing();
			}
		});
		synchronized (AppDriver.server().store) {
			assertEquals(2, m.rows);
			assertEquals("28.57", m.complete);
		}
	}

	@Test
	public void copyingResumesAtTheStoredRowAndFinishesAtHundred() throws Exception {
		User u = AppDriver.newUser("13830000004", "pw123456", "抄经人");
		Practice.Mine m = join(u, 2);
		// rows = 1 records one finished row, so the board reopens with the first line already
		// filled in and typing resumes at row 1.
		m.rows = 1;
		final Activity cj = practise(myPractice("13830000004"), "抄经\t\t三皈依");
		confirm("是否下载该功课？");
		View first = row(cj, R.id.online_listview, "自皈依佛");
		assertEquals("自皈依佛", ((EditText) first.findViewById(R.id.online_input)).getText().toString());
		type(cj, 1, "自皈依法");
		type(cj, 2, "自皈依僧");
		// Here back opens a popup sheet instead of a dialog. Its gk_dialog_gdym choice ends the
		// session, after which the record shows one completed pass and its row counter reset to 0.
		back(cj);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.gk_dialog_gdym).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cj.isFinishing();
			}
		});
		synchronized (AppDriver.server().store) {
			assertEquals(1, m.count);
			assertEquals(0, m.rows);
		}
	}

	@Test
	public void reciteWithLyricsAndBackgroundMusicThenResume() throws Exception {
		// Every media source reports a duration of 3000 ms and no preparation delay, so playback
		// can be driven by advancing the main looper's clock.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		User u = AppDriver.newUser("13830000005", "pw123456", "诵经人");
		Practice.Mine m = join(u, 3);
		Activity me = myPractice("13830000005");
		final Activity nf = practise(me, "诵经\t\t心经");
		confirm("是否需要背景音乐？");
		final Activity bg = AppDriver.next(nf);
		row(bg, R.id.background_listview, "清音.wav").findViewById(R.id.homework_isadd).performClick();
		confirm("确定下载？");
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bg.isFinishing();
			}
		});
		// Robolectric does not deliver the music screen's result to its caller, so its recorded
		// result code and intent are passed on by hand.
		shadowOf(nf).receiveResult(new Intent(nf, BackGroundMusicActivity.class), shadowOf(bg).getResultCode(),
				shadowOf(bg).getResultIntent());
		confirm("是否下载该功课？");
		confirm("是否下载经文？");
		final TextView lyric = (TextView) nf.findViewById(R.id.sj_lyric);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lyric.getText().toString().equals("观自在菩萨");
			}
		});
		nf.findViewById(R.id.fxgk_nf_music2).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("path")
				.endsWith("/backgroundmusic/清音.wav"));
		TextView start = (TextView) nf.findViewById(R.id.fxgk_nf_start);
		start.performClick();
		// Advancing the clock 1200 ms into playback moves the lyric from the first line to the
		// second. A second click on start pauses playback and relabels the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("行深般若波罗蜜多时", lyric.getText().toString());
		start.performClick();
		assertEquals("继续诵经", start.getText().toString());
		back(nf);
		confirm("提交");
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nf.isFinishing();
			}
		});
		synchronized (AppDriver.server().store) {
			assertEquals("40.00", m.complete);
		}
		// After result code 100 reaches the list screen, its summary is expected to show no
		// recitation, no copying time and a merit of 1.
		shadowOf(me).receiveResult(new Intent(me, Fx_GK_NianFoActivity.class), 100, null);
		final Activity list = me;
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(list).contains("你已经 诵经0遍，抄经0.00小时，总计功德1分");
			}
		});
		// The row now carries the stored progress 40.00. Reopening resumes from there: the timer
		// shows one second, and once started the lyric is on the second line.
		final Activity again = practise(me, "(用时0.0分钟；进度40.00)");
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) again.findViewById(R.id.fxgk_nf_time)).getText().toString().equals("00:00:01");
			}
		});
		again.findViewById(R.id.fxgk_nf_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("行深般若波罗蜜多时", ((TextView) again.findViewById(R.id.sj_lyric)).getText().toString());
	}

	/** The user's joined practice of that catalogue id, or null. */
	static Practice.Mine mine(User u, long sutra) {
		// Scans the records under the store lock and returns the first one for that user and
		// catalogue id.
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
