package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

/** IM groups area: the groups the server keeps (by IM group id), their owners and members. */
public class IMGroups implements Server.Handler {
	public static class Group {
		public long id, owner;
		public String imId, name, desc, icons;
		int type;
		public final Set<Long> members = new LinkedHashSet<Long>();
	}

	private final Server s;
	/** By IM group id, oldest first. */
	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();

	public IMGroups(Server server) {
		s = server;
		for (String p : new String[] { "user/SearchIMGroup", "user/CreateIMGroup", "user/GetMyIMGroup",
				"user/GetIMGroupData", "user/ModifyIMGroup", "user/AddIMGroupMembers", "user/InviteAddIMGroupMembers",
				"user/KickedOutIMGroup", "user/ExitIMGroup", "user/DissolveIMGroup", "user/GetIMGroupMembers" }) {
			s.on(p, this);
		}
	}

	private Map<String, Object> bean(Store st, Group g) {
		User owner = st.user(g.owner);
		return Server.map("GroupID", "" + g.id, "IMGroupID", g.imId, "GroupName", g.name, "GroupDesc", g.desc,
				"Icons", g.icons, "GroupMembers", "" + g.members.size(), "MasterUserID", "" + g.owner, "NickName",
				owner == null ? "" : ImFriends.name(owner));
	}

	public Object handle(Call c) throws Exception {
		User me = c.me();
		Store st = c.store;
		if (c.path.equals("user/CreateIMGroup")) {
			if (!"2".equals(me.type)) {
				return Server.result("0", "只有大师可以建群");
			}
			if (c.str("IMGroupID").isEmpty() || groups.containsKey(c.str("IMGroupID")) || c.str("GroupName").isEmpty()) {
				return Server.result("0", "群组信息无效");
			}
			Group g = new Group();
			g.id = st.nextId();
			g.owner = me.id;
			g.imId = c.str("IMGroupID");
			g.name = c.str("GroupName");
			g.desc = c.str("GroupDesc");
			g.icons = c.str("Icons");
			g.type = (int) c.num("GroupType");
			g.members.add(me.id);
			groups.put(g.imId, g);
			s.log("group " + g.imId + " created by " + me.id);
			return Server.result("1", "创建成功");
		}
		if (c.path.equals("user/SearchIMGroup")) {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			List<Group> list = new ArrayList<Group>(groups.values());
			for (int i = list.size() - 1; i >= 0; i--) {
				Group g = list.get(i);
				if (g.type == c.num("GroupType") && g.name.contains(c.str("GroupName"))
						&& (c.num("StartPoint") <= 0 || g.id < c.num("StartPoint"))) {
					Map<String, Object> m = bean(st, g);
					m.put("StartPoint", "" + g.id);
					m.put("UserJoinStatus", g.members.contains(me.id) ? "1" : "0");
					all.add(m);
				}
			}
			long size = Math.max(1, c.num("PageSize"));
			long from = c.num("StartPoint") > 0 ? 0 : Math.max(0, c.num("PageIndex") - 1) * size;
			return all.subList((int) Math.min(from, all.size()), (int) Math.min(from + size, all.size()));
		}
		if (c.path.equals("user/GetMyIMGroup")) {
			List<Object> mine = new ArrayList<Object>();
			for (Group g : groups.values()) {
				if (g.members.contains(me.id)) {
					mine.add(bean(st, g));
				}
			}
			return mine;
		}
		Group g = groups.get(c.str("IMGroupID"));
		if (g == null) {
			throw new Server.Fail("群组不存在", Server.result("0", "群组不存在"));
		}
		boolean owner = g.owner == me.id;
		switch (c.path) {
		case "user/GetIMGroupData":
			return bean(st, g);
		case "user/GetIMGroupMembers": {
			List<Object> list = new ArrayList<Object>();
			for (Long id : g.members) {
				User u = st.user(id);
				list.add(Server.map("Icons", u.icons, "IMLoginName", u.imName, "NickName", ImFriends.name(u),
						"GroupUserID", "" + u.id, "GroupUserStatus", id == g.owner ? "1" : "0"));
			}
			return list;
		}
		case "user/ExitIMGroup":
			if (owner || !g.members.remove(me.id)) {
				return Server.result("0", owner ? "群主不能退出，请解散群组" : "您不在该群中");
			}
			return Server.result("1", "已退出");
		}
		if (!owner) {
			return Server.result("0", "只有群主可以操作");
		}
		switch (c.path) {
		case "user/ModifyIMGroup":
			if (c.str("GroupName").isEmpty()) {
				return Server.result("0", "群名称不能为空");
			}
			g.name = c.str("GroupName");
			g.desc = c.str("GroupDesc");
			if (!c.str("Icons").isEmpty()) {
				g.icons = c.str("Icons");
			}
			return Server.result("1", "修改成功");
		case "user/AddIMGroupMembers": {
			User u = st.user(c.num("JoinGroupUserID"));
			if (u == null) {
				return Server.result("0", "该用户不存在");
			}
			g.members.add(u.id);
			return Server.result("1", "加群成功");
		}
		case "user/InviteAddIMGroupMembers":
			for (JsonElement e : c.arr("IMLoginName")) {
				User u = ImFriends.byIm(st, e.getAsString());
				if (u != null) {
					g.members.add(u.id);
				}
			}
			return Server.result("1", "邀请成功");
		case "user/KickedOutIMGroup": {
			User u = ImFriends.byIm(st, c.str("KickedOutIMLoginName"));
			if (u == null || u.id == g.owner || !g.members.remove(u.id)) {
				return Server.result("0", "该用户不在群中");
			}
			return Server.result("1", "已移出");
		}
		default:
			groups.remove(g.imId);
			s.log("group " + g.imId + " dissolved");
			return Server.result("1", "已解散");
		}
	}
}
