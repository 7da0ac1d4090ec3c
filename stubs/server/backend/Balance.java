package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/** Each user's prayer-bead balance (0 for a new account) and user/GetUserBalance. */
public class Balance implements Server.Handler {
	public final Map<Long, BigDecimal> amount = new HashMap<Long, BigDecimal>();

	public Balance(Server s) {
		s.on("user/GetUserBalance", this);
	}

	public BigDecimal of(long user) {
		BigDecimal b = amount.get(user);
		return b == null ? BigDecimal.ZERO : b;
	}

	public Object handle(Call c) throws Exception {
		User u = c.me();
		return Server.map("Amount", of(u.id).setScale(2, RoundingMode.HALF_UP).toPlainString(), "TotalConsume", "0.00",
				"TotalRevenue", "0.00", "TotalWithdraw", "0.00");
	}
}
