/*
 * Opens screens from the settings page, reached through the Me tab, and checks them against the
 * in-process server: the about screen's version text, agreement page and update check, and the
 * feedback form. setting creates a user, opens settings and clicks a row by its label. click
 * presses every TextView whose text matches.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Accounts;
import backend.Server;

import com.velnovia.BuddhaFriend.activity.AboutUsActivity;
import com.velnovia.BuddhaFriend.activity.UserFeedbackActivity;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static Activity setting(String phone, String methodLabel) throws Exception {
		// The nickname takes the phone's last two digits; for "13860000201", substring(9) gives
		// "01".
		AppDriver.newUser(phone, "pass1234", "设置" + phone.substring(9));
		Activity setting = WalletTest.fromMe(phone, R.id.frag_me_right);
		click(setting, methodLabel);
		return AppDriver.next(setting);
	}

	static void click(Activity a, String label) {
		for (android.view.View v : WalletTest.views(a)) {
			// Every matching view is clicked, not only the first.
			if (v instanceof android.widget.TextView && label.equals(((android.widget.TextView) v).getText().toString())) {
				v.performClick();
			}
		}
	}

	@Test
	public void aboutShowsVersionAndRefusesAnUnsignedUpdate() throws Exception {
		Activity about = setting("13860000201", "关于我们");
		assertTrue(about instanceof AboutUsActivity);
		assertTrue(AppDriver.texts(about).contains("佛旅 Android 1.0"));
		about.findViewById(R.id.about_agreement_tv).performClick();
		Activity agreement = AppDriver.next(about);
		assertEquals("file:///android_asset/protocol.html",
				shadowOf((WebView) agreement.findViewById(R.id.agreement_center)).getLastLoadedUrl());

		// With no version set on the server, the check reports the app as current. A version with
		// code 2 is then set, pointing at a 10-byte file.
		click(about, "检查更新");
		AppDriver.waitFor(WalletTest.toast("已经是最新版本"));
		Server s = AppDriver.server();
		s.images.put("up/folv2.apk", "not an apk".getBytes("UTF-8"));
		s.version = Server.map("VersionCode", 2, "VersionName", "2.0", "VersionDetails", "新版本说明", "AppPath",
				s.url() + "/flimage/up/folv2.apk");
		try {
			// Storage must be mounted for the download to be written.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			click(about, "检查更新");
			AppDriver.waitFor(new java.util.concurrent.Callable<Boolean>() {
				public Boolean call() {
					Dialog d = ShadowDialog.getLatestDialog();
					return d != null && d.isShowing() && d.findViewById(R.id.dialog_queren) != null;
				}
			});
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(R.id.dialog_queren).performClick();
			// The payload is not a package, so the download ends in an error toast and no
			// installer activity is started. The saved file holds exactly the 10 bytes of "not an
			// apk".
			AppDriver.waitFor(WalletTest.toast("下载错误"));
			assertNull(shadowOf(about).getNextStartedActivity());
			assertEquals(10, new File(FileUtils.getStorageDirectory() + "/APKDownload/folv2.0").length());
		} finally {
			// Cleared in finally so a failed assertion cannot leave the update offered to later
			// tests.
			s.version = null;
		}
	}

	@Test
	public void feedbackIsKeptByTheServer() throws Exception {
		Activity fb = setting("13860000202", "意见反馈");
		assertTrue(fb instanceof UserFeedbackActivity);
		((EditText) fb.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) fb.findViewById(R.id.feedback_center)).setText("希望增加夜间模式");
		fb.findViewById(R.id.send_bnt).performClick();
		AppDriver.waitFor(WalletTest.toast("提交成功"));
		assertTrue(fb.isFinishing());
		Map<String, Object> last;
		// The feedback list is read under the store lock, and its last entry is the newest.
		synchronized (AppDriver.server().store) {
			Accounts a = (Accounts) AppDriver.server().handler("user/AddUserFeedBack");
			last = a.feedback.get(a.feedback.size() - 1);
		}
		assertEquals("希望增加夜间模式", last.get("Content"));
		assertEquals("建议", last.get("Title"));
	}
}
