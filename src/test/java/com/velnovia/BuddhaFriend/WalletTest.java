/*
 * Drives the app's wallet screens end to end under Robolectric and checks the results on the test
 * server that AppDriver exposes. payer seeds a user with a payment PIN and 100 of revenue directly
 * on the server, and fromMe then logs that user in and opens a row of the Me tab. type and fill
 * enter text, while toast, shows and ok build the conditions that AppDriver.waitFor polls. Each
 * test then checks the balance, statement or password hash under the server store's lock, so the
 * user must exist before fromMe logs in.
 */
package com.velnovia.BuddhaFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.User;
import backend.Wallet;

import com.velnovia.BuddhaFriend.activity.Me_DS_ZfActivity;
import com.velnovia.BuddhaFriend.activity.SelectBalanceActivity;
import com.velnovia.BuddhaFriend.activity.SetPayPwActivity;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	static Wallet wallet() {
		// The handler for "user/GetUserBalance" is cast to Wallet, so the tests change and check
		// balances on the server object itself rather than through the screens.
		return (Wallet) AppDriver.server().handler("user/GetUserBalance");
	}

	/** A user with a payment password and 100.00 given by the server, logged in. */
	static User payer(String phone) throws Exception {
		// The nickname takes the phone from index 7, so "13860000002" gives "钱包0002"; a phone
		// shorter than 7 characters would throw.
		User u = AppDriver.newUser(phone, "pass1234", "钱包" + phone.substring(7));
		// Both writes hold the store's monitor, the same one the assertions take, so they don't
		// interleave with other code that synchronizes on it.
		synchronized (AppDriver.server().store) {
			wallet().setPin(u, "123456");
			// This 100 is what the withdraw test later sees as the 100.00 balance and as the
			// "+100.00" statement line.
			wallet().move(u.id, Wallet.REVENUE, 100, "活动收入");
		}
		return u;
	}

	/** Logs in, opens the Me tab, waits for the profile and clicks a row of it. */
	static Activity fromMe(String phone, int row) {
		final Activity main = AppDriver.login(phone, "pass1234");
		main.findViewById(R.id.main_me_lay).performClick();
		// The row is clicked only after the profile name has text, that is, once the Me fragment
		// has shown its data.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View v = main.findViewById(R.id.frag_me_name);
				return v != null && ((TextView) v).getText().length() > 0;
			}
		});
		main.findViewById(row).performClick();
		// The result is the activity that the row click started.
		return AppDriver.next(main);
	}

	/**
	 * Each PIN grid wraps an inner EditText with id inputView, which receives the digits.
	 */
	static void type(Activity a, int grid, String digits) {
		((EditText) a.findViewById(grid).findViewById(R.id.inputView)).setText(digits);
		// ok() is true on its first check, so this wait ends at once, after whatever work waitFor
		// does before it checks.
		AppDriver.waitFor(ok());
	}

	static Callable<Boolean> ok() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		};
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so after "支付密码错误" the wait for "余额不足" passes only
				// once the newer toast replaces it.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	static Callable<Boolean> shows(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The text must equal one of the texts AppDriver.texts collects from the screen.
				return AppDriver.texts(a).contains(text);
			}
		};
	}

	@Test
	public void firstWalletOpenSetsThePaymentPassword() throws Exception {
		User u = AppDriver.newUser("13860000001", "pass1234", "新钱包");
		Activity set = fromMe("13860000001", R.id.frag_me_myFL);
		assertTrue(set instanceof SetPayPwActivity);
		// Entering the first six digits reveals the confirmation grid, which the next line
		// asserts.
		type(set, R.id.set_pwt_noe, "246810");
		assertEquals(View.VISIBLE, set.findViewById(R.id.set_pwt_two).getVisibility());
		type(set, R.id.set_pwt_two, "246810");
		set.findViewById(R.id.set_pw_next).performClick();
		Activity wallet = AppDriver.next(set);
		assertTrue(wallet instanceof SelectBalanceActivity);
		// A new user's wallet starts at "0.00".
		AppDriver.waitFor(shows(wallet, "0.00"));
		// Confirming the PIN stores its hash on the user.
		assertNotNull(u.payHash);
	}

	@Test
	public void withdrawLowersTheBalanceAndShowsInTheStatement() throws Exception {
		User u = payer("13860000002");
		Activity balance = fromMe("13860000002", R.id.frag_me_myFL);
		AppDriver.waitFor(shows(balance, "100.00"));
		balance.findViewById(R.id.fovl_balance_fztx).performClick();
		Activity ways = AppDriver.next(balance);
		ways.findViewById(R.id.fztx_zfb).performClick();
		Activity zfb = AppDriver.next(ways);
		// Values pair with ids by position: the two account fields, the name, an amount of 30 and
		// the PIN that payer set.
		fill(zfb, new int[] { R.id.zfb_username, R.id.zfb_reusername, R.id.zfb_name, R.id.zfb_money, R.id.zfb_pw },
				"pay@example.org", "pay@example.org", "张三", "30", "123456");
		zfb.findViewById(R.id.zfb_next_bnt).performClick();
		AppDriver.waitFor(toast("提现申请已提交"));
		synchronized (AppDriver.server().store) {
			// 100 − 30 leaves 70.
			assertEquals(70.0, wallet().total(u.id, 0), 0.001);
		}
		balance.findViewById(R.id.fovl_balance_userdetails).performClick();
		Activity details = AppDriver.next(balance);
		// The statement lists both the −30.00 withdrawal and payer's +100.00 entry.
		AppDriver.waitFor(shows(details, "-30.00"));
		assertTrue(AppDriver.texts(details).contains("+100.00"));
		assertTrue(AppDriver.texts(details).contains("提现到支付宝 pay@example.org"));
	}

	@Test
	public void withdrawRefusedWithWrongPasswordOrAboveTheBalance() throws Exception {
		User u = payer("13860000003");
		Activity balance = fromMe("13860000003", R.id.frag_me_myFL);
		balance.findViewById(R.id.fovl_balance_fztx).performClick();
		Activity ways = AppDriver.next(balance);
		ways.findViewById(R.id.fztx_wx).performClick();
		Activity wx = AppDriver.next(ways);
		int[] f = { R.id.wxtx_username, R.id.wxtx_reusername, R.id.wxtx_nick, R.id.wxtx_money, R.id.wxtx_pw };
		// "654321" is not the PIN "123456" that payer set, so the server refuses it.
		fill(wx, f, "wx1", "wx1", "昵称", "10", "654321");
		wx.findViewById(R.id.wxtx_next_bnt).performClick();
		AppDriver.waitFor(toast("支付密码错误"));
		// 100.01 is one cent above the balance, so it is refused even with the right PIN.
		fill(wx, f, "wx1", "wx1", "昵称", "100.01", "123456");
		wx.findViewById(R.id.wxtx_next_bnt).performClick();
		AppDriver.waitFor(toast("余额不足"));
		ways.findViewById(R.id.fztx_yl).performClick();
		Activity yl = AppDriver.next(ways);
		fill(yl, new int[] { R.id.yl_username, R.id.yl_user_ka_number, R.id.yl_yhkssyk, R.id.yl_money, R.id.yl_pw },
				"李四", "6222000011112222", "工商银行", ".", "123456");
		yl.findViewById(R.id.yl_next_bnt).performClick();
		// The toast is read right after the click with no wait, so "." must be rejected by the
		// click handler itself, before any request.
		assertEquals("金额格式不正确", ShadowToast.getTextOfLatestToast());
		synchronized (AppDriver.server().store) {
			// None of the three attempts moved money: the balance stays 100 and nothing is
			// recorded under WITHDRAW.
			assertEquals(100.0, wallet().total(u.id, 0), 0.001);
			assertEquals(0.0, wallet().total(u.id, Wallet.WITHDRAW), 0.001);
		}
	}

	@Test
	public void changedPaymentPasswordReplacesTheOldOne() throws Exception {
		payer("13860000004");
		Activity balance = fromMe("13860000004", R.id.frag_me_myFL);
		balance.findViewById(R.id.balnece_set).performClick();
		Activity set = AppDriver.next(balance);
		set.findViewById(R.id.user_set_change_pw).performClick();
		Activity pw = AppDriver.next(set);
		// The change screen asks for the old PIN first, then the new one twice.
		type(pw, R.id.set_pwt_noe, "123456");
		type(pw, R.id.set_pwt_noe1, "777888");
		type(pw, R.id.set_pwt_two, "777888");
		pw.findViewById(R.id.set_pw_next).performClick();
		AppDriver.waitFor(toast("重置支付密码成功！"));
		assertTrue(pw.isFinishing());
		// Each withdrawBank call takes 1.00 only when the PIN is accepted, so the old PIN must
		// fail and the new one succeed.
		withdrawBank(balance, "123456", "支付密码错误");
		withdrawBank(balance, "777888", "提现申请已提交");
	}

	@Test
	public void forgottenPaymentPasswordIsResetWithLoginPasswordAndSmsCode() throws Exception {
		User u = payer("13860000005");
		// This keeps payer's hash so the reset can be shown to replace it.
		String before = u.payHash;
		Activity balance = fromMe("13860000005", R.id.frag_me_myFL);
		balance.findViewById(R.id.balnece_set).performClick();
		Activity set = AppDriver.next(balance);
		set.findViewById(R.id.user_set_forget_pw).performClick();
		Activity sfrz = AppDriver.next(set);
		((EditText) sfrz.findViewById(R.id.shyz_phone)).setText("13860000005");
		sfrz.findViewById(R.id.shyz_sendcode).performClick();
		AppDriver.waitFor(toast("发送成功，请留意您的短信信息！"));
		((EditText) sfrz.findViewById(R.id.sfyz_pw)).setText("pass1234");
		((EditText) sfrz.findViewById(R.id.sfyz_yzm)).setText(AppDriver.server().smsCode("13860000005"));
		sfrz.findViewById(R.id.shyz_next).performClick();
		Activity pw = AppDriver.next(sfrz);
		type(pw, R.id.set_pwt_noe, "135790");
		type(pw, R.id.set_pwt_two, "135790");
		pw.findViewById(R.id.set_pw_next).performClick();
		AppDriver.waitFor(toast("重置支付密码成功！"));
		assertTrue(!before.equals(u.payHash));
		withdrawBank(balance, "135790", "提现申请已提交");
	}

	@Test
	public void tipsScreensOpenAndGoBack() throws Exception {
		AppDriver.newUser("13860000006", "pass1234", "随喜");
		Activity ds = fromMe("13860000006", R.id.frag_me_myDS);
		ds.findViewById(R.id.fxgk_ds_combtn).performClick();
		Activity zf = AppDriver.next(ds);
		assertTrue(zf instanceof Me_DS_ZfActivity);
		zf.findViewById(R.id.mydashang_backMe).performClick();
		assertTrue(zf.isFinishing());
		ds.findViewById(R.id.me_ds_backlin).performClick();
		assertTrue(ds.isFinishing());
	}

	/** Withdraws 1.00 to a bank card from the wallet page and waits for the toast. */
	static void withdrawBank(Activity balance, String pin, String expected) {
		balance.findViewById(R.id.fovl_balance_fztx).performClick();
		Activity ways = AppDriver.next(balance);
		ways.findViewById(R.id.fztx_yl).performClick();
		Activity yl = AppDriver.next(ways);
		fill(yl, new int[] { R.id.yl_username, R.id.yl_user_ka_number, R.id.yl_yhkssyk, R.id.yl_money, R.id.yl_pw },
				"李四", "6222000011112222", "工商银行", "1", pin);
		yl.findViewById(R.id.yl_next_bnt).performClick();
		AppDriver.waitFor(toast(expected));
	}

	/**
	 * The views are collected breadth-first from the decor view: each view comes before its
	 * children, one level of the tree at a time.
	 */
	static java.util.List<View> views(Activity a) {
		java.util.List<View> out = new java.util.ArrayList<View>();
		java.util.LinkedList<View> todo = new java.util.LinkedList<View>();
		todo.add(a.getWindow().getDecorView());
		while (!todo.isEmpty()) {
			View v = todo.poll();
			out.add(v);
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					todo.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		return out;
	}

	/**
	 * values must hold at least ids.length entries or the loop throws
	 * ArrayIndexOutOfBoundsException; any extra values are ignored.
	 */
	static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(values[i]);
		}
	}
}
