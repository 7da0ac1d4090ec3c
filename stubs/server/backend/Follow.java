package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Who follows whom: follow, unfollow, the users one follows and one's followers. */
public class Follow implements Server.Handler {
	private final Server s;

	public Follow(Server server) {
		s = server;
		for (String p : new String[] { "user/AddFocus", "user/CancelFocus", "user/QueryMyFocusFriends",
				"user/QueryFocusMeFriends" }) {
			s.on(p, this);
		}
	}

	public Object handle(Call c) throws Exception {
		User me = c.me();
		Store st = c.store;
		switch (c.path) {
		case "user/AddFocus":
		case "user/CancelFocus": {
			User u = st.user(c.num("FocusUserID"));
			if (u == null || u == me) {
				return Server.result("0", u == null ? "用户不存在" : "不能关注自己");
			}
			if (c.path.equals("user/AddFocus")) {
				me.focus.add(u.id);
				s.log("user " + me.id + " follows " + u.id);
				return Server.result("1", "关注成功");
			}
			me.focus.remove(u.id);
			return Server.result("1", "取消关注成功");
		}
		default: {
			long type = c.num("FocusType");
			boolean mine = c.path.equals("user/QueryMyFocusFriends");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (User u : st.users.values()) {
				if ((mine ? me.focus.contains(u.id) : u.focus.contains(me.id))
						&& (type == 3 || type == 0 || u.type.equals("" + type))) {
					out.add(Server.map("IMLoginName", u.imName, "Icons", u.icons, "LoginName", u.imName,
							"NickName", name(u), "UserID", "" + u.id, "UserType", u.type));
				}
			}
			return out;
		}
		}
	}

	/** The name shown for a user: the Dharma name for a master, else the nickname. */
	public static String name(User u) {
		return "2".equals(u.type) && !u.buddhistName.isEmpty() ? u.buddhistName : u.nick;
	}
}
