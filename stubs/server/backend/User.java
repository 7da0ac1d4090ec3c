package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Set;

/** One account of the server. */
public class User {
	public long id;
	public String phone, key, token, imName, imPass, passHash;
	/** Hash of the payment password; null while none is set. */
	public String payHash;
	public String type = "1", nick = "", buddhistName = "", icons = "", province = "", city = "", introduce = "",
			cerNo = "", templeName = "", sign = "", background = "", cityName = "";
	public int sex;
	/** Friends' ids (IM friends area); kept mutual. */
	public final java.util.Set<Long> friends = new java.util.LinkedHashSet<Long>();
	public double lon, lat;
	/** Ids of the users this one follows. */
	public final Set<Long> focus = new LinkedHashSet<Long>();

	public void setPass(String pass) {
		String salt = Aes.random(8);
		passHash = salt + ":" + hash(salt, pass);
	}

	public boolean checks(String pass) {
		if (pass == null || passHash == null) {
			return false;
		}
		String salt = passHash.substring(0, passHash.indexOf(':'));
		return passHash.equals(salt + ":" + hash(salt, pass));
	}

	private static String hash(String salt, String pass) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + pass).getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
