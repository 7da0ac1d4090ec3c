// Stand-in for the Easemob IM SDK 2.x HanziToPinyin: one token per character; a common Chinese
// character gets its pinyin initial. GB2312 level 1 (0xB0A1-0xD7F9) is in pinyin order, so the
// initial is the letter whose first character (FIRSTS) is the last one not after it.
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {
	private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final int LAST = 0xD7F9;
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final int[] firstCodes = new int[FIRSTS.length()];

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;
		public int type;
		public String source;
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		for (int i = 0; i < firstCodes.length; i++) {
			firstCodes[i] = gbCode(FIRSTS.charAt(i));
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i++) {
			String c = input.substring(i, i + 1);
			int code = gbCode(input.charAt(i));
			if (input.charAt(i) < 128) {
				tokens.add(new Token(Token.LATIN, c, c));
			} else if (code >= firstCodes[0] && code <= LAST) {
				int k = firstCodes.length - 1;
				while (code < firstCodes[k]) {
					k--;
				}
				tokens.add(new Token(Token.PINYIN, c, LETTERS.substring(k, k + 1)));
			} else {
				tokens.add(new Token(Token.UNKNOWN, c, c));
			}
		}
		return tokens;
	}

	private static int gbCode(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		return b.length == 2 ? (b[0] & 0xff) << 8 | (b[1] & 0xff) : -1;
	}
}
