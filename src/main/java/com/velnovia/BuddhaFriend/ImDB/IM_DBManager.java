/*
 * Opens the local SQLite database "im_db" and creates its three tables on first open: im_user for
 * chat users, a contact table keyed by username, and a table of invite records. The one-argument
 * constructor uses VERSION as the schema version, and the other two let a caller pass another
 * version or another file name.
 */
package com.velnovia.BuddhaFriend.ImDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IM_DBManager extends SQLiteOpenHelper{

	public static final String TABLE_NAME="im_user";
	public static final int VERSION=2;
	
	/**
	 * The schema does not make imname unique, even though ImUserDao looks rows up by imname;
	 * updates are made by the autoincrement id.
	 */
	public static final String CREATER_TABLE_SQL="CREATE TABLE "+TABLE_NAME+" ("
			+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+"imname TEXT,"
			+"username TEXT,"
			+"icon TEXT,"
			+"nick TEXT,"
			+"userid TEXT);";
	
	public static final String CONTACT_TABLE_SQL="CREATE TABLE "+UserDao.TABLE_NAME+" ("
			+"username TEXT PRIMARY KEY,"
			+"nick TEXT,"
			+"header TEXT);";
	
	public static final String INVITE_TABLE_SQL="CREATE TABLE "+InviteMessgeDao.TABLE_NAME+" ("
			+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+"username TEXT,"
			+"groupid TEXT,"
			+"groupname TEXT,"
			+"reason TEXT,"
			+"status INTEGER,"
			+"time INTEGER);";
	
	public IM_DBManager(Context context){
		this(context,"im_db",null,VERSION);
	}
	
	public IM_DBManager(Context context,int version){
		this(context,"im_db",null,version);
	}
	
	public IM_DBManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet, so these
		// three statements together make the whole first schema.
		db.execSQL(CREATER_TABLE_SQL);
		db.execSQL(CONTACT_TABLE_SQL);
		db.execSQL(INVITE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
