package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Events;
import backend.User;

import com.velnovia.BuddhaFriend.activity.FaQiEventActivity;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	static Events events() {
		return (Events) AppDriver.server().handler("feed/AddEvent");
	}

	static User master(String phone) throws Exception {
		User u = AppDriver.newUser(phone, "pw123456", "n" + phone);
		synchronized (AppDriver.server().store) {
			u.type = "2";
			u.buddhistName = "师" + phone.substring(8);
		}
		return u;
	}

	/** The device's picture store as SelectPictureActivity queries it: one picture. */
	public static class Pictures extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
			MatrixCursor m = new MatrixCursor(c);
			m.addRow(new Object[] { path });
			return m;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void masterCreatesEventWithPhoto() throws Exception {
		master("13820000001");
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ev1.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Pictures.path = pic.getAbsolutePath();
		Robolectric.setupContentProvider(Pictures.class, "media");
		Activity main = AppDriver.login("13820000001", "pw123456");
		click(main, R.id.main_center_img);
		Activity menu = AppDriver.next(main);
		click(menu, R.id.frag_center_fqhd);
		Activity form = AppDriver.next(menu);
		assertTrue(form instanceof FaQiEventActivity);
		type(form, R.id.event_title, "浴佛法会");
		type(form, R.id.event_input, "共修");
		type(form, R.id.event_address, "灵隐寺");
		click(form, R.id.event_start_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(form, R.id.event_end_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(form, R.id.event_check_sf);
		type(form, R.id.event_price, "20");
		click(form, R.id.event_check_yx);
		click(form, R.id.event_jia);
		click(form, R.id.fb_buttom_tk);
		final Activity picker = AppDriver.next(form);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount() == 1;
			}
		});
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		click(picker, R.id.btn_ok);
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		click(form, R.id.event_send_bnt);
		final Activity f = form;
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return f.isFinishing();
			}
		});
		Events.Event e = null;
		synchronized (AppDriver.server().store) {
			for (Events.Event x : events().events.values()) {
				if (x.title.equals("浴佛法会")) {
					e = x;
				}
			}
		}
		assertEquals("20", e.cost);
		assertEquals(2, e.limit);
		assertEquals(1, e.pics.size());
		assertTrue(e.end.compareTo(e.start) > 0);
	}
}
