package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message area: comment, praise and system-notice messages made from what users do, their read state and counts,
 * and replies to comments from the comment list.
 */
public class Messages implements Server.Handler {
	/** Kinds, as the app's MsgType: 1 comment, 2 praise, 3 system notice. */
	public static final int COMMENT = 1, PRAISE = 2, NOTICE = 3;
	private final Server s;
	/** All messages, oldest first: To, Kind, Item, Time, Seq, Read. */
	public final List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
	/** When set (by the feed), also gets each feed/ReplyToComment call to keep the reply with its comment. */
	public Server.Handler replies;

	public Messages(Server server) {
		s = server;
		for (String p : new String[] { "feed/GetPushCommentMsg11", "feed/ReplyToComment", "feed/GetPushPraiseMsg",
				"feed/GetPushNoticeMsg", "feed/GetNewPushMsgCount", "feed/UpdatePushMsgStatus", "feed/ShareArticle" }) {
			s.on(p, this);
		}
	}

	/**
	 * A message for a user (call while holding the store's lock). Item keys: FromUserId (who acted), ArticleID,
	 * ArticleType, Topic, ArticlesPic (one path), AuthorId (the item's author, default the receiver); for comments
	 * Content, ParentReviewID (the comment's id) and AtUserId. Nothing is kept for one's own act.
	 */
	public void notify(long toUserId, int kind, Map<String, Object> item) {
		if (toUserId == n(item.get("FromUserId")) || s.store.user(toUserId) == null) {
			return;
		}
		all.add(Server.map("To", toUserId, "Kind", kind, "Item", new LinkedHashMap<String, Object>(item), "Time",
				System.currentTimeMillis(), "Seq", all.size() + 1, "Read", false));
		s.log("message " + kind + " for user " + toUserId + " from " + item.get("FromUserId"));
	}

	public Object handle(Call c) throws Exception {
		User u = c.me();
		switch (c.path) {
		case "feed/GetNewPushMsgCount":
			return Server.map("CommentCount", unread(u.id, COMMENT), "NoticeCount", unread(u.id, NOTICE), "PraiseCount",
					unread(u.id, PRAISE));
		case "feed/UpdatePushMsgStatus":
			for (Map<String, Object> m : all) {
				if ((Long) m.get("To") == u.id && (Integer) m.get("Kind") == c.num("MsgType")) {
					m.put("Read", true);
				}
			}
			return Server.result("1", "成功");
		case "feed/ReplyToComment":
			return reply(c, u);
		case "feed/ShareArticle":
			return Server.map("ShareArticleUrl", s.url() + "/share/" + c.num("ArticleType") + "/" + c.num("ArticleID"));
		default:
			return page(c, u.id, c.path.equals("feed/GetPushCommentMsg11") ? COMMENT
					: c.path.equals("feed/GetPushPraiseMsg") ? PRAISE : NOTICE);
		}
	}

	private Object reply(Call c, User u) throws Exception {
		User to = c.store.user(c.num("AtUserID"));
		if (to == null) {
			throw new Server.Fail("用户不存在", Server.result("0", "用户不存在"));
		}
		if (c.str("Content").isEmpty()) {
			return Server.result("0", "请输入评论内容");
		}
		// Topic, picture and author come from the item itself.
		Map<String, Object> item = ((Feed) s.handler("feed/getarticledetails11")).about(c.num("ArticleID"), c.num("ArticleType"), u);
		if (item == null) {
			item = Server.map("ArticleID", c.str("ArticleID"), "ArticleType", c.str("ArticleType"), "Topic", "",
					"ArticlesPic", "", "AuthorId", c.num("AuthorID"));
		}
		if (replies != null) {
			replies.handle(c);
		}
		item.putAll(Server.map("FromUserId", u.id, "Content", c.str("Content"), "ParentReviewID", c.num("ParentReviewID"),
				"AtUserId", to.id));
		notify(to.id, COMMENT, item);
		return Server.result("1", "评论成功");
	}

	private int unread(long id, int kind) {
		int n = 0;
		for (Map<String, Object> m : all) {
			if ((Long) m.get("To") == id && (Integer) m.get("Kind") == kind && !(Boolean) m.get("Read")) {
				n++;
			}
		}
		return n;
	}

