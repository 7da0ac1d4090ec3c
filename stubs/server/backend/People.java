package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** People area: temples (files/temples.json), people nearby, profile edits, and the profile's counts. */
public class People implements Server.Handler {
	private final Server s;
	/** Accounts' profile answer, whose counts this area fills in. */
	private final Server.Handler info;

	public People(Server server) {
		s = server;
		info = s.handler("personaldata/personalInfo");
		for (String p : new String[] { "user/DiscoverTemple", "user/DiscoverBuddhistAndMaster",
				"personaldata/EditPersonalInfo", "personaldata/personalInfo" }) {
			s.on(p, this);
		}
	}

	public Object handle(Call c) throws Exception {
		switch (c.path) {
		case "user/DiscoverTemple":
			return temples(c);
		case "user/DiscoverBuddhistAndMaster":
			return nearby(c);
		case "personaldata/EditPersonalInfo":
			return edit(c, c.me());
		case "personaldata/personalInfo":
			return counts(c, (Map<String, Object>) info.handle(c));
		default:
			throw new IllegalStateException(c.path);
		}
	}

	private Object temples(Call c) throws Exception {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		File f = new File(s.files, "temples.json");
		if (f.isFile()) {
			String city = town(c.str("CityName"));
			String key = c.str("KeyWord").trim();
			for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
				JsonObject t = e.getAsJsonObject();
				String name = t.get("Name").getAsString(), addr = t.get("Address").getAsString();
				if ((city.isEmpty() || city.equals(town(t.get("City").getAsString())))
						&& (key.isEmpty() || name.contains(key) || addr.contains(key))) {
					out.add(at(c, t.get("Latitude").getAsDouble(), t.get("Longitude").getAsDouble(), Server.map("Address", addr,
							"Icons", t.has("Icons") ? t.get("Icons").getAsString() : "", "TempleID", t.get("TempleID").getAsString(), "Name", name)));
				}
			}
		}
		return page(c, out);
	}

	private Object nearby(Call c) {
		String type = "" + c.num("UserType");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (User u : c.store.users.values()) {
			if (u != c.user && type.equals(u.type) && (u.lat != 0 || u.lon != 0)) {
				out.add(at(c, u.lat, u.lon, Server.map("IMLoginName", u.imName, "Icons", u.icons,
						"Name", "2".equals(u.type) && !u.buddhistName.isEmpty() ? u.buddhistName : u.nick,
						"Signature", u.sign, "UserID", "" + u.id)));
			}
		}
		return page(c, out);
	}

	private Object edit(Call c, User u) {
		String v = c.str("FieldValue");
		int t = (int) c.num("EditFieldType");
		int max = t == 1 || t == 2 ? 20 : t == 103 ? 300 : t == 104 ? 140 : 500;
		if ((t <= 2 || t == 101 || t == 102) && v.trim().isEmpty()) {
			return Server.result("0", "内容不能为空");
		}
		if (v.length() > max) {
			return Server.result("0", "内容长度不能超过" + max + "个字符");
		}
		if (t == 1) {
			u.nick = v;
		} else if (t == 2) {
			u.buddhistName = v;
		} else if (t == 101) {
			u.background = v;
		} else if (t == 102) {
			u.icons = v;
		} else if (t == 103) {
			u.introduce = v;
		} else if (t == 104) {
			u.sign = v;
		} else {
			return Server.result("0", "不支持修改该项");
		}
		s.log("user " + u.id + " edited field " + t);
		return Server.result("1", "修改成功");
	}

	/** The profile with its counts from the follow and question lists, asked of their own paths. */
	private Object counts(Call c, Map<String, Object> m) {
		User who = c.store.user(Long.parseLong((String) m.get("UserId")));
		List<String> focus = ids("user/QueryMyFocusFriends", who, 3);
		m.put("FocusCount", "" + focus.size());
		m.put("FansCount", "" + ids("user/QueryFocusMeFriends", who, 3).size());
		m.put("MasterCount", "" + ids("user/QueryMyFocusFriends", who, 2).size());
		m.put("AskzenCount", "" + ids("personaldata/myAskzen", who, 0).size());
		m.put("HasFocus", c.user != null && ids("user/QueryMyFocusFriends", c.user, 3).contains("" + who.id) ? "1" : "0");
		return m;
	}

	/** The items another area answers for one user (each item's UserID), empty when the path is absent or refuses. */
	private List<String> ids(String path, User u, int focusType) {
		List<String> out = new ArrayList<String>();
		Server.Handler h = s.handler(path);
		if (h == null) {
			return out;
		}
		JsonObject b = new JsonObject();
		b.addProperty("Token", u.token);
		b.addProperty("UserID", u.id);
		b.addProperty("FocusType", focusType);
		b.addProperty("PageIndex", 1);
		b.addProperty("PageSize", 100000);
		b.addProperty("StartPoint", 0);
		try {
			JsonElement r = Server.GSON.toJsonTree(h.handle(new Call(path, b, s.store)));
			for (JsonElement e : r.isJsonArray() ? r.getAsJsonArray() : new JsonArray()) {
				JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("UserID") : null;
				out.add(id == null || id.isJsonNull() ? "" : id.getAsString());
			}
		} catch (Exception e) {
			s.log(path + " for counts: " + e);
		}
		return out;
	}

	/** Nearest first, then the page that PageIndex and PageSize name. */
	private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> all) {
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare((Double) a.get("m"), (Double) b.get("m"));
			}
		});
		for (Map<String, Object> m : all) {
			m.remove("m");
		}
		int size = (int) Math.max(1, c.num("PageSize") == 0 ? 10 : c.num("PageSize"));
		long from = Math.max(0, c.num("PageIndex") - 1) * size;
		return from >= all.size() ? new ArrayList<Map<String, Object>>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	/** Adds the distance from the sent coordinates: whole kilometres rounded up ("within"), and metres under "m" for sorting. */
	private static Map<String, Object> at(Call c, double lat, double lon, Map<String, Object> m) {
		double d = DistanceUtil.getDistance(new LatLng(c.dbl("Latitude"), c.dbl("Longitude")), new LatLng(lat, lon));
		m.put("Distance", "" + (long) Math.max(1, Math.ceil(d / 1000)));
		m.put("m", d);
		return m;
	}

	private static String town(String city) {
		return city.trim().replaceFirst("市$", "");
	}
}
