// Stand-in for the Easemob IM SDK 2.x chat manager: one in-memory IM service shared by every client
// in this JVM (accounts, login, conversations, friend invitations, message listeners), plus file download.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	static final Object LOCK = new Object();
	static final Map<String, String> accounts = new HashMap<String, String>();
	static final Map<String, String> nicks = new HashMap<String, String>();
	static final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	// invitee -> (inviter -> reason)
	static final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
	// user -> notices not yet told: {kind, from, reason, groupId, groupName}
	static final Map<String, List<String[]>> notices = new HashMap<String, List<String[]>>();
	static EMContactListener contactListener;
	static final List<GroupChangeListener> groupListeners = new CopyOnWriteArrayList<GroupChangeListener>();
	static volatile String currentUser;
	private static final CopyOnWriteArrayList<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void createAccountOnServer(String username, String pwd) throws EaseMobException {
		synchronized (LOCK) {
			if (username == null || username.length() == 0 || pwd == null) {
				throw new EaseMobException(1, "invalid user name or password");
			}
			if (accounts.containsKey(username)) {
				throw new EaseMobException(4, "user already exists: " + username);
			}
			accounts.put(username, pwd);
		}
	}

	public void login(String username, String password, EMCallBack callback) {
		String pwd;
		synchronized (LOCK) {
			pwd = accounts.get(username);
			if (pwd != null && pwd.equals(password)) {
				currentUser = username;
			}
		}
		if (pwd == null) {
			callback.onError(1, "user not found: " + username);
		} else if (!pwd.equals(password)) {
			callback.onError(2, "wrong password");
		} else {
			callback.onSuccess();
			tell();
		}
	}

	/**
	 * unbindDeviceToken is ignored and no server is told: the stub only clears the current user
	 * and calls onSuccess, whereas the SDK's logout uses that flag to decide whether to unbind the
	 * device's push token.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void registerEventListener(EMEventListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	public boolean updateCurrentUserNick(String nick) {
		synchronized (LOCK) {
			if (currentUser == null) {
				return false;
			}
			nicks.put(currentUser, nick);
			return true;
		}
	}

	// The store is in memory, so everything is always loaded.
	public void loadAllConversations() {
	}

	public EMConversation getConversation(String username) {
		synchronized (LOCK) {
			return conversation(owner(), username, EMGroupManager.groups.containsKey(username)
					? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (LOCK) {
			Hashtable<String, EMConversation> all = conversations.get(owner());
			return all == null ? new Hashtable<String, EMConversation>() : new Hashtable<String, EMConversation>(all);
		}
	}

	public void sendMessage(EMMessage msg, EMCallBack callback) {
		String error = null;
		synchronized (LOCK) {
			String me = currentUser;
			String to = msg.getTo();
			place(msg);
			if (me == null) {
				error = "not logged in";
			} else if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
				EMGroup group = EMGroupManager.groups.get(to);
				if (group == null || !group.members.contains(me)) {
					error = "not a member of group " + to;
				} else {
					msg.from = me;
					msg.msgTime = System.currentTimeMillis();
					for (String member : group.members) {
						keep(member, to, EMConversation.EMConversationType.GroupChat, msg, !member.equals(me));
					}
				}
			} else if (!accounts.containsKey(to)) {
				error = "user not found: " + to;
			} else {
				msg.from = me;
				msg.msgTime = System.currentTimeMillis();
				keep(me, to, EMConversation.EMConversationType.Chat, msg, false);
				keep(to, me, EMConversation.EMConversationType.Chat, msg, true);
			}
		}
		if (error != null) {
			callback.onError(5, error);
		} else {
			callback.onSuccess();
			// Every registered listener hears of each message sent successfully, including
			// listeners in the sender's own client, and hears of it on the thread that called
			// sendMessage; in the SDK, event listeners hear of messages the logged-in user
			// receives.
			for (EMEventListener l : listeners) {
				l.onEvent(new EMNotifierEvent(msg));
			}
		}
	}

	public void acceptInvitation(String username) throws EaseMobException {
		synchronized (LOCK) {
			takeInvitation(username);
			contactsOf(currentUser).add(username);
			contactsOf(username).add(currentUser);
			notice(username, "agreed", currentUser, null, null, null);
		}
		tell();
	}

	public void refuseInvitation(String username) throws EaseMobException {
		synchronized (LOCK) {
			takeInvitation(username);
			notice(username, "refused", currentUser, null, null, null);
		}
		tell();
	}

	static void notice(String to, String kind, String from, String reason, String groupId, String groupName) {
		List<String[]> list = notices.get(to);
		if (list == null) {
			list = new ArrayList<String[]>();
			notices.put(to, list);
		}
		list.add(new String[] { kind, from, reason, groupId, groupName });
	}

	// Tells the listeners the notices waiting for the logged-in user, once each.
	static void tell() {
		List<String[]> list;
		EMContactListener cl;
		synchronized (LOCK) {
			cl = contactListener;
			list = currentUser == null ? null : notices.remove(currentUser);
		}
		if (list == null) {
			return;
		}
		for (String[] n : list) {
			if (n[0].equals("apply")) {
				for (GroupChangeListener l : groupListeners) {
					l.onApplicationReceived(n[3], n[4], n[1], n[2]);
				}
			} else if (cl != null) {
				if (n[0].equals("invite")) {
					cl.onContactInvited(n[1], n[2]);
				} else if (n[0].equals("agreed")) {
					cl.onContactAgreed(n[1]);
				} else {
					cl.onContactRefused(n[1]);
				}
			}
		}
	}

	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					if (headers != null) {
						for (Map.Entry<String, String> h : headers.entrySet()) {
							conn.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					long total = conn.getContentLength();
					File file = new File(localPath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						long done = 0;
						int n, percent = -1;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							if (total > 0 && done * 100 / total != percent) {
								percent = (int) (done * 100 / total);
								callback.onProgress(percent, null);
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					callback.onError(7, e.toString());
					return;
				}
				callback.onSuccess();
			}
		}).start();
	}

	private static void takeInvitation(String username) throws EaseMobException {
		Map<String, String> pending = invitations.get(currentUser);
		if (currentUser == null || pending == null || !pending.containsKey(username)) {
			throw new EaseMobException(5, "no invitation from " + username);
		}
		pending.remove(username);
	}

	// A received file is downloaded to a path of the IM client's own.
	private static void place(EMMessage msg) {
		if (msg.getBody() instanceof FileMessageBody && ((FileMessageBody) msg.getBody()).localUrl == null) {
			FileMessageBody b = (FileMessageBody) msg.getBody();
			b.localUrl = new File(new File(System.getProperty("java.io.tmpdir"), "easemob"), msg.msgTime + "_" + b.fileName).getPath();
		}
	}

	private static String owner() {
		return currentUser == null ? "" : currentUser;
	}

	private static void keep(String owner, String id, EMConversation.EMConversationType type, EMMessage msg,
			boolean unread) {
		EMConversation c = conversation(owner, id, type);
		if (!c.messages.contains(msg)) {
			c.messages.add(msg);
			if (unread) {
				c.unreadMsgCount++;
			}
		}
	}

	static EMConversation conversation(String owner, String id, EMConversation.EMConversationType type) {
		Hashtable<String, EMConversation> all = conversations.get(owner);
		if (all == null) {
			all = new Hashtable<String, EMConversation>();
			conversations.put(owner, all);
		}
		EMConversation c = all.get(id);
		if (c == null) {
			c = new EMConversation(id, type);
			all.put(id, c);
		}
		return c;
	}

	static Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			contacts.put(user, set);
		}
		return set;
	}

	static Map<String, String> invitationsTo(String user) {
		Map<String, String> map = invitations.get(user);
		if (map == null) {
			map = new HashMap<String, String>();
			invitations.put(user, map);
		}
		return map;
	}
}
