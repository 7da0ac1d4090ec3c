/*
 * Stores friend and group invitations in SQLite and reads them back as InviteMessage objects.
 * saveMessage writes one row per invitation, getMessagesList rebuilds the list by mapping each
 * stored ordinal back through InviteMesageStatus.values(), and deleteMessage and updateMessage
 * change rows by sender or by row id. Every method opens its database through the IM_DBManager
 * held by this DAO, so the table that helper creates must have the columns named here.
 */
package com.velnovia.BuddhaFriend.ImDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnovia.BuddhaFriend.ImEntity.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend and group invitations; IM_DBManager creates the table. "status" holds
 * InviteMesageStatus.ordinal().
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME="invite_message";
	/**
	 * One helper per DAO instance; each method asks it for a readable or writable database at call
	 * time rather than keeping one open.
	 */
	IM_DBManager dbManager;

	public InviteMessgeDao(Context context){
		dbManager=new IM_DBManager(context);
	}

	/**
	 * Returns the new row id, or -1 if the insert failed.
	 */
	public int saveMessage(InviteMessage message){
		SQLiteDatabase db=dbManager.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		// The ordinal is what getMessagesList indexes back into values(); for example AGREED is
		// stored as 4 and read back as AGREED.
		values.put("status", message.getStatus().ordinal());
		return (int) db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Newest first.
	 */
	public List<InviteMessage> getMessagesList(){
		List<InviteMessage> msgs=new ArrayList<InviteMessage>();
		InviteMessage.InviteMesageStatus[] statuses=InviteMessage.InviteMesageStatus.values();
		SQLiteDatabase db=dbManager.getReadableDatabase();
		// "time desc" puts the largest timestamps, the newest invitations, first.
		Cursor cursor=db.rawQuery("select * from "+TABLE_NAME+" order by time desc", null);
		while (cursor.moveToNext()) {
			InviteMessage msg=new InviteMessage();
			msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
			msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
			msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
			msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
			msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
			msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			// Array lookup by the stored ordinal; a value outside 0 to 5 would throw
			// ArrayIndexOutOfBoundsException here.
			msg.setStatus(statuses[cursor.getInt(cursor.getColumnIndex("status"))]);
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}

	public void deleteMessage(String from){
		SQLiteDatabase db=dbManager.getWritableDatabase();
		// Removes every invitation row from that sender, group invitations included.
		db.delete(TABLE_NAME, "username = ?", new String[]{from});
	}

	public void updateMessage(int id, ContentValues values){
		SQLiteDatabase db=dbManager.getWritableDatabase();
		// The keys of values must be column names of this table; the id is passed as a bound
		// string argument.
		db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
	}
}
