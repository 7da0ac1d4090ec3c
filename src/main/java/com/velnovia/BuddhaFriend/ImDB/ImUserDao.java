/*
 * Keeps cached chat-user records in the im_user table. insertDB first looks the user up by imname
 * through selectMsms. It then leaves an unchanged row alone, rewrites a changed row through
 * updateMsm, or inserts a new row.
 */
package com.velnovia.BuddhaFriend.ImDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImUserDao {
	IM_DBManager dbManager;
	public ImUserDao (Context context){
		dbManager=new IM_DBManager(context);
	}
	
	/**
	 * Return values: 1 when a row with this imname already has the same nick and icon; the updated
	 * row count when they differ; the new row id after an insert, or -1 if the insert fails; 0 if
	 * the database is not open.
	 */
	public int insertDB(ImUser bean){
		int id = 0;
		SQLiteDatabase db=dbManager.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("userid", bean.getUserId());
		values.put("imname", bean.getImname());
		values.put("username", bean.getUsername());
		values.put("icon", bean.getIcon());
		values.put("nick", bean.getNick());
		//判断是否已存在
		ImUser im = selectMsms(bean.getImname());
		if(im!=null){
			//判断是否相同 如果头像或者昵称不同 则更新保存的数据
			if(bean.getNick().equals(im.getNick())&&bean.getIcon().equals(im.getIcon())){
				id=1;
			}else{
				// All five columns are rewritten on the matched row, not only nick and icon, so
				// userid and username also take the new values.
				id=updateMsm(values,im.getId());
			}

		}else{
			if (db.isOpen()) {
				id = (int) db.insert(IM_DBManager.TABLE_NAME, null, values);	//保存数据
			}
		}

		
		return id;
	}
	
	public ImUser selectMsms(String im_name){
		SQLiteDatabase db=dbManager.getReadableDatabase();
		ImUser user = null;
		if(db.isOpen()){
			// String.valueOf turns a null name into the text "null", so a null argument matches
			// only rows stored with that literal text.
			Cursor cursor=db.rawQuery("select * from "+IM_DBManager.TABLE_NAME+" where imname = ?", new String[]{String.valueOf(im_name)});
			// If several rows share the imname, each one overwrites user, so the last row read is
			// returned; when nothing matches, the result is null.
			while (cursor.moveToNext()) {
				int id=cursor.getInt(cursor.getColumnIndex("id"));
				String userid = cursor.getString(cursor.getColumnIndex("userid"));
				String imname=cursor.getString(cursor.getColumnIndex("imname"));
				String username=cursor.getString(cursor.getColumnIndex("username"));
				String icon=cursor.getString(cursor.getColumnIndex("icon"));
				String nick=cursor.getString(cursor.getColumnIndex("nick"));
				if(nick==null){
					nick=username;
				}
				user = new ImUser(id,userid,imname,username,icon,nick);
			}
			cursor.close();
		}
		return user;
	}
	
	public int updateMsm(ContentValues values , int id){
		int rows = 0;
		SQLiteDatabase db= dbManager.getWritableDatabase();
		if(db.isOpen()){
			rows = db.update(IM_DBManager.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
		}
		return rows;
	}
	
}
