/*
 * Keeps events in memory and answers the event paths it registers with the Server; every path
 * first requires a logged-in caller through Call.me. handle answers the list paths first, then
 * looks the event up by id for praise, comments, joining, leaving and status changes, each
 * answered with Server.result "1" or "0". Status "1" is ongoing, "2" ended and "3" closed, and
 * only ongoing events accept joins, leaves or status changes. Praise and comments are passed to
 * the Messages handler looked up once in the constructor.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

/** Event area: publish, nearby, details, comments, praise, sign up, leave, end or close, my events, a user's events. */
public class Events implements Server.Handler {
	/** Metres around the caller's position within which events are found nearby. */
	static final double NEAR = 50000;

	public static class Event {
		public long id, owner, time;
		public String title, content, address, start, end, cost, status = "1";
		public int limit;
		public double lon, lat;
		public final List<String> pics = new ArrayList<String>();
		/** Sign-ups: user id to places booked, in order. */
		public final Map<Long, Integer> members = new LinkedHashMap<Long, Integer>();
		public final Set<Long> praise = new LinkedHashSet<Long>();
		final List<Comment> comments = new ArrayList<Comment>();

		public int willNum() {
			int n = 0;
			for (int k : members.values()) {
				n += k;
			}
			return n;
		}

		boolean placed() {
			return lon != 0 || lat != 0;
		}
	}

	static class Comment {
		long id, user, at, root, time;
		String content;
	}

	private final Server s;
	private final Messages msgs;
	public final Map<Long, Event> events = new LinkedHashMap<Long, Event>();

	public Events(Server server) {
		s = server;
		for (String p : new String[] { "feed/AddEvent", "feed/DiscoverEvent", "feed/ViewEventData11", "feed/CommentEvent",
				"feed/AddEventPraise", "feed/JoinEvent", "feed/CancelJoinEvent", "feed/CancelEvent",
				"personaldata/myEvent", "personaldata/PersonalEventData" }) {
			s.on(p, this);
		}
		msgs = (Messages) s.handler("feed/GetNewPushMsgCount");
	}

