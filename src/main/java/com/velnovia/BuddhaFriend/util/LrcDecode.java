package com.velnovia.BuddhaFriend.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads "[mm:ss.xx]text" lyric lines (several time tags may lead one line) into a table keyed
 * by timeMode's "mm:ss", which callers look up with the player position.
 */
public class LrcDecode {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:]\\d+)?\\]");
	private Hashtable<String, String> lrcTable = new Hashtable<String, String>();

	public LrcDecode readLrc(InputStream in) throws FileNotFoundException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int r;
			while ((r = in.read(buf)) > 0) {
				out.write(buf, 0, r);
			}
			in.close();
			byte[] b = out.toByteArray();
			String text = new String(b, EncodingDetect.detect(b, b.length));
			for (String line : text.replace("\uFEFF", "").split("\r?\n|\r")) {
				List<String> keys = new ArrayList<String>();
				Matcher m = TAG.matcher(line);
				int end = 0;
				while (m.find() && m.start() == end) {
					keys.add(timeMode((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000));
					end = m.end();
				}
				for (String key : keys) {
					lrcTable.put(key, line.substring(end).trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}

	public Hashtable<String, String> getLrcTable() {
		return lrcTable;
	}

	/** Player position in ms to the table key, e.g. 83500 gives "01:23". */
	public static String timeMode(int millis) {
		int s = millis / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}
}
