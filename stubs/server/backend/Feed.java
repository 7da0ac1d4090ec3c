package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

/** Home feed: articles and questions (with answers), forwards, comments and replies, likes, pages. */
public class Feed implements Server.Handler {
	/** A post: an article (type 1) or a question (type 2); a forward points at its original. */
	public static class Post {
		public long id;
		long time, master;
		int type;
		User author;
		String content = "", topic = "", lat = "", lon = "", city = "";
		List<String> pics = new ArrayList<String>();
		Post fwd;
		boolean deleted;
		final Set<Long> likes = new LinkedHashSet<Long>();
		final List<Note> comments = new ArrayList<Note>();
		final List<Note> answers = new ArrayList<Note>();
	}

	/** A comment (with its replies) or an answer (with its pictures and comments). */
	static class Note {
		long id, time;
		User user, at;
		String content;
		List<String> pics = new ArrayList<String>();
		final List<Note> subs = new ArrayList<Note>();
	}

	/** All posts, oldest first. */
	public final List<Post> posts = new ArrayList<Post>();
	private final Server s;
	private final Events events;
	private final Messages msgs;

	public Feed(Server server) {
		s = server;
		for (String p : new String[] { "feed/getSelectArticles", "feed/Getfriendarticle", "feed/getarticledetails11",
				"feed/commentarticle", "feed/Addpraise", "feed/AddAskzenPraise", "feed/DeleteArticle",
				"feed/PublishArticle", "feed/PublishAskzen", "feed/getAskzendetails11", "feed/answerAskzen",
				"feed/commentanswerAskzen11", "feed/DeleteAskzen", "feed/ForwardArticle", "feed/PersonalPageData",
				"personaldata/myAskzen" }) {
			s.on(p, this);
		}
		events = (Events) s.handler("feed/AddEvent");
		msgs = (Messages) s.handler("feed/GetNewPushMsgCount");
		msgs.replies = this;
	}