	/** One page of rows, newest first; praise rows gather the praises of one item. */
	@SuppressWarnings("unchecked")
	private Object page(Call c, long id, int kind) {
		long from = c.num("StartPoint");
		int size = (int) Math.max(1, c.num("PageSize"));
		int skip = from > 0 ? 0 : (int) Math.max(0, c.num("PageIndex") - 1) * size;
		Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> m = all.get(i);
			if ((Long) m.get("To") != id || (Integer) m.get("Kind") != kind) {
				continue;
			}
			Map<?, ?> it = (Map<?, ?>) m.get("Item");
			String key = kind == PRAISE ? it.get("ArticleType") + "/" + it.get("ArticleID") : "" + m.get("Seq");
			Map<String, Object> row = rows.get(key);
			if (row == null) {
				rows.put(key, row = row(m, kind));
			} else {
				((List<Object>) row.get("PraiseList")).add(praiser(it));
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> row : rows.values()) {
			if (out.size() < size && (from <= 0 || Long.parseLong((String) row.get("StartPoint")) < from) && skip-- <= 0) {
				out.add(row);
			}
		}
		return out;
	}

	private Map<String, Object> row(Map<String, Object> m, int kind) {
		Map<?, ?> it = (Map<?, ?>) m.get("Item");
		User from = s.store.user(n(it.get("FromUserId")));
		User author = s.store.user(it.get("AuthorId") == null ? (Long) m.get("To") : n(it.get("AuthorId")));
		User to = s.store.user((Long) m.get("To"));
		Map<String, Object> row = Server.map("ArticleID", "" + it.get("ArticleID"), "ArticleType", "" + it.get("ArticleType"),
				"Topic", str(it.get("Topic")), "LastCommenttime", "" + m.get("Time"), "StartPoint", "" + m.get("Seq"));
		if (kind == COMMENT) {
			User at = s.store.user(n(it.get("AtUserId")));
			at = at == null ? to : at;
			row.putAll(Server.map("ArticlesPic", str(it.get("ArticlesPic")), "AuthorID", "" + id(author),
					"AuthorIcons", icon(author), "AuthorNickName", name(author), "AuthorUserType", type(author),
					"CityName", from == null ? "" : from.cityName, "ReceiveUserID", "" + to.id, "ReceiverIcons", to.icons,
					"ReceiverNickName", name(to), "ReceiverUserType", to.type, "SenderIcons", icon(from),
					"SenderNickName", name(from), "SenderUserID", "" + id(from)));
			List<Object> list = new ArrayList<Object>();
			list.add(Server.map("Content", str(it.get("Content")), "ParentReviewID", "" + n(it.get("ParentReviewID")),
					"SendUserID", "" + id(from), "SenderNickName", name(from), "atUserID", "" + at.id,
					"atUserNickName", name(at)));
			row.put("CommentList", list);
		} else if (kind == PRAISE) {
			List<Object> list = new ArrayList<Object>();
			list.add(praiser(it));
			row.putAll(Server.map("ArticlesPic", str(it.get("ArticlesPic")), "Author", name(author), "AuthorIcons",
					icon(author), "AuthorId", "" + id(author), "AuthorUserType", type(author), "CityName",
					author == null ? "" : author.cityName, "PraiseList", list));
		} else {
			row.putAll(Server.map("Author", name(from), "AuthorId", "" + id(from), "AuthorIcons", icon(from),
					"AuthorUserType", type(from)));
		}
		return row;
	}

	private Map<String, Object> praiser(Map<?, ?> it) {
		User p = s.store.user(n(it.get("FromUserId")));
		return Server.map("Content", str(it.get("Content")), "PraiseNickName", name(p), "PraiseUserID", "" + id(p),
				"PraiseUserIcons", icon(p));
	}

	private static long n(Object o) {
		try {
			return o == null ? 0 : (long) Double.parseDouble("" + o);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String str(Object o) {
		return o == null ? "" : "" + o;
	}

	private static long id(User u) {
		return u == null ? 0 : u.id;
	}

	private static String name(User u) {
		return u == null ? "" : "2".equals(u.type) ? u.buddhistName : u.nick;
	}

	private static String icon(User u) {
		return u == null ? "" : u.icons;
	}

	private static String type(User u) {
		return u == null ? "1" : u.type;
	}
}
