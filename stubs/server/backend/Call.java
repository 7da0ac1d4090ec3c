package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One API request: its JSON body, the caller found by the token, and the token to answer with. */
public class Call {
	public final String path;
	public final JsonObject body;
	public final Store store;
	/** The caller, or null for a guest. */
	public final User user;
	/** The token the answer carries; a handler that logs a user in sets it to the user's token. */
	public String token;

	Call(String path, JsonObject body, Store store) {
		this.path = path;
		this.body = body;
		this.store = store;
		String t = str("Token");
		User u = store.tokens.get(t);
		if (u == null && !store.guests.contains(t)) {
			t = "g" + Aes.random(31);
			store.guests.add(t);
		}
		user = u;
		token = t;
	}

	/** The value of a key, matched without regard to case; null when absent or JSON null. */
	public JsonElement get(String key) {
		for (Map.Entry<String, JsonElement> e : body.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
				return e.getValue();
			}
		}
		return null;
	}

	public String str(String key) {
		JsonElement e = get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	public long num(String key) {
		try {
			return (long) Double.parseDouble(str(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double dbl(String key) {
		try {
			return Double.parseDouble(str(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A list of the body: a JSON array, or empty for "" or an absent key. */
	public JsonArray arr(String key) {
		JsonElement e = get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The logged-in caller; a guest gets an error answer. */
	public User me() throws Server.Fail {
		if (user == null) {
			// No ResponseParams: calls whose answer is a list parse this error too.
			throw new Server.Fail("请先登录");
		}
		return user;
	}

	/** The key an AES field was sent with: the caller's own key or the default key; null if neither fits. */
	public String key(String field) {
		String text = str(field);
		if (user != null && Aes.dec(text, user.key) != null) {
			return user.key;
		}
		return Aes.dec(text, Aes.DEFAULT_KEY) != null ? Aes.DEFAULT_KEY : null;
	}

	/** An AES field in plain text, or null. */
	public String dec(String field) {
		return Aes.dec(str(field), key(field));
	}

	/** The next page: after the item whose StartPoint was sent, else by PageIndex. */
	public List<Map<String, Object>> page(List<Map<String, Object>> all) {
		int size = num("PageSize") > 0 ? (int) num("PageSize") : 10;
		int from = -1;
		String sp = "" + num("StartPoint");
		for (int i = 0; i < all.size() && !sp.equals("0"); i++) {
			if (sp.equals(all.get(i).get("StartPoint"))) {
				from = i + 1;
			}
		}
		if (from < 0) {
			from = (int) Math.max(0, (num("PageIndex") - 1) * size);
		}
		return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}
}
