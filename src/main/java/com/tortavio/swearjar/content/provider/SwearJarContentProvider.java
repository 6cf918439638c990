/*
 * Exposes the coins table through content URIs. A UriMatcher maps each path to an int code, and
 * insert, query, update and delete switch on that code, throwing IllegalArgumentException for
 * codes they do not handle. Row access goes through coin and coin/#, while date, totalCount,
 * averageCount, maxDay and total are answered only by query, as grouped or aggregate SQL. Writes
 * notify observers of the request URI, and every query cursor registers for notifications on its
 * own request URI, so aggregate cursors are registered on paths that no write here notifies.
 */
package com.tortavio.swearjar.content.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.tortavio.swearjar.content.database.SwearJarDbHelper;

public class SwearJarContentProvider extends ContentProvider {

	// used for the UriMatcher
	private static final int COINS = 10;
	private static final int COIN_ID = 20;
	private static final int DATES = 30;
	private static final int DATE_ID = 40;
	private static final int TOTAL_COUNT = 50;
	private static final int AVERAGE_COUNT = 60;
	private static final int MAX_DAY = 70;
	private static final int TOTAL = 80;

	private static final String AUTHORITY = "com.tortavio.swearjar.content.provider";

	private static final String COINS_PATH = "coin";
	private static final String DATES_PATH = "date";
	private static final String TOTAL_COUNT_PATH = "totalCount";
	private static final String AVERAGE_COUNT_PATH = "averageCount";
	private static final String MAX_DAY_PATH = "maxDay";
	private static final String TOTAL_PATH = "total";
	public static final Uri coinUri = Uri.parse("content://" + AUTHORITY + "/" + COINS_PATH);
	public static final Uri dateUri = Uri.parse("content://" + AUTHORITY + "/" + DATES_PATH);
	public static final Uri totalCountUri = Uri.parse("content://" + AUTHORITY + "/" + TOTAL_COUNT_PATH);
	public static final Uri averageCountUri = Uri.parse("content://" + AUTHORITY + "/" + AVERAGE_COUNT_PATH);
	public static final Uri maxDayUri = Uri.parse("content://" + AUTHORITY + "/" + MAX_DAY_PATH);
	public static final Uri totalUri = Uri.parse("content://" + AUTHORITY + "/" + TOTAL_PATH);

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
	    uriMatcher.addURI(AUTHORITY, COINS_PATH, COINS);
	    // '#' accepts only a numeric segment, so coin/5 gives COIN_ID while coin/abc gives
	    // NO_MATCH and every method below throws for it.
	    uriMatcher.addURI(AUTHORITY, COINS_PATH + "/#", COIN_ID);
	    uriMatcher.addURI(AUTHORITY, DATES_PATH, DATES);
	    uriMatcher.addURI(AUTHORITY, DATES_PATH + "/#", DATE_ID);
	    uriMatcher.addURI(AUTHORITY, TOTAL_COUNT_PATH, TOTAL_COUNT);
	    uriMatcher.addURI(AUTHORITY, AVERAGE_COUNT_PATH, AVERAGE_COUNT);
	    uriMatcher.addURI(AUTHORITY, MAX_DAY_PATH, MAX_DAY);
	    uriMatcher.addURI(AUTHORITY, TOTAL_PATH, TOTAL);
	}
	
	/**
	 * Created in onCreate; each request asks it for the writable database, and the first open runs
	 * the helper's create or upgrade step.
	 */
	private SwearJarDbHelper dbHelper;


	@Override
	public boolean onCreate() {
		dbHelper = new SwearJarDbHelper(getContext());
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// COINS deletes by the caller's selection alone; COIN_ID limits the delete to one _id and
		// ANDs any extra selection onto it. Observers are notified even when no row matched.
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		int rowsDeleted = 0;
		switch (uriType) {
		case COINS:
			rowsDeleted = sqlDB.delete("coins_table", selection,
					selectionArgs);
			break;
		case COIN_ID:
			String id = uri.getLastPathSegment();
			// With no selection the args are dropped, since the _id clause holds no placeholders;
			// e.g. coin/7 becomes the clause _id=7.
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = sqlDB.delete("coins_table",
						"_id" + "=" + id, 
						null);
			} else {
				rowsDeleted = sqlDB.delete("coins_table",
						"_id" + "=" + id 
						+ " and " + selection,
						selectionArgs);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the coins collection accepts inserts; the returned URI is coinUri with the new row
		// id appended, e.g. coin/12.
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		long id = 0;
		switch (uriType) {
		case COINS:
			id = sqlDB.insert("coins_table", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.parse(coinUri + "/" + id);
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	    // using SQLiteQueryBuilder instead of query() method
	    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

	    // Each branch builds a cursor and registers it for change notifications on the request URI
	    // before it is returned.
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
	    Cursor cursor = null;
	    String sqlQuery = "";
	    int uriType = uriMatcher.match(uri);
	    switch (uriType) {
	    case COINS:
	    	queryBuilder.setTables("coins_table");
		    cursor = queryBuilder.query(db, projection, selection,
			    selectionArgs, null, null, sortOrder);
		    // make sure that potential listeners are getting notified
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    	break;
	    // Grouping by date with no aggregate gives one row per distinct date value; the caller's
	    // sortOrder is not passed here.
	    case DATES:
	    	queryBuilder.setTables("coins_table");
		    cursor = queryBuilder.query(db, projection, selection,
			    selectionArgs, "date", null, null, null);
		    // make sure that potential listeners are getting notified
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    	break;
	    case COIN_ID:
	    	queryBuilder.setTables("coins_table");
		    // adding the ID to the original query
		    queryBuilder.appendWhere("_id" + "="
			    + uri.getLastPathSegment());
		    cursor = queryBuilder.query(db, projection, selection,
			    selectionArgs, null, null, sortOrder);
		    // make sure that potential listeners are getting notified
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    	break;
	    case TOTAL_COUNT:
	    	// MIN(1, coin_value) caps each value at 1, so for positive values sum_value counts the
	    	// rows per date; e.g. values 5, 10 and 25 on one date give 3. These raw queries ignore
	    	// projection, selection and sortOrder.
	    	sqlQuery = "SELECT date, SUM(MIN(1,coin_value)) AS sum_value" +
	    	" FROM coins_table" +
	    	" GROUP BY date" + 
	    	" ORDER BY date ASC";
		    cursor = db.rawQuery(sqlQuery, null);
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		    break;
	    case AVERAGE_COUNT:
	    	// One row per date and coin type, holding the value sum and the row count, from which
	    	// a caller can work out an average per type.
	    	sqlQuery = "SELECT date, coin_type, SUM(coin_value) AS sum_value, COUNT(coin_value) AS count_value" + 
	    	" FROM coins_table" +
	    	" GROUP BY date, coin_type" + 
	    	" ORDER BY date ASC";
	    	
		    cursor = db.rawQuery(sqlQuery, null);
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		    break;
	    case MAX_DAY:
	    	// An aggregate with no GROUP BY returns exactly one row: max_day is the latest date,
	    	// and SQLite fills the bare date column from that same row. On an empty table the
	    	// single row holds nulls.
	    	sqlQuery = "SELECT date, MAX(date) AS max_day" + 
	    	" FROM coins_table";
	    	
		    cursor = db.rawQuery(sqlQuery, null);
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		    break;
	    case TOTAL:
	    	// Any selectionArgs array adds a date filter whose first element binds to the
	    	// placeholder, so one date value sums that date alone; with null args the whole table
	    	// is summed. The selection string itself is never read.
	    	String where = (selectionArgs == null) ? "" : " WHERE date =? ";
	    	
	    	sqlQuery = "SELECT date, SUM(coin_value) AS sum_value" + 
	    	" FROM coins_table" +
	    	where;
	    	
		    cursor = db.rawQuery(sqlQuery, selectionArgs);
		    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		    break;
	    default:
		throw new IllegalArgumentException("Unknown URI: " + uri);
	    }

	    return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Mirrors delete: COINS updates by the selection, COIN_ID by _id plus any extra selection,
		// and observers of the request URI are notified afterwards.
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		int rowsUpdated = 0;
		switch (uriType) {
		case COINS:
			rowsUpdated = sqlDB.update("coins_table", 
					values, 
					selection,
					selectionArgs);
			break;
		case COIN_ID:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				rowsUpdated = sqlDB.update("coins_table", 
						values,
						"_id" + "=" + id, 
						null);
			} else {
				rowsUpdated = sqlDB.update("coins_table", 
						values,
						"_id" + "=" + id 
						+ " and " 
						+ selection,
						selectionArgs);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}
}
