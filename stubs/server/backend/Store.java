package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The server's data. Handlers run one at a time while holding this object's lock. */
public class Store {
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, User> tokens = new HashMap<String, User>();
	public final Set<String> guests = new HashSet<String>();
	private long seq = 10000;

	public long nextId() {
		return ++seq;
	}

	public User user(long id) {
		return users.get(id);
	}

	public User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** A new account with its id, keys, token and IM name and password. */
	public User newUser(String phone, String pass) {
		User u = new User();
		u.id = nextId();
		u.phone = phone;
		u.setPass(pass);
		u.key = Aes.random(16);
		u.token = Aes.random(32);
		u.imName = "bf" + u.id;
		u.imPass = Aes.random(12);
		add(u);
		return u;
	}

	public void add(User u) {
		users.put(u.id, u);
		tokens.put(u.token, u);
	}
}
