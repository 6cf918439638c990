package com.tortavio.swearjar.content.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The column names here must match the literals in the content provider's raw SQL.
 */
public class DatabaseSchema {

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
	      + "coins_table" + "("
	      + "_id" + " integer primary key autoincrement, "
	      + "date" + " integer not null,"
	      + "coin_type" + " integer not null,"
	      + "coin_value" + " integer not null"
	      + ")";

	public static void createTable(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Every version change deletes all stored coins. Nothing is migrated.
	 */
	public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		// drop the old table with all of its data and recreate it
		database.execSQL("DROP TABLE IF EXISTS " + "coins_table");
		createTable(database);
	}
}
