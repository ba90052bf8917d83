/*
 * Opens SQLite databases kept in the public database directory. Each file is seeded from a bundled
 * asset the first time it is missing, so later opens reuse the device copy and any changes made to
 * it.
 */
package com.eldemex.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.eldemex.app.common.file.ResourceFileManager;
import com.eldemex.app.common.utils.FileUtils;

import java.io.File;

/**
 * 数据库管理类
 * <p>
 * 只需要拷贝数据库
 */
public class DBManager {

	/**
	 * There is one file per user, named by the user id plus .db; each returned handle is opened
	 * read-write and must be closed by the caller.
	 */
	public static SQLiteDatabase getUserDatabase(String userId){
		String databaseDirPath = ResourceFileManager.getPublicDatabaseDir();
		File file = new File(databaseDirPath + File.separator + userId + ".db");
         if(!file.exists()){
        	 FileUtils.copyFileFromAssets("database/user_profile.db", file.getAbsolutePath());
         }
		return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,SQLiteDatabase.OPEN_READWRITE);
	}
	
	public static SQLiteDatabase getCityDatabase(){
		String databaseDirPath = ResourceFileManager.getPublicDatabaseDir();
		File file = new File(databaseDirPath + File.separator + "china_city.db");
         if(!file.exists()){
        	 FileUtils.copyFileFromAssets("database/china_city.db", file.getAbsolutePath());
         }

		return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,SQLiteDatabase.OPEN_READWRITE);
	}
}
