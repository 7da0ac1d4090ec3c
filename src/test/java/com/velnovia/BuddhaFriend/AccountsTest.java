package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.velnovia.BuddhaFriend.activity.InfoActivity;
import com.velnovia.BuddhaFriend.activity.LoginActivity;
import com.velnovia.BuddhaFriend.activity.MainActivity;
import com.velnovia.BuddhaFriend.activity.RegistActivity;
import com.velnovia.BuddhaFriend.activity.UserAgreementActivity;
import com.velnovia.BuddhaFriend.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/** The device's picture library: one picture file. */
	public static class Pictures extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void putPicture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		Pictures.path = f.getPath();
		Robolectric.setupContentProvider(Pictures.class, "media");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the screen the activity started for a result, lets it act, and hands its result back. */
	static Activity ended(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return caller;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(final String text) {
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Picks the library's picture through the popup, SetbgActivity and CropImageActivity. */
	static void pickPicture(Activity a, int button) {
		click(a, button);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.userinfo_xiangce_text).performClick();
		final Activity pick = AppDriver.next(a);
		final GridView grid = (GridView) pick.findViewById(R.id.gridview);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		grid.performItemClick(null, 0, 0);
		Activity crop = AppDriver.next(ended(a, pick));
		click(crop, R.id.gl_modify_avatar_save);
		ended(a, crop);
	}

	@Test
	public void register() throws Exception {
		AppDriver.server();
		putPicture();
		String phone = "13800000010";
		Activity login = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.login_toRegist);
		Activity reg = AppDriver.next(login);
		assertTrue(reg instanceof RegistActivity);
		click(reg, R.id.register_xieyi);
		Activity agreement = AppDriver.next(reg);
		assertTrue(agreement instanceof UserAgreementActivity);
		assertEquals("file:///android_asset/protocol.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agreement_center)).getLastLoadedUrl());
		type(reg, R.id.regist_phoneEdit, phone);
		click(reg, R.id.regist_getCode);
		waitToast("发送成功，请留意您的短信信息！");
		assertEquals("60秒", text(reg, R.id.regist_getCode));
		assertTrue(!reg.findViewById(R.id.regist_getCode).isEnabled());
		type(reg, R.id.regist_codeEdit, AppDriver.server().smsCode(phone));
		type(reg, R.id.regist_phonePwd, "pass1234");
		type(reg, R.id.reregist_phonePwd, "pass1234");
		click(reg, R.id.regist_registBtn);
		final Activity info = AppDriver.next(reg);
		assertTrue(info instanceof InfoActivity);
		type(info, R.id.user_info_NickName, "Lotus");
		click(info, R.id.user_info_radioWuMan);
		click(info, R.id.info_address_lin);
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ListView provinces = (ListView) dialog.findViewById(R.id.info_province_list);
		provinces.performItemClick(null, 11, 11);
		((ListView) dialog.findViewById(R.id.info_city_list)).performItemClick(null, 1, 1);
		dialog.findViewById(R.id.info_ok_bnt).performClick();
		pickPicture(info, R.id.user_info_head);
		click(info, R.id.info_complete);
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		ended(reg, info);
		assertTrue(reg.isFinishing());
		User u;
		synchronized (AppDriver.server().store) {
			u = AppDriver.server().store.byPhone(phone);
			assertNotNull(u);
			assertEquals("Lotus", u.nick);
			assertEquals(0, u.sex);
			assertEquals("浙江省", u.province);
			assertEquals("宁波市", u.city);
			assertEquals("1", u.type);
			assertTrue(u.checks("pass1234"));
			assertEquals(u.token, StringUtils.getLoginInfo(info, "token"));
		}
		assertNotNull(AppDriver.server().images.get(u.icons));
		final String[] im = new String[1];
		EMChatManager.getInstance().login(u.imName, u.imPass, new EMCallBack() {
			public void onSuccess() {
				im[0] = "ok";
			}

			public void onError(int code, String message) {
				im[0] = message;
			}

			public void onProgress(int progress, String status) {
			}
		});
		assertEquals("ok", im[0]);
		assertTrue(AppDriver.login(phone, "pass1234") instanceof MainActivity);
	}
}
