/*
 * Exercises SwearJarContentProvider through a ContentResolver. Coin rows are created, read,
 * updated and deleted by item URI, and each aggregate URI is checked against results worked out by
 * hand from the inserted rows. tearDown closes the provider's database once the app's loaders are
 * idle, so it is not left open between tests.
 */
package com.tortavio.swearjar.content.provider;

import static com.tortavio.swearjar.content.provider.SwearJarContentProvider.*;
import static com.tortavio.swearjar.TestSupport.insertCoin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tortavio.swearjar.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwearJarContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /** Job 11: coins are inserted, read, updated and deleted by id, then all deleted; unknown URIs fail. */
    @Test
    public void coinRowsById() {
        Uri first = insertCoin(100, 1, 1);
        Uri second = insertCoin(100, 5, 5);
        // Querying an item URI returns only that row, here the second insert's date, type and
        // value.
        assertEquals(Arrays.asList("100 5 5"), rows(second, "date", "coin_type", "coin_value"));

        ContentValues values = new ContentValues();
        values.put("coin_value", 7);
        // Update and delete by item URI each report one affected row. The other row keeps its
        // values, and the rows come back in insert order.
        assertEquals(1, resolver.update(second, values, null, null));
        assertEquals(Arrays.asList("100 1 1", "100 5 7"), rows(coinUri, "date", "coin_type", "coin_value"));

        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(Arrays.asList("100 5 7"), rows(coinUri, "date", "coin_type", "coin_value"));
        insertCoin(200, 2, 2);
        // After the delete by id one row remains. Adding the row for date 200 makes two, so
        // deleting the collection URI returns 2.
        assertEquals(2, resolver.delete(coinUri, null, null));
        assertEquals(0, rows(coinUri, "_id").size());

        // An unmatched path under the coin URI makes query throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.withAppendedPath(coinUri, "x"), null, null, null, null));
    }

    /** Job 11: the aggregate URIs give the dates, days with coins, sums and counts per type, the last day and totals. */
    @Test
    public void aggregateQueries() {
        long day1 = 100;
        long day2 = 200;
        insertCoin(day1, 1, 1);
        insertCoin(day1, 1, 1);
        insertCoin(day1, 2, 0);
        insertCoin(day1, 5, 5);
        insertCoin(day2, 1, 0);
        insertCoin(day2, 2, 2);
        insertCoin(day2, 5, 0);

        // Dates come back distinct and ascending: seven rows over two days give two dates.
        assertEquals(Arrays.asList("" + day1, "" + day2), rows(dateUri, "date"));
        // sum_value here counts the rows with a non-zero value per date. Day1 has values 1, 1, 0
        // and 5, giving 3; day2 has 0, 2 and 0, giving 1.
        assertEquals(Arrays.asList(day1 + " 3", day2 + " 1"), rows(totalCountUri, "date", "sum_value"));
        // Grouped by date and type, sum_value adds the values and count_value counts the rows. For
        // type 1 on day1 that is 1 + 1 = 2 over 2 rows; every other group has 1 row.
        assertEquals(Arrays.asList(day1 + " 1 2 2", day1 + " 2 0 1", day1 + " 5 5 1",
                        day2 + " 1 0 1", day2 + " 2 2 1", day2 + " 5 0 1"),
                rows(averageCountUri, "date", "coin_type", "sum_value", "count_value"));
        assertEquals(Arrays.asList("" + day2), rows(maxDayUri, "max_day"));
        // totalUri adds all values, 1+1+0+5+0+2+0 = 9. With a date selection it adds only that
        // day, 1+1+0+5 = 7 for day1.
        assertEquals(Arrays.asList("9"), rows(totalUri, "sum_value"));
        Cursor c = resolver.query(totalUri, null, "date = ?", new String[]{"" + day1}, null);
        c.moveToFirst();
        assertEquals(7, c.getLong(c.getColumnIndex("sum_value")));
        c.close();
    }

    /**
     * Reads every row of uri with no selection and joins the named columns with single spaces.
     * getColumnIndexOrThrow makes an unknown column name fail the test.
     */
    private List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : columns) {
                    row.append(row.length() > 0 ? " " : "").append(c.getString(c.getColumnIndexOrThrow(column)));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