	public Object handle(Call c) throws Exception {
		User me = c.me();
		if (c.path.equals("feed/AddEvent")) {
			return add(c, me);
		}
		if (c.path.equals("feed/DiscoverEvent")) {
			return c.page(nearby(c, me));
		}
		if (c.path.equals("personaldata/PersonalEventData")) {
			return c.page(feedItems(me, c.num("UserId")));
		}
		if (c.path.equals("personaldata/myEvent")) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Event e : newest()) {
				if (e.owner == me.id || e.members.containsKey(me.id)) {
					l.add(mine(e, me));
				}
			}
			return c.page(l);
		}
		Event e = events.get(c.num(c.path.equals("feed/ReplyToComment") ? "ArticleID" : "EventID"));
		if (e == null) {
			throw new Server.Fail("活动不存在", Server.result("0", "活动不存在"));
		}
		switch (c.path) {
		case "feed/ViewEventData11":
			return details(e, me);
		case "feed/AddEventPraise":
			if (!e.praise.add(me.id)) {
				return Server.result("0", "您已赞过");
			}
			s.log("event " + e.id + " praised by user " + me.id);
			msgs.notify(e.owner, Messages.PRAISE, about(e, me));
			return Server.result("1", "点赞成功");
		case "feed/CommentEvent":
		case "feed/ReplyToComment":
			return comment(c, e, me);
		case "feed/JoinEvent":
			return join(c, e, me);
		case "feed/CancelJoinEvent":
			if (!e.members.containsKey(me.id)) {
				return Server.result("0", "您未报名该活动");
			}
			if (!"1".equals(e.status)) {
				return Server.result("0", state(e));
			}
			e.members.remove(me.id);
			s.log("user " + me.id + " left event " + e.id);
			return Server.result("1", "已退出活动");
		default: {
			long to = c.num("EventStatus");
			if (e.owner != me.id) {
				return Server.result("0", "只有发起人可以结束或关闭活动");
			}
			if (!"1".equals(e.status)) {
				return Server.result("0", state(e));
			}
			if (to != 2 && to != 3) {
				return Server.result("0", "操作无效");
			}
			e.status = "" + to;
			s.log("event " + e.id + " status " + to);
			return Server.result("1", state(e));
		}
		}
	}

	/** Feed items (S-FEED, ArticleType "3") of one author's events, or of all when author is 0, newest first. */
	public List<Map<String, Object>> feedItems(User viewer, long author) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Event e : newest()) {
			if (author == 0 || e.owner == author) {
				l.add(item(e, viewer));
			}
		}
		return l;
	}

	/** One event as a feed/list item; ArticleID and StartPoint are the event id (from Store.nextId). */
	public Map<String, Object> item(Event e, User viewer) {
		User o = s.store.user(e.owner);
		List<String> praisers = new ArrayList<String>();
		for (long p : e.praise) {
			praisers.add(name(s.store.user(p)));
		}
		return Server.map("ArticleID", "" + e.id, "ArticleType", "3", "ForwardArticleId", "0", "Author", name(o),
				"AuthorId", "" + o.id, "AuthorIcons", o.icons, "UserType", o.type, "CityName", city(o),
				"Releasetime", "" + e.time, "Content", e.content, "Topic", e.title,
				"ArticlesPic", new ArrayList<String>(e.pics), "SupportCount", "" + e.praise.size(),
				"CommentCount", "" + e.comments.size(), "CurrentUserPraise", praised(e, viewer),
				"Latitude", e.placed() ? "" + e.lat : "", "Longitude", e.placed() ? "" + e.lon : "",
				"StartPoint", "" + e.id, "PraiseUser", praisers, "CommentList", new ArrayList<Object>(),
				"EventAddress", e.address, "EventStartTime", e.start, "EventEndTime", e.end,
				"Limitednumber", "" + e.limit, "WillNum", "" + e.willNum(), "Cost", e.cost, "EventStatus", e.status,
				"ForwardArticleAuthorId", "", "ForwardArticleAuthor", "", "ForwardAuthorIcons", "", "ForwardTopic", "",
				"ForwardArticlesPic", new ArrayList<String>());
	}

	/** A message's item: who acted on which event. */
	static Map<String, Object> about(Event e, User me) {
		return Server.map("FromUserId", me.id, "ArticleID", e.id, "ArticleType", 3, "Topic", e.title, "ArticlesPic",
				e.pics.isEmpty() ? "" : e.pics.get(0), "AuthorId", e.owner);
	}

	private Object add(Call c, User me) {
		if (!"2".equals(me.type)) {
			return Server.result("0", "您没有权限发布活动,先通过大师认证吧~");
		}
		Event e = new Event();
		e.title = c.str("EventTitle").trim();
		e.content = c.str("Content").trim();
		e.address = c.str("EventAddress").trim();
		e.start = c.str("EventStartTime");
		e.end = c.str("EventEndTime");
		if (e.title.isEmpty() || e.content.isEmpty() || e.address.isEmpty() || e.start.isEmpty() || e.end.isEmpty()) {
			return Server.result("0", "请填写完整的活动信息");
		}
		BigDecimal cost;
		try {
			cost = new BigDecimal(c.str("Cost").trim());
		} catch (NumberFormatException x) {
			cost = BigDecimal.ONE.negate();
		}
		if (cost.signum() < 0 || c.num("Limitednumber") < 0) {
			return Server.result("0", "活动费用或人数无效");
		}
		// A zero cost is stored as "0" so that join and mine can test "0" whatever form was sent,
		// such as "0.00"; a cost that is not a number became -1 above and was rejected.
		e.cost = cost.signum() == 0 ? "0" : c.str("Cost").trim();
		e.limit = (int) c.num("Limitednumber");
		e.lon = c.dbl("Longitude");
		e.lat = c.dbl("Latitude");
		for (JsonElement p : c.arr("EventPic")) {
			e.pics.add(p.getAsString());
		}
		e.id = s.store.nextId();
		e.owner = me.id;
		e.time = System.currentTimeMillis();
		events.put(e.id, e);
		s.log("event " + e.id + " by user " + me.id + ": " + e.title);
		return Server.result("1", "发表成功");
	}

	/** Ongoing events: with the caller's position those placed within NEAR, nearest first; else all, newest first. */
	private List<Map<String, Object>> nearby(Call c, User me) {
		final double lon = c.dbl("Longitude"), lat = c.dbl("Latitude");
		final boolean fix = lon != 0 || lat != 0;
		List<Event> l = new ArrayList<Event>();
		for (Event e : newest()) {
			// When the caller sends a position, an event at (0,0), which counts as not placed, is
			// left out.
			if ("1".equals(e.status) && (!fix || e.placed() && dist(e, lat, lon) <= NEAR)) {
				l.add(e);
			}
		}
		if (fix) {
			Collections.sort(l, new Comparator<Event>() {
				public int compare(Event a, Event b) {
					return Double.compare(dist(a, lat, lon), dist(b, lat, lon));
				}
			});
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Event e : l) {
			out.add(item(e, me));
		}
		return out;
	}

	private Object details(Event e, User me) {
		User o = s.store.user(e.owner);
		List<Object> praise = new ArrayList<Object>();
		for (long p : e.praise) {
			User u = s.store.user(p);
			praise.add(Server.map("UserID", "" + u.id, "NickName", name(u), "Icons", u.icons));
		}
		List<Object> friends = new ArrayList<Object>();
		for (Map.Entry<Long, Integer> m : e.members.entrySet()) {
			friends.add(Server.map("UserID", "" + m.getKey(), "Icons", s.store.user(m.getKey()).icons,
					"ApplyNum", m.getValue() + "人"));
		}
		List<Object> comments = new ArrayList<Object>();
		for (Comment k : e.comments) {
			if (k.root == 0) {
				List<Object> subs = new ArrayList<Object>();
				for (Comment r : e.comments) {
					if (r.root == k.id) {
						subs.add(comment(r));
					}
				}
				Map<String, Object> m = comment(k);
				m.put("SubCommentList", subs);
				comments.add(m);
			}
		}
		return Server.map("EventID", "" + e.id, "EventTiele", e.title, "Content", e.content, "EventAddress", e.address,
				"EventStartTime", e.start, "EventEndTime", e.end, "EventStatus", e.status, "UserId", "" + o.id,
				"NickName", name(o), "Icons", o.icons, "UserType", o.type, "CityName", city(o),
				"Releasetime", "" + e.time, "Latitude", e.placed() ? "" + e.lat : "",
				"Longitude", e.placed() ? "" + e.lon : "", "Cost", e.cost, "Limitednumber", "" + e.limit,
				"WillNum", "" + e.willNum(), "CurrentUserIsMember", e.members.containsKey(me.id) ? "1" : "0",
				"CurrentUserPraise", praised(e, me), "SupportCount", "" + e.praise.size(),
				"CommentCount", "" + e.comments.size(), "CommentList", comments, "PraiseUser", praise,
				"Friends", friends, "PicPath", new ArrayList<String>(e.pics), "ForwardArticleId", "0");
	}

	private Map<String, Object> comment(Comment k) {
		User u = s.store.user(k.user);
		User at = s.store.user(k.at);
		return Server.map("UserID", u.id, "NickName", u.nick, "BuddhistName", u.buddhistName,
				"UserType", Integer.parseInt(u.type), "Icons", u.icons, "CityName", city(u), "Content", k.content,
				"Releasetime", "" + k.time, "FeedreviewID", 0, "AnswerreviewID", 0,
				"EventreviewID", k.root == 0 ? k.id : k.root, "ATUserID", at == null ? 0 : at.id,
				"ATNickName", at == null ? "" : name(at), "ATIcons", at == null ? "" : at.icons);
	}

	private Object comment(Call c, Event e, User me) {
		Comment k = new Comment();
		k.content = c.str("Content").trim();
		long parent = c.num("ParentReviewID");
		if (parent != 0) {
			for (Comment p : e.comments) {
				if (p.id == parent) {
					// Replies always hang from a top-level comment: replying to a reply whose root
					// is 5 gives root 5, so details nests only one level.
					k.root = p.root == 0 ? p.id : p.root;
				}
			}
			if (k.root == 0) {
				return Server.result("0", "评论不存在");
			}
		}
		if (k.content.isEmpty()) {
			return Server.result("0", "评论内容不能为空");
		}
		k.id = s.store.nextId();
		k.user = me.id;
		k.at = c.num("ATUserID");
		k.time = System.currentTimeMillis();
		e.comments.add(k);
		s.log("event " + e.id + " comment by user " + me.id + ": " + k.content);
		if (c.path.equals("feed/CommentEvent")) {
			Map<String, Object> m = about(e, me);
			m.putAll(Server.map("Content", k.content, "ParentReviewID", k.root == 0 ? k.id : k.root, "AtUserId", k.at));
			msgs.notify(e.owner, Messages.COMMENT, m);
			if (k.at != e.owner) {
				msgs.notify(k.at, Messages.COMMENT, m);
			}
		}
		return Server.result("1", "评论成功");
	}

	private Object join(Call c, Event e, User me) {
		int n = (int) c.num("Number");
		long pay = c.num("PayType");
		String why = null;
		if (!"1".equals(e.status)) {
			why = state(e);
		} else if (e.owner == me.id) {
			why = "不能报名自己发起的活动";
		} else if (e.members.containsKey(me.id)) {
			why = "您已报名该活动";
		} else if (n < 1) {
			why = "报名人数无效";
		} else if (e.limit > 0 && e.willNum() + n > e.limit) {
			why = "报名人数已满";
		} else if (pay != ("0".equals(e.cost) ? 0 : 1)) {
			why = "暂不支持该支付方式";
		}
		if (why != null) {
			return Server.result("0", why);
		}
		e.members.put(me.id, n);
		s.log("user " + me.id + " joined event " + e.id + " for " + n);
		return Server.result("1", "报名成功");
	}

	private Map<String, Object> mine(Event e, User me) {
		boolean own = e.owner == me.id;
		String st = !"1".equals(e.status) ? ("2".equals(e.status) ? "已结束" : "已关闭") : own ? "进行中" : "已报名";
		return Server.map("EventID", "" + e.id, "EventTiele", e.title, "EventAuthor", name(s.store.user(e.owner)),
				"EventStartTime", e.start, "EventEndTime", e.end, "EventTime", e.start + " - " + e.end,
				"StartPoint", "" + e.id, "EventStatus", st,
				"UserStatus", own ? "本人发起" : "已报名" + e.members.get(me.id) + "人",
				"CostStatus", "0".equals(e.cost) ? "免费" : "现场支付");
	}

	private List<Event> newest() {
		List<Event> l = new ArrayList<Event>(events.values());
		// events keeps insertion order and ids come from nextId, so the reversed list is newest
		// first.
		Collections.reverse(l);
		return l;
	}

	private static String state(Event e) {
		return "2".equals(e.status) ? "活动已结束" : "活动已关闭";
	}

	private static String praised(Event e, User u) {
		return u != null && e.praise.contains(u.id) ? "1" : "0";
	}

	static String name(User u) {
		return "2".equals(u.type) && !u.buddhistName.isEmpty() ? u.buddhistName : u.nick;
	}

	static String city(User u) {
		return u.cityName.isEmpty() && !"0".equals(u.city) ? u.city : u.cityName;
	}

	static double dist(Event e, double lat, double lon) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(e.lat);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(e.lon - lon) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
