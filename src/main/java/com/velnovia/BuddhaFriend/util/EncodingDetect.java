package com.velnovia.BuddhaFriend.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the charset of a text file from its first 64 KB: UTF-16 by BOM, valid UTF-8,
 * else "BIG5" or GBK (a superset of GB2312) from the double-byte ranges.
 */
public class EncodingDetect {

	public static String getJavaEncode(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			byte[] b = new byte[65536];
			int n = 0, r;
			while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) {
				n += r;
			}
			return detect(b, n);
		} finally {
			in.close();
		}
	}

	static String detect(byte[] b, int n) {
		// "UTF-16" reads the byte order from the BOM and drops it.
		if (n >= 2 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe || (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff))
			return "UTF-16";
		if (isUtf8(b, n))
			return "UTF-8";
		// Big5 trail bytes include 0x40-0x7e, which GB2312 never uses and GBK only for rare
		// characters; lead bytes 0x81-0xa0 and trail bytes 0x80-0xa0 exist only in GBK.
		int pairs = 0, low = 0, gbkOnly = 0;
		for (int i = 0; i + 1 < n; i++) {
			int h = b[i] & 0xff, l = b[i + 1] & 0xff;
			if (h < 0x81)
				continue;
			pairs++;
			if (h <= 0xa0 || h > 0xf9 || l >= 0x80 && l <= 0xa0)
				gbkOnly++;
			else if (l < 0x80)
				low++;
			i++;
		}
		if (gbkOnly == 0 && low * 10 > pairs)
			return "BIG5";
		return "GBK";
	}

	/** True when b[0..n) is UTF-8; a sequence cut by the end of the sample is allowed. */
	private static boolean isUtf8(byte[] b, int n) {
		int i = 0;
		while (i < n) {
			int c = b[i] & 0xff, k;
			if (c < 0x80)
				k = 0;
			else if (c >= 0xc2 && c <= 0xdf)
				k = 1;
			else if (c >= 0xe0 && c <= 0xef)
				k = 2;
			else if (c >= 0xf0 && c <= 0xf4)
				k = 3;
			else
				return false;
			for (int j = 1; j <= k && i + j < n; j++) {
				if ((b[i + j] & 0xc0) != 0x80)
					return false;
			}
			i += k + 1;
		}
		return true;
	}
}
