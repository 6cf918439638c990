/*
 * Stores the coin history in a content provider as rows of date, coin_type and coin_value, with
 * date as local midnight in milliseconds, and reads per-day and overall sums, counts and averages
 * back through the provider's other query URIs. In this class only recordCoin inserts or updates
 * rows: the first write of a day creates one row for each coin type 1, 2 and 5 plus zero rows for
 * skipped days, and later writes fill a zero placeholder or add a row. ensureTodayRecord runs that
 * first-write path with no coin, so loadStats and clearAll give today rows before anything is
 * counted.
 */
package com.tortavio.swearjar.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tortavio.swearjar.content.model.CoinRecord;
import com.tortavio.swearjar.content.provider.SwearJarContentProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CoinRepository {
	/**
	 * Returns coin_value of the first of today's rows for that type, or -1 when no row comes back
	 * or the cursor is null; recordCoin reads -1 as no row yet and 0 as an unfilled placeholder.
	 */
	private static int queryCoinValue(Context context, long today, int coinType) {
		Cursor c = context.getContentResolver().query(SwearJarContentProvider.coinUri,
				new String[]{"coin_value"},
				"date=? AND coin_type=?", new String[]{String.valueOf(today), String.valueOf(coinType)}, null);

		int value = -1;

		if (c != null) {
			if (c.moveToFirst()) {
				value = c.getInt(c.getColumnIndex("coin_value"));
			}

			c.close();
		}

		return value;
	}

	/**
	 * The date is normalised to local midnight to match the stored keys, so any time of that day
	 * works; the result is 0 when no row comes back.
	 */
	public static long queryDaySum(Context context, Date date) {
		Cursor c = context.getContentResolver().query(SwearJarContentProvider.totalUri,
				new String[]{"sum_value"},
				"date = ?", new String[]{String.valueOf(startOfDay(date).getTime())}, null);

		long value = 0;

		if (c.moveToFirst()) {
			value = c.getLong(c.getColumnIndex("sum_value"));
		}

		if (c != null) {
			c.close();
		}

		return value;
	}

	private static Date startOfToday() {
		return startOfDay(new Date());
	}

	/**
	 * Uses the default time zone; every date key written or queried in this class passes through
	 * here, so keys can be compared with equality. A time of 14:37:12.345 becomes 00:00:00.000 of
	 * the same day.
	 */
	private static Date startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 * After the delete, today's three zero rows are recreated, so today still counts as a recorded
	 * day.
	 */
	public static void clearAll(Context context) {
		context.getContentResolver().delete(SwearJarContentProvider.coinUri, null, null);

		ensureTodayRecord(context);
	}

	/**
	 * Adds one coin of type 1, 2 or 5 to today; any other value, like the -1 from
	 * ensureTodayRecord, writes no coin and only creates rows when today has none.
	 */
	public static void recordCoin(Context context, int coinType) {
		long today = startOfToday().getTime();

		// Counted before any insert: 0 means nothing was ever recorded, so the gap fill is skipped
		// rather than counting days from a maxDay of 0.
		int dayCount = getDayCount(context);

		final int oneCoinValue = queryCoinValue(context, today, 1);
		final int twoCoinValue = queryCoinValue(context, today, 2);
		final int fiveCoinValue = queryCoinValue(context, today, 5);

		if (oneCoinValue != -1 || twoCoinValue != -1 || fiveCoinValue != -1) {
			ContentValues values = new ContentValues();
			values.put("date", today);

			switch (coinType) {
				case 1:
					// A 0 is the placeholder from the day's first write, so the first coin of a
					// type fills it and later ones add rows. Example: a small coin first creates
					// 1, 0, 0; a medium coin then updates its row to 2; a second small coin
					// inserts another row of 1.
					if (oneCoinValue == 0) {
						values.put("coin_type", 1);
						values.put("coin_value", 1);
						context.getContentResolver().update(SwearJarContentProvider.coinUri, values, "date=? AND coin_type=?", new String[]{String.valueOf(today), String.valueOf(1)});
					} else {
						values.put("coin_type", 1);
						values.put("coin_value", 1);
						context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);
					}

					break;

				case 2:

					if (twoCoinValue == 0) {
						values.put("coin_type", 2);
						values.put("coin_value", 2);
						context.getContentResolver().update(SwearJarContentProvider.coinUri, values, "date=? AND coin_type=?", new String[]{String.valueOf(today), String.valueOf(2)});
					} else {
						values.put("coin_type", 2);
						values.put("coin_value", 2);
						context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);
					}

					break;

				case 5:

					if (fiveCoinValue == 0) {
						values.put("coin_type", 5);
						values.put("coin_value", 5);
						context.getContentResolver().update(SwearJarContentProvider.coinUri, values, "date=? AND coin_type=?", new String[]{String.valueOf(today), String.valueOf(5)});
					} else {
						values.put("coin_type", 5);
						values.put("coin_value", 5);
						context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);
					}

					break;
			}
		} else {
			// First record of the day: create a row per coin type and fill the days since the last record with empty rows
			long maxDay = getMaxDay(context);

			// getMaxDay ran before these inserts, so maxDay is the latest earlier recorded day,
			// not today.
			ContentValues values = new ContentValues();
			values.put("date", today);
			values.put("coin_type", 1);
			values.put("coin_value", coinType == 1 ? 1 : 0);
			context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);

			values = new ContentValues();
			values.put("date", today);
			values.put("coin_type", 2);
			values.put("coin_value", coinType == 2 ? 2 : 0);
			context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);

			values = new ContentValues();
			values.put("date", today);
			values.put("coin_type", 5);
			values.put("coin_value", coinType == 5 ? 5 : 0);
			context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);

			if (dayCount > 0) {
				// The days between the last recorded day and today get zero rows. If the last day
				// is Monday and today is Thursday, dayDiff is 3 and Tuesday and Wednesday are
				// filled. Rounding and the half day keep whole local days across a daylight-saving
				// change, where a day has 23 or 25 hours.
				int dayDiff = (int) Math.round((today - maxDay) / 86400000.0);
				for (int i = 0; i < dayDiff - 1; i++) {
					long currentDate = startOfDay(new Date(maxDay + ((i + 1) * 86400000L) + 43200000L)).getTime();

					values = new ContentValues();
					values.put("date", currentDate);
					values.put("coin_type", 1);
					values.put("coin_value", 0);
					context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);

					values = new ContentValues();
					values.put("date", currentDate);
					values.put("coin_type", 2);
					values.put("coin_value", 0);
					context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);

					values = new ContentValues();
					values.put("date", currentDate);
					values.put("coin_type", 5);
					values.put("coin_value", 0);
					context.getContentResolver().insert(SwearJarContentProvider.coinUri, values);
				}
			}
		}
	}

	/**
	 * A null cursor counts as no rows, so today's rows are then created too.
	 */
	public static void ensureTodayRecord(Context context) {
		long today = startOfToday().getTime();

		Cursor c = context.getContentResolver().query(SwearJarContentProvider.coinUri,
				new String[]{"date"},
				"date=?", new String[]{String.valueOf(today)}, null);

		boolean createTodayRecord = true;

		if (c != null) {
			createTodayRecord = c.getCount() <= 0;

			c.close();
		}

		if (createTodayRecord) {
			recordCoin(context, -1);
		}
	}

	/**
	 * Returns, in order, the days recorded, the sum for date, the total divided by the days, and
	 * the total, all as floats; 6 days with a total of 30 give an average of 5. With 0 days the
	 * float division 0 / 0 yields NaN, which MainFragment turns into 0.
	 */
	public static float[] loadStats(Context context, Date date) {
		ensureTodayRecord(context);

		float[] stats = new float[4];

		stats[1] = queryDaySum(context, date);
		stats[0] = getDayCount(context);
		stats[3] = getTotalSum(context);
		stats[2] = stats[3] / stats[0];

		return stats;
	}

	/**
	 * The average coin value per recorded day, over the days up to and including the given one
	 * (total / days), or 0 when no day is recorded.
	 */
	public static double getAverageUntil(Context context, Date date) {
		// One row per recorded day, with that day's sum.
		Cursor c = context.getContentResolver().query(SwearJarContentProvider.dateUri,
				new String[]{"date", "SUM(coin_value) AS sum_value"},
				"date <= ?", new String[]{String.valueOf(startOfDay(date).getTime())}, null);

		int dayCount = 0;
		long total = 0;

		if (c != null) {
			dayCount = c.getCount();
			while (c.moveToNext()) {
				total += c.getLong(c.getColumnIndex("sum_value"));
			}

			c.close();
		}

		// Days summing 4, 0 and 8 give 12 / 3 = 4.0; days with a zero sum still count in the
		// divisor.
		return dayCount == 0 ? 0 : (double) total / dayCount;
	}

	public static long getTotalSum(Context context) {
		Cursor c = context.getContentResolver().query(SwearJarContentProvider.totalUri,
				new String[]{"sum_value"},
				null, null, null);

		long value = 0;

		if (c.moveToFirst()) {
			value = c.getLong(c.getColumnIndex("sum_value"));
		}

		if (c != null) {
			c.close();
		}

		return value;
	}

	/**
	 * One record per totalCountUri row, passing -1 in the position where getCoinRecords passes
	 * coin_type.
	 */
	public static List<CoinRecord> getDailySums(Context context) {
		List<CoinRecord> records = new LinkedList<>();

		Cursor c = context.getContentResolver().query(SwearJarContentProvider.totalCountUri,
				null, null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					long date = c.getLong(c.getColumnIndex("date"));
					int sum = c.getInt(c.getColumnIndex("sum_value"));
					CoinRecord coinRecord = new CoinRecord(date, -1, sum);
					records.add(coinRecord);
				} while (c.moveToNext());
			}

			c.close();
		}

		return records;
	}

	public static List<CoinRecord> getCoinRecords(Context context) {
		List<CoinRecord> records = new LinkedList<>();

		Cursor c = context.getContentResolver().query(SwearJarContentProvider.averageCountUri,
				null, null, null,
				null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					long date = c.getLong(c.getColumnIndex("date"));
					int coinType = c.getInt(c.getColumnIndex("coin_type"));
					int count = c.getInt(c.getColumnIndex("count_value"));
					int sum = c.getInt(c.getColumnIndex("sum_value"));
					// Rows whose sum is zero report zero instead of their count
					CoinRecord coinRecord = new CoinRecord(date, coinType, sum != 0 ? count : sum);
					records.add(coinRecord);
				} while (c.moveToNext());
			}

			c.close();
		}

		return records;
	}

	/**
	 * Latest date key from maxDayUri, or 0 when no row or no cursor comes back.
	 */
	private static long getMaxDay(Context context) {
		long maxDay = 0;

		Cursor c = context.getContentResolver().query(SwearJarContentProvider.maxDayUri,
				new String[]{"max_day"},
				null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				maxDay = c.getLong(c.getColumnIndex("max_day"));
			}

			c.close();
		}

		return maxDay;
	}

	/**
	 * Number of rows dateUri returns, used as the count of recorded days; 0 on a null cursor.
	 */
	private static int getDayCount(Context context) {
		int dayCount = 0;

		Cursor c = context.getContentResolver().query(SwearJarContentProvider.dateUri,
				new String[]{"date"},
				null, null, null);

		if (c != null) {
			dayCount = c.getCount();
			c.close();
		}

		return dayCount;
	}
}
