/*
 * Tests CoinRepository against the real content provider. Rows are seeded at local midnights from
 * TestSupport.day, and each repository result is checked against rows read back through the
 * provider. tearDown closes the database after every test.
 */
package com.tortavio.swearjar.data;

import static com.tortavio.swearjar.TestSupport.day;
import static com.tortavio.swearjar.TestSupport.insertCoin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.tortavio.swearjar.content.model.CoinRecord;
import com.tortavio.swearjar.content.provider.SwearJarContentProvider;

import com.tortavio.swearjar.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoinRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /** Jobs 4-6: a coin fills today's three rows and the missed days; stats follow; reset leaves today's empty rows. */
    @Test
    public void recordCoinStatsAndClear() {
        // Seeds a full day three days back, with one row each of types 1, 2 and 5, so recordCoin
        // has an earlier day to fill forward from.
        insertCoin(day(-3), 1, 1);
        insertCoin(day(-3), 2, 0);
        insertCoin(day(-3), 5, 0);

        // The first coin of the day creates today's three type rows, with 5 in the type-5 row,
        // plus zero rows for each missed day. That gives 3 seeded rows, 2 missed days × 3 rows and
        // today's 3, for 12 in all.
        CoinRepository.recordCoin(context, 5);
        assertEquals(Arrays.asList("1 0", "2 0", "5 5"), rows(day(0)));
        assertEquals(Arrays.asList("1 0", "2 0", "5 0"), rows(day(-2)));
        assertEquals(Arrays.asList("1 0", "2 0", "5 0"), rows(day(-1)));
        assertEquals(12, rows(null).size());

        // A type whose row for today still holds 0 is filled in place. Once that row is non-zero,
        // each further coin of the type adds a new row, as the two extra "1 1" rows show.
        CoinRepository.recordCoin(context, 1);
        assertEquals(Arrays.asList("1 1", "2 0", "5 5"), rows(day(0)));
        CoinRepository.recordCoin(context, 1);
        CoinRepository.recordCoin(context, 1);
        assertEquals(Arrays.asList("1 1", "2 0", "5 5", "1 1", "1 1"), rows(day(0)));

        // The expected array reads {4, 8, 9/4, 9}. Rows span four days; today holds 1+5+1+1 = 8;
        // all rows add to 9; and the average is 9 over 4 days.
        assertArrayEquals(new float[]{4, 8, 9 / 4f, 9}, CoinRepository.loadStats(context, new Date()), 0.001f);

        CoinRepository.clearAll(context);
        // After clearAll, stats drop to one day with zero today, average and total, and only
        // today's three empty rows remain.
        assertArrayEquals(new float[]{1, 0, 0, 0}, CoinRepository.loadStats(context, new Date()), 0f);
        assertEquals(Arrays.asList("1 0", "2 0", "5 0"), rows(null));
    }

    /** Jobs 1 and 7: the average per recorded day up to a date, and the chart series. */
    @Test
    public void averageAndChartSeries() {
        // With no rows at all the average is 0.
        assertEquals(0, CoinRepository.getAverageUntil(context, new Date()), 0);
        insertCoin(day(-2), 1, 1);
        insertCoin(day(-2), 2, 2);
        insertCoin(day(-2), 5, 0);
        insertCoin(day(-1), 5, 5);

        // Days -2 and -1 add to 3 and 5, so the average is 8/2 = 4. Cut off at noon of day -2,
        // only that day counts, giving 3.
        assertEquals(4, CoinRepository.getAverageUntil(context, new Date()), 0.001);
        assertEquals(3, CoinRepository.getAverageUntil(context, new Date(day(-2) + 43200000L)), 0.001);

        // Both series count non-zero rows rather than add values. getDailySums gives type -1 per
        // day: 2 for day -2, whose values are 1, 2 and 0. getCoinRecords gives the count per day
        // and type, so the type-2 row of value 2 yields 1.
        List<String> series = new ArrayList<>();
        for (CoinRecord r : CoinRepository.getDailySums(context)) {
            series.add(r.date + " " + r.type + " " + r.value);
        }
        for (CoinRecord r : CoinRepository.getCoinRecords(context)) {
            series.add(r.date + " " + r.type + " " + r.value);
        }
        assertEquals(Arrays.asList(day(-2) + " -1 2", day(-1) + " -1 1",
                day(-2) + " 1 1", day(-2) + " 2 1", day(-2) + " 5 0", day(-1) + " 5 1"), series);
    }

    /** "type value" of each row on the given day, or of all rows when day is null. */
    private List<String> rows(Long day) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(SwearJarContentProvider.coinUri, null,
                day == null ? null : "date = ?", day == null ? null : new String[]{"" + day}, null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(c.getColumnIndex("coin_type")) + " " + c.getInt(c.getColumnIndex("coin_value")));
            }
        }
        return rows;
    }
}
