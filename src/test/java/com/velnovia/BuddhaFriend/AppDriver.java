package com.velnovia.BuddhaFriend;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Server;
import backend.User;

import com.easemob.chat.EMChatManager;
import com.velnovia.BuddhaFriend.activity.LoginActivity;

/** Drives the app under Robolectric against the replacement server started on loopback. */
public class AppDriver {
	private static Server server;

	/** Starts the replacement server once and points the app at it (before UrlUtil is loaded). */
	public static Server server() {
		if (server == null) {
			try {
				server = Server.start(0);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			System.setProperty("buddhafriend.server", server.url());
		}
		return server;
	}

	/** An account made through the server's own code, with its IM account. */
	public static User newUser(String phone, String pass, String nick) throws Exception {
		User u;
		synchronized (server().store) {
			u = server().store.newUser(phone, pass);
			u.nick = nick;
		}
		EMChatManager.getInstance().createAccountOnServer(u.imName, u.imPass);
		return u;
	}

	/** Logs in by phone through LoginActivity and returns the screen it opens (MainActivity). */
	public static Activity login(String phone, String pass) {
		Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pass);
		login.findViewById(R.id.login_loginBtn).performClick();
		return next(login);
	}

	/** Lets the main looper and the app's worker threads run until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs an Activity from its intent: created, started, resumed and visible. */
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			c.setup();
			shadowOf(Looper.getMainLooper()).idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the activity starts another one, and runs that one. */
	public static Activity next(final Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return launch(started[0]);
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			} else if (h != null && h.length() > 0) {
				out.add("[" + h + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The device's picture library as SelectPictureActivity queries it: the files in paths. */
	public static class Gallery extends ContentProvider {
		static List<String> paths = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			for (String path : paths) {
				c.addRow(new Object[] { path });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Puts the picture files in the device's picture library. */
	public static void gallery(String... paths) {
		Gallery.paths = new ArrayList<String>(Arrays.asList(paths));
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** Saves a PNG of the screen (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
