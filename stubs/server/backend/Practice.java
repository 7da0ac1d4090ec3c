package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Practice (功课) area: the catalogue shipped in files/practice.json (its files served under /fifile/),
 * each user's joined practice, the sessions submitted and the statistics summed from them.
 */
public class Practice implements Server.Handler {
	/** One practice a user joined. */
	public static class Mine {
		public long id, user, sutra;
		public String complete = "0", last = "";
		public int count, rows, status;
		public double minutes;
	}

	/** One submitted session. */
	public static class Session {
		public long user, sutra;
		public int type, status;
		public double minutes;
	}

	private final Server s;
	private final JsonArray sutras, music;
	public final List<Mine> mine = new ArrayList<Mine>();
	public final List<Session> sessions = new ArrayList<Session>();

	public Practice(Server server) throws IOException {
		s = server;
		JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(new File(s.files, "practice.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		sutras = cat.getAsJsonArray("Sutras");
		music = cat.getAsJsonArray("Music");
		for (String p : new String[] { "feed/GetMyHomeworkData", "feed/AddMyHomeworkData", "personaldata/MyHomework",
				"feed/StatMyHomeworkData", "feed/GetHomeworkData", "feed/addModifyMyHomeworkDetailData",
				"feed/GetBackgroundMusic" }) {
			s.on(p, this);
		}
	}

	public Object handle(Call c) throws Exception {
		User u = c.me();
		switch (c.path) {
		case "feed/GetMyHomeworkData": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (JsonElement e : sutras) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("Type").getAsLong() == c.num("HomeworkType")) {
					Mine m = find(u.id, o.get("ID").getAsLong());
					int users = 0;
					for (Mine x : mine) {
						users += x.sutra == o.get("ID").getAsLong() ? 1 : 0;
					}
					Map<String, Object> item = head(o);
					item.put("IsUse", m == null ? "0" : "1");
					item.put("UseCount", "" + users);
					item.put("MyHomeworkID", m == null ? "0" : "" + m.id);
					item.put("StartPoint", o.get("ID").getAsString());
					out.add(item);
				}
			}
			return c.page(out);
		}
		case "feed/AddMyHomeworkData": {
			long id = c.num("HomeworkScriptureID");
			if (sutra(id) == null) {
				return Server.result("0", "功课不存在");
			}
			if (find(u.id, id) != null) {
				return Server.result("0", "已加入该功课");
			}
			Mine m = new Mine();
			m.id = c.store.nextId();
			m.user = u.id;
			m.sutra = id;
			mine.add(0, m);
			s.log("user " + u.id + " joined practice " + id);
			return Server.result("1", "添加成功");
		}
		case "personaldata/MyHomework": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Mine m : mine) {
				if (m.user == u.id) {
					JsonObject o = sutra(m.sutra);
					Map<String, Object> item = head(o);
					item.put("HomeworkType", o.get("Type").getAsString());
					item.put("MyHomeworkID", "" + m.id);
					item.put("Count", "" + m.count);
					item.put("PracticeLastTime", m.last);
					item.put("TimeConsuming", String.format("%.1f", m.minutes));
					item.put("CompleteStatus", m.complete);
					item.put("StartPoint", "" + m.id);
					item.put("Files", files(o));
					out.add(item);
				}
			}
			return c.page(out);
		}
		case "feed/StatMyHomeworkData": {
			int chanting = 0, japa = 0, pray = 0, merit = 0;
			double copy = 0, sit = 0;
			for (Session x : sessions) {
				if (x.user == u.id) {
					int done = x.status == 1 ? 1 : 0;
					chanting += x.type == 2 ? done : 0;
					japa += x.type == 3 ? done : 0;
					pray += x.type == 4 ? done : 0;
					copy += x.type == 1 ? x.minutes : 0;
					sit += x.type == 5 ? x.minutes : 0;
					merit += done == 1 ? 10 : 1;
				}
			}
			return Server.map("Chanting", "" + chanting, "Merit", "" + merit, "Meditation", String.format("%.1f", sit / 60),
					"Japa", "" + japa, "CopyScripture", String.format("%.2f", copy / 60), "PrayBuddha", "" + pray);
		}
		case "feed/GetHomeworkData": {
			JsonObject o = sutra(c.num("HomeworkScriptureID"));
			if (o == null) {
				return null;
			}
			Mine m = find(u.id, o.get("ID").getAsLong());
			Map<String, Object> d = head(o);
			d.put("HomeworkType", o.get("Type").getAsString());
			d.put("VersionNumber", o.get("Version").getAsInt());
			d.put("HomeworkStatus", m == null ? 0 : m.status);
			d.put("WritedRows", m == null ? 0 : m.rows);
			d.put("Files", files(o));
			return d;
		}
		case "feed/addModifyMyHomeworkDetailData":
			return submit(c, u);
		case "feed/GetBackgroundMusic":
			return music;
		default:
			throw new IllegalStateException(c.path);
		}
	}

	private Object submit(Call c, User u) {
		Mine m = null;
		for (Mine x : mine) {
			m = x.id == c.num("MyHomeworkID") && x.user == u.id ? x : m;
		}
		double done;
		try {
			done = Double.parseDouble(c.str("CompleteStatus"));
		} catch (NumberFormatException e) {
			done = -1;
		}
		if (m == null || m.sutra != c.num("HomeworkScriptureID")) {
			return Server.result("0", "没有该功课记录");
		}
		if (done < 0 || done > 100) {
			return Server.result("0", "进度无效");
		}
		Session x = new Session();
		x.user = u.id;
		x.sutra = m.sutra;
		x.type = sutra(m.sutra).get("Type").getAsInt();
		x.status = (int) c.num("HomeworkStatus") == 1 ? 1 : 0;
		x.minutes = minutes(c.str("TimeConsuming"));
		sessions.add(x);
		m.status = x.status;
		m.minutes += x.minutes;
		m.last = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		m.count += x.status;
		m.complete = x.status == 1 ? "0" : c.str("CompleteStatus");
		m.rows = x.status == 1 ? 0 : (int) c.num("WritedRows");
		s.log("user " + u.id + " practice " + m.id + " at " + c.str("CompleteStatus") + "% status " + x.status);
		return Server.result("1", "提交成功");
	}

	/** The app sends "m.ss" (minutes, then two-digit seconds); the result is in minutes. */
	static double minutes(String t) {
		String[] p = t.split("\\.");
		try {
			return Long.parseLong(p[0]) + (p.length > 1 ? Long.parseLong(p[1]) / 60.0 : 0);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private Mine find(long user, long sutra) {
		for (Mine m : mine) {
			if (m.user == user && m.sutra == sutra) {
				return m;
			}
		}
		return null;
	}

	private JsonObject sutra(long id) {
		for (JsonElement e : sutras) {
			if (e.getAsJsonObject().get("ID").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static Map<String, Object> head(JsonObject o) {
		return Server.map("HomeworkScriptureID", o.get("ID").getAsString(), "ScriptureType", o.get("ScriptureType").getAsString(),
				"Name", o.get("Name").getAsString(), "ScriptureLevel", o.get("Level").getAsString(),
				"ScriptureDesc", o.get("Desc").getAsString(), "VersionNumber", o.get("Version").getAsString());
	}

	/** The files of a sutra; FileID, the app's local name, changes with the version. */
	private List<Map<String, Object>> files(JsonObject o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : o.getAsJsonArray("Files")) {
			String p = e.getAsString();
			out.add(Server.map("FileID", o.get("ID").getAsString() + "_v" + o.get("Version").getAsString() + "_"
					+ new File(p).getName(), "FileWebPath", p, "FileSize", new File(s.files, p).length()));
		}
		return out;
	}
}
