/*
 * Keeps the IM contact list in a SQLite table. saveContactList swaps the whole table for a new
 * list inside one transaction, getContactList reads it back as a map keyed by username, and
 * deleteContact drops a single contact. Only username, nick and header are stored, so a User's
 * unread count does not survive a round trip.
 */
package com.velnovia.BuddhaFriend.ImDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnovia.BuddhaFriend.ImEntity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM contacts; IM_DBManager creates the table.
 */
public class UserDao {
	public static final String TABLE_NAME="contact";
	IM_DBManager dbManager;

	public UserDao(Context context){
		dbManager=new IM_DBManager(context);
	}

	/**
	 * Replaces every stored contact with the given list.
	 */
	public void saveContactList(List<User> contactList){
		SQLiteDatabase db=dbManager.getWritableDatabase();
		// If the delete or any insert throws, setTransactionSuccessful is never reached and
		// endTransaction rolls everything back, leaving the old list in place.
		db.beginTransaction();
		try {
			// Clearing first makes the save a full replacement; an empty list leaves the table
			// empty.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values=new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				db.insert(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map<String, User> getContactList(){
		Map<String, User> users=new HashMap<String, User>();
		SQLiteDatabase db=dbManager.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from "+TABLE_NAME, null);
		while (cursor.moveToNext()) {
			User user=new User();
			user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			user.setHeader(cursor.getString(cursor.getColumnIndex("header")));
			// If a username appears twice, only the row read last is kept.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public void deleteContact(String username){
		SQLiteDatabase db=dbManager.getWritableDatabase();
		db.delete(TABLE_NAME, "username = ?", new String[]{username});
	}
}
