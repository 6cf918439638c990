/*
 * Opens the app's SQLite file at schema version 1 and hands table creation and version upgrades to
 * DatabaseSchema, so any version bump drops the coins table, with every stored row, and recreates
 * it empty.
 */
package com.tortavio.swearjar.content.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SwearJarDbHelper extends SQLiteOpenHelper {

	public SwearJarDbHelper(Context context) {
		super(context, "swearjar.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DatabaseSchema.createTable(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		DatabaseSchema.upgradeTable(database, oldVersion, newVersion);
	}
}
