package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

/** IM friends area: find users by login name, profiles by IM name, and the friendships the server keeps. */
public class ImFriends implements Server.Handler {
	private final Server s;

	public ImFriends(Server server) {
		s = server;
		for (String p : new String[] { "user/LoginNameTransformIMID", "user/QuerypersonalByIMID",
				"user/AddMyFriendsByIM", "user/DeleteMyFriendsByIM", "user/QueryMyFriends" }) {
			s.on(p, this);
		}
	}

	/** The name shown for a user: a master's Buddhist name, else the nickname. */
	static String name(User u) {
		return "2".equals(u.type) && !u.buddhistName.isEmpty() ? u.buddhistName : u.nick;
	}

	static User byIm(Store st, String imName) {
		for (User u : st.users.values()) {
			if (u.imName.equals(imName)) {
				return u;
			}
		}
		return null;
	}

	static Map<String, Object> friend(User u) {
		return Server.map("UserID", "" + u.id, "NickName", name(u), "LoginName", u.phone, "Icons", u.icons,
				"IMLoginName", u.imName, "UserType", u.type);
	}

	public Object handle(Call c) throws Exception {
		User me = c.me();
		Store st = c.store;
		switch (c.path) {
		case "user/LoginNameTransformIMID": {
			String key = c.str("AppLoginNames").trim();
			List<Object> found = new ArrayList<Object>();
			for (User u : st.users.values()) {
				if (!key.isEmpty() && (u.phone.equals(key) || ("" + u.id).equals(key) || name(u).contains(key))) {
					found.add(friend(u));
				}
			}
			return Server.map("IMIds", found);
		}
		case "user/QuerypersonalByIMID": {
			List<Object> found = new ArrayList<Object>();
			for (JsonElement e : c.arr("IMLoginNames")) {
				User u = byIm(st, e.getAsString());
				if (u != null) {
					found.add(Server.map("UserID", "" + u.id, "IMLoginName", u.imName, "LoginName", u.phone,
							"NickName", name(u), "Icons", u.icons, "Signature", u.sign, "CityName", u.cityName));
				}
			}
			return found;
		}
		case "user/AddMyFriendsByIM": {
			User other = st.user(c.num("FriendsUserId"));
			if (other == null || other == me) {
				return Server.result("0", "该用户不存在");
			}
			me.friends.add(other.id);
			other.friends.add(me.id);
			s.log("friends " + me.id + " and " + other.id);
			return Server.result("1", "添加成功");
		}
		case "user/DeleteMyFriendsByIM": {
			User other = st.user(c.num("DeleteUserId"));
			if (other == null || !me.friends.remove(other.id)) {
				return Server.result("0", "该用户不是您的好友");
			}
			other.friends.remove(me.id);
			return Server.result("1", "删除成功");
		}
		default: {
			// FriendType 1: the masters among my friends; otherwise all of them.
			boolean masters = c.num("FriendType") == 1;
			List<Object> list = new ArrayList<Object>();
			for (Long id : me.friends) {
				User u = st.user(id);
				if (u != null && (!masters || "2".equals(u.type))) {
					list.add(friend(u));
				}
			}
			return list;
		}
		}
	}
}
