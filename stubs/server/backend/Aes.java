/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding under a UTF-8 key and carries the cipher
 * text as Base64. dec returns null instead of throwing, and random draws characters for tokens
 * such as guest tokens.
 */
package backend;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The AES scheme shared with the app: AES/ECB/PKCS5Padding, 16-character UTF-8 key, Base64 without line breaks. */
public class Aes {
	public static final String DEFAULT_KEY = "BuddhaFriendKey1";
	private static final SecureRandom RND = new SecureRandom();
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return c;
	}

	public static String enc(String plain, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, or null when the text is not a cipher text of this key. */
	public static String dec(String text, String key) {
		if (text == null || text.isEmpty() || key == null) {
			return null;
		}
		try {
			byte[] b = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text));
			String s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(b)).toString();
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) < ' ') {
					return null;
				}
			}
			return s;
		} catch (Exception e) {
			return null;
		}
	}

	public static String random(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(CHARS.charAt(RND.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
