/*
 * Keeps one process-wide SQLite handle for the signed-in user. It is opened lazily through
 * DBManager and shared by subclasses through a static field, so switching users needs a close
 * before the next open.
 */
package com.eldemex.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.eldemex.app.user.CurrentUserManager;

public class DBHelper {
	
	protected static SQLiteDatabase mDbInstance;

	public static void openDbInstance(){
		if(CurrentUserManager.getCurrentUser() != null && mDbInstance == null){
			mDbInstance = DBManager.getUserDatabase(CurrentUserManager.getCurrentUser().getUserId());
		}
	}
	
	public static void closeDbInstance(){
		if(mDbInstance != null){
			mDbInstance.close();
			mDbInstance = null;
		}
	}
	
	public static void closeDbInstance(SQLiteDatabase db){
		if(db != null){
			db.close();
		}
	}
	
}
