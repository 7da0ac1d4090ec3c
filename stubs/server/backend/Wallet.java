package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Wallet area: payment password, balance and totals from each user's movements, statement, withdrawal. */
public class Wallet implements Server.Handler {
	/** Kinds of movement: income raises the balance, spending and withdrawal lower it. */
	public static final int REVENUE = 1, CONSUME = 2, WITHDRAW = 3;
	private static final String[] PLATFORMS = { "", "微信", "支付宝", "银行卡" };
	private final Server s;
	/** All movements, oldest first: UserId, Kind, Amount (positive), DetailDes, Time, StartPoint. */
	public final List<Map<String, Object>> moves = new ArrayList<Map<String, Object>>();

	public Wallet(Server server) {
		s = server;
		for (String p : new String[] { "user/GetUserBalance", "user/FLAccountDetails", "user/FLAccountWithdraw",
				"user/SetPayPassword", "user/ResetPayPassword", "user/ForgetPayPassword" }) {
			s.on(p, this);
		}
	}

	/** Records a movement of a positive amount for a user (call while holding the store's lock). */
	public void move(long userId, int kind, double amount, String des) {
		moves.add(Server.map("UserId", userId, "Kind", kind, "Amount", amount, "DetailDes", des, "Time",
				System.currentTimeMillis(), "StartPoint", moves.size() + 1));
	}

	/** Sum of a user's movements of one kind; kind 0 gives the balance. */
	public double total(long userId, int kind) {
		double t = 0;
		for (Map<String, Object> m : moves) {
			int k = (Integer) m.get("Kind");
			if ((Long) m.get("UserId") == userId && (kind == 0 || k == kind)) {
				t += (k == REVENUE || kind != 0 ? 1 : -1) * (Double) m.get("Amount");
			}
		}
		return t;
	}

	public Object handle(Call c) throws Exception {
		User u = c.me();
		switch (c.path) {
		case "user/GetUserBalance":
			return Server.map("Amount", money(total(u.id, 0)), "TotalConsume", money(total(u.id, CONSUME)),
					"TotalRevenue", money(total(u.id, REVENUE)), "TotalWithdraw", money(total(u.id, WITHDRAW)));
		case "user/FLAccountDetails": {
			long from = c.num("StartPoint");
			int size = (int) Math.max(1, c.num("PageSize"));
			int skip = from > 0 ? 0 : (int) Math.max(0, c.num("PageIndex") - 1) * size;
			List<Object> out = new ArrayList<Object>();
			for (int i = moves.size() - 1; i >= 0 && out.size() < size; i--) {
				Map<String, Object> m = moves.get(i);
				if ((Long) m.get("UserId") != u.id || from > 0 && (Integer) m.get("StartPoint") >= from || skip-- > 0) {
					continue;
				}
				Date t = new Date((Long) m.get("Time"));
				out.add(Server.map("Amount", ((Integer) m.get("Kind") == REVENUE ? "+" : "-") + money((Double) m.get("Amount")),
						"DetailDes", m.get("DetailDes"), "StartPoint", "" + m.get("StartPoint"),
						"date", new SimpleDateFormat("yyyy-MM-dd").format(t), "time", new SimpleDateFormat("HH:mm").format(t)));
			}
			return out;
		}
		case "user/FLAccountWithdraw": {
			checkPin(c, u, "Password", "支付密码错误");
			double amount = c.dbl("Amount");
			if (!(amount > 0)) {
				throw fail("提现金额无效");
			}
			if (amount > total(u.id, 0) + 1e-9) {
				throw fail("余额不足");
			}
			int p = (int) c.num("ThirdPaymentPlatform");
			String to = p == 3 ? c.str("ThirdAccount") + " " + c.str("ThirdAccountBank") : c.str("ThirdAccount");
			move(u.id, WITHDRAW, amount, "提现到" + (p > 0 && p < 4 ? PLATFORMS[p] : "") + " " + to);
			s.log("user " + u.id + " withdrew " + money(amount) + " to " + to);
			return Server.result("1", "提现申请已提交");
		}
		case "user/SetPayPassword":
			if (u.payHash != null) {
				throw fail("已设置支付密码");
			}
			return setPin(c, u);
		case "user/ResetPayPassword":
			checkPin(c, u, "OldPassword", "原支付密码错误");
			return setPin(c, u);
		case "user/ForgetPayPassword": {
			if (!u.checks(c.dec("AppPassword"))) {
				throw fail("登录密码错误");
			}
			if (!c.str("AuthCode").isEmpty()) {
				String code = c.dec("AuthCode");
				if (code == null || !code.equals(s.smsCode(u.phone))) {
					throw fail("验证码错误");
				}
			}
			return setPin(c, u);
		}
		default:
			throw new IllegalStateException(c.path);
		}
	}

	private Object setPin(Call c, User u) throws Server.Fail {
		String pin = c.dec("Password");
		if (pin == null || !pin.matches("\\d{6}")) {
			throw fail("支付密码须为6位数字");
		}
		setPin(u, pin);
		return Server.result("1", "设置成功");
	}

	public void setPin(User u, String pin) {
		u.payHash = hash(u.id, pin);
		s.log("pay password set for user " + u.id);
	}

	private void checkPin(Call c, User u, String field, String msg) throws Server.Fail {
		String pin = c.dec(field);
		if (u.payHash == null || pin == null || !u.payHash.equals(hash(u.id, pin))) {
			throw fail(u.payHash == null ? "请先设置支付密码" : msg);
		}
	}

	private static Server.Fail fail(String msg) {
		return new Server.Fail(msg, Server.result("0", msg));
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static String hash(long id, String pin) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((id + ":" + pin).getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