	public Object handle(Call c) throws Exception {
		User me = c.me();
		switch (c.path) {
		case "feed/getSelectArticles":
		case "feed/Getfriendarticle":
			return page(c, me, c.path.equals("feed/Getfriendarticle"), 0, 0);
		case "feed/PersonalPageData":
		case "personaldata/myAskzen":
			return page(c, me, false, c.num("UserId"), c.path.equals("feed/PersonalPageData") ? 1 : 2);
		case "feed/PublishArticle":
		case "feed/PublishAskzen": {
			boolean ask = c.path.equals("feed/PublishAskzen");
			Post p = post(c, me, ask ? 2 : 1);
			p.pics = strings(c, ask ? "AskzenPic" : "ArticlesPic");
			p.content = c.str("Content");
			if (ask) {
				p.topic = c.str("Topic");
				User m = c.store.user(c.num("MasterUserId"));
				if (m == null || !"2".equals(m.type)) {
					return Server.result("0", "请选择大师");
				}
				p.master = m.id;
			}
			if (p.content.isEmpty() && p.topic.isEmpty()) {
				return Server.result("0", "内容不能为空");
			}
			posts.add(p);
			s.log("user " + me.id + " posted " + p.id + " type " + p.type);
			return Server.result("1", "发表成功");
		}
		case "feed/ForwardArticle": {
			Post o = c.num("ArticleType") == 3 ? event(c.num("ArticleID")) : find(c.num("ArticleID"));
			if (o == null || c.str("Title").isEmpty()) {
				return Server.result("0", o == null ? "原文已删除" : "请输入转发内容");
			}
			Post p = post(c, me, o.fwd != null ? o.fwd.type : o.type);
			p.fwd = o.fwd != null ? o.fwd : o;
			p.topic = c.str("Title");
			posts.add(p);
			return Server.result("1", "转发成功");
		}
		case "feed/getarticledetails11":
		case "feed/getAskzendetails11": {
			boolean ask = c.path.equals("feed/getAskzendetails11");
			Post p = find(c.num(ask ? "QuestionID" : "ArticleID"));
			if (p == null || p.type != (ask ? 2 : 1)) {
				return null;
			}
			Map<String, Object> m = item(p, me);
			m.put("Title", p.content.length() > 30 ? p.content.substring(0, 30) : p.content);
			List<Object> likers = new ArrayList<Object>();
			for (Long id : p.likes) {
				User u = c.store.user(id);
				likers.add(Server.map("UserID", "" + u.id, "NickName", Follow.name(u), "Icons", u.icons));
			}
			m.put("PraiseUser", likers);
			m.put("CommentList", comments(p.comments, ask ? "AnswerreviewID" : "FeedreviewID"));
			return m;
		}
		case "feed/Addpraise":
		case "feed/AddAskzenPraise": {
			boolean ask = c.path.equals("feed/AddAskzenPraise");
			Post p = find(c.num(ask ? "QuestionID" : "ArticleID"));
			if (p == null) {
				throw new Server.Fail("内容已删除", Server.result("0", "内容已删除"));
			}
			if (!p.likes.add(me.id)) {
				return Server.result("0", "您已赞过");
			}
			msgs.notify(p.author.id, Messages.PRAISE, about(p, me));
			return Server.result("1", "点赞成功");
		}
		case "feed/ReplyToComment":
		case "feed/commentarticle":
		case "feed/commentanswerAskzen11": {
			boolean ask = c.path.equals("feed/commentanswerAskzen11"), back = c.path.equals("feed/ReplyToComment");
			if (back && c.num("ArticleType") == 3) {
				return events.handle(c);
			}
			Post p = find(c.num(ask ? "QuestionID" : "ArticleID"));
			String text = c.str("Content");
			if (p == null || text.isEmpty()) {
				return Server.result("0", p == null ? "内容已删除" : "请输入评论内容");
			}
			List<Note> into = p.comments;
			long parent = c.num(ask ? "AnswerreviewID" : "ParentReviewID");
			for (Note a : back ? p.answers : new ArrayList<Note>()) {
				into = thread(a.subs, parent) != null ? a.subs : into;
			}
			if (ask && c.num("AnswerID") > 0) {
				Note a = note(p.answers, c.num("AnswerID"));
				if (a == null) {
					return Server.result("0", "回答不存在");
				}
				into = a.subs;
			}
			Note n = note(c, me, text), t = n;
			n.at = c.store.user(c.num("ATUserID"));
			if (parent > 0) {
				t = thread(into, parent);
				if (t == null) {
					return Server.result("0", "评论不存在");
				}
				t.subs.add(n);
			} else {
				into.add(n);
			}
			Map<String, Object> m = about(p, me);
			m.putAll(Server.map("Content", text, "ParentReviewID", t.id, "AtUserId", n.at == null ? 0 : n.at.id));
			if (!back) {
				msgs.notify(p.author.id, Messages.COMMENT, m);
				if (n.at != null && n.at != p.author) {
					msgs.notify(n.at.id, Messages.COMMENT, m);
				}
			}
			return Server.result("1", "评论成功");
		}
		case "feed/answerAskzen": {
			Post p = find(c.num("QuestionID"));
			if (!"2".equals(me.type)) {
				return Server.result("0", "只有大师可以解答");
			}
			if (p == null || p.type != 2 || c.str("Content").isEmpty()) {
				return Server.result("0", p == null || p.type != 2 ? "问题不存在" : "请输入回答内容");
			}
			Note a = note(c, me, c.str("Content"));
			a.pics = strings(c, "AnswerAskzenPic");
			p.answers.add(a);
			return Server.result("1", "回复成功");
		}
		case "feed/DeleteArticle":
		case "feed/DeleteAskzen": {
			Post p = find(c.num(c.path.equals("feed/DeleteAskzen") ? "QuestionID" : "ArticleID"));
			if (p == null || p.author != me) {
				String why = p == null ? "内容已删除" : "只有作者可以删除";
				throw new Server.Fail(why, Server.result("0", why));
			}
			p.deleted = true;
			return Server.result("1", "删除成功");
		}
		default:
			throw new IllegalStateException(c.path);
		}
	}

