/*
 * Checks the user database file: after login, opening it creates a file named after the user id in
 * the app files database directory. Reopening keeps rows written earlier instead of copying the
 * template again. The city database opens from a file in the same directory.
 */
package com.eldemex.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldemex.app.AppTestSupport;
import com.eldemex.app.application.GlobalVars;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	/**
	 * Returns the first column of the first row, or null when the query gives no rows; the finally
	 * block closes the cursor in both cases.
	 */
	private static String one(SQLiteDatabase db, String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void userAndCityDatabasesCopiedFromTemplatesOnce() {
		// Closes any instance left open from earlier, so the open below uses the user who has just
		// logged in.
		DBHelper.closeDbInstance();
		String uid = AppTestSupport.login().getUserId();
		DBHelper.openDbInstance();
		assertTrue(new File(GlobalVars.getAppFilesDir() + "/database/" + uid + ".db").exists());

		// 已有的用户库不会被模板覆盖
		DBHelper.mDbInstance.execSQL("CREATE TABLE note (txt TEXT)");
		DBHelper.mDbInstance.execSQL("INSERT INTO note VALUES (?)", new Object[] { "保留" });
		DBHelper.closeDbInstance();
		DBHelper.openDbInstance();
		assertEquals("保留", one(DBHelper.mDbInstance, "SELECT txt FROM note"));
		DBHelper.closeDbInstance();

		SQLiteDatabase city = DBManager.getCityDatabase();
		assertTrue(city.isOpen() && new File(GlobalVars.getAppFilesDir() + "/database/china_city.db").exists());
		DBHelper.closeDbInstance(city);
	}
}
