package com.velnovia.BuddhaFriend.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches one Serializable object in a file.
 */
public class SaveHomeData {

	/** A List is copied into an ArrayList first, since a subList is not Serializable. */
	public static void save(Object obj, String path) {
		if (obj instanceof List) {
			obj = new ArrayList<Object>((List<?>) obj);
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Null when the file is absent or unreadable. */
	public static Object load(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