	/**
	 * A page, newest first, after the StartPoint cursor, else by PageIndex: the feed with events (friends: by me or
	 * those I follow), or one author's posts of one type (PersonalPageData's AnswerList and AnswerPic are strings).
	 */
	private List<Map<String, Object>> page(Call c, User me, boolean friends, long author, int type) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : type == 0 ? events.feedItems(me, 0) : new ArrayList<Map<String, Object>>()) {
			long id = Long.parseLong((String) m.get("AuthorId"));
			if (!friends || id == me.id || me.focus.contains(id)) {
				all.add(m);
			}
		}
		for (Post p : posts) {
			if (!p.deleted && (!friends || p.author == me || me.focus.contains(p.author.id))
					&& (type == 0 || p.author.id == author && p.type == type)) {
				Map<String, Object> m = item(p, me);
				if (type == 1) {
					m.put("AnswerList", null);
					m.put("AnswerPic", null);
				}
				List<String> names = new ArrayList<String>();
				for (Long id : p.likes) {
					names.add(Follow.name(c.store.user(id)));
				}
				m.put("PraiseUser", names);
				m.put("CommentList", new ArrayList<Object>());
				all.add(m);
			}
		}
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(Long.parseLong((String) y.get("StartPoint")), Long.parseLong((String) x.get("StartPoint")));
			}
		});
		long start = c.num("StartPoint");
		int size = c.num("PageSize") > 0 ? (int) c.num("PageSize") : 10;
		int from = start > 0 ? 0 : (int) Math.max(0, c.num("PageIndex") - 1) * size;
		while (start > 0 && from < all.size() && Long.parseLong((String) all.get(from).get("StartPoint")) >= start) {
			from++;
		}
		return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/** An event as the original of a forward. */
	private Post event(long id) {
		Events.Event e = events.events.get(id);
		if (e == null) {
			return null;
		}
		Post o = new Post();
		o.id = e.id;
		o.type = 3;
		o.author = s.store.user(e.owner);
		o.content = e.content;
		o.topic = e.title;
		o.pics = e.pics;
		return o;
	}

	/** The fields a post shows in lists and details; a forward shows its original's content. */
	private Map<String, Object> item(Post p, User me) {
		Post o = p.fwd != null ? p.fwd : p;
		List<Object> answers = new ArrayList<Object>();
		for (Note a : o.answers) {
			answers.add(Server.map("AnswerID", "" + a.id, "UserID", "" + a.user.id, "NickName", a.user.nick,
					"BuddhistName", a.user.buddhistName, "Icons", a.user.icons, "CityName", city(a.user),
					"UserType", a.user.type, "Content", a.content, "Releasetime", "" + a.time, "AnswerPic", a.pics,
					"CommentList", comments(a.subs, "AnswerreviewID")));
		}
		User m = s.store.user(o.master);
		return Server.map("ArticleID", "" + p.id, "ArticleType", "" + p.type, "ForwardArticleId",
				p.fwd == null ? "0" : "" + o.id, "Author", Follow.name(p.author), "AuthorId", "" + p.author.id,
				"AuthorIcons", p.author.icons, "UserType", p.author.type, "CityName", p.city, "Releasetime",
				"" + p.time, "Content", o.content, "Topic", p.topic, "ArticlesPic",
				p.fwd == null ? p.pics : new ArrayList<String>(), "SupportCount", "" + p.likes.size(),
				"CommentCount", "" + count(p), "CurrentUserPraise", p.likes.contains(me.id) ? "1" : "0",
				"Latitude", p.lat, "Longitude", p.lon, "StartPoint", "" + p.id, "ATMasterUserId",
				"" + o.master, "ATMasterUserName", m == null ? "" : Follow.name(m), "AnswerList", answers,
				"ForwardArticleAuthorId", "" + o.author.id, "ForwardArticleAuthor", Follow.name(o.author),
				"ForwardAuthorIcons", o.author.icons, "ForwardTopic", o.topic, "ForwardArticlesPic", o.pics,
				"EventStatus", "1", "Limitednumber", "0", "WillNum", "0", "Cost", "0", "EventAddress", "",
				"EventStartTime", "", "EventEndTime", "");
	}

	/** A message's item: who acted on which post. */
	private static Map<String, Object> about(Post p, User me) {
		Post o = p.fwd != null ? p.fwd : p;
		String t = !p.topic.isEmpty() ? p.topic : o.content.length() > 30 ? o.content.substring(0, 30) : o.content;
		return Server.map("FromUserId", me.id, "ArticleID", p.id, "ArticleType", p.type, "Topic", t, "ArticlesPic",
				o.pics.isEmpty() ? "" : o.pics.get(0), "AuthorId", p.author.id);
	}

	private List<Object> comments(List<Note> notes, String idKey) {
		List<Object> out = new ArrayList<Object>();
		for (Note n : notes) {
			Map<String, Object> m = comment(n, n.id, idKey);
			List<Object> subs = new ArrayList<Object>();
			for (Note r : n.subs) {
				subs.add(comment(r, n.id, idKey));
			}
			m.put("SubCommentList", subs);
			out.add(m);
		}
		return out;
	}

	/** One comment; a reply carries its thread's id, so a reply to a reply stays in the thread. */
	private static Map<String, Object> comment(Note n, long thread, String idKey) {
		Map<String, Object> m = Server.map("UserID", n.user.id, "NickName", n.user.nick, "BuddhistName",
				n.user.buddhistName, "UserType", Integer.parseInt(n.user.type), "Icons", n.user.icons, "CityName",
				city(n.user), "Content", n.content, "Releasetime", "" + n.time, "FeedreviewID", 0, "AnswerreviewID",
				0, "EventreviewID", 0, "ATUserID", n.at == null ? 0 : n.at.id, "ATNickName",
				n.at == null ? "" : Follow.name(n.at), "ATIcons", n.at == null ? "" : n.at.icons);
		m.put(idKey, thread);
		return m;
	}

	private static int count(Post p) {
		int n = 0;
		for (Note c : p.comments) {
			n += 1 + c.subs.size();
		}
		return n;
	}

	private Post post(Call c, User me, int type) {
		Post p = new Post();
		p.id = c.store.nextId();
		p.time = System.currentTimeMillis();
		p.type = type;
		p.author = me;
		p.city = city(me);
		if (c.dbl("Latitude") != 0 || c.dbl("Longitude") != 0) {
			p.lat = c.str("Latitude");
			p.lon = c.str("Longitude");
		}
		return p;
	}

	private static Note note(Call c, User me, String text) {
		Note n = new Note();
		n.id = c.store.nextId();
		n.time = System.currentTimeMillis();
		n.user = me;
		n.content = text;
		return n;
	}

	/** A live post by id, or null. */
	public Post find(long id) {
		for (Post p : posts) {
			if (p.id == id && !p.deleted) {
				return p;
			}
		}
		return null;
	}

	/** The message item of the article or question (types 1, 2) or event (type 3) with this id, or null. */
	public Map<String, Object> about(long id, long type, User me) {
		if (type == 3) {
			Events.Event e = events.events.get(id);
			return e == null ? null : Events.about(e, me);
		}
		Post p = find(id);
		return p == null ? null : about(p, me);
	}

	/** The page a shared link shows: the post's or event's title or topic and text, found by its id; null if none. */
	public String sharePage(long id) {
		Post p = find(id);
		Events.Event e = events.events.get(id);
		if (p == null && e == null) {
			return null;
		}
		String title = html(p != null ? p.topic : e.title), text = html(p != null ? (p.fwd != null ? p.fwd : p).content : e.content);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>";
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Note note(List<Note> notes, long id) {
		for (Note n : notes) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/** The top-level comment whose thread holds the id. */
	private static Note thread(List<Note> notes, long id) {
		for (Note n : notes) {
			if (n.id == id || note(n.subs, id) != null) {
				return n;
			}
		}
		return null;
	}

	private static List<String> strings(Call c, String key) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : c.arr(key)) {
			out.add(e.getAsString());
		}
		return out;
	}

	private static String city(User u) {
		return !u.cityName.isEmpty() ? u.cityName : "0".equals(u.city) ? "" : u.city;
	}
}
