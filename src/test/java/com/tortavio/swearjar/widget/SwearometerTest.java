/*
 * Tests the Swearometer view's digit wheels inside a plain Robolectric activity. Values set on the
 * today, average and total groups must appear as per-wheel digits. Animated changes must notify
 * the scroll listener once, after every group has settled, and a single cyclic wheel must scroll
 * the short way round. The choreographer is paused in setUp, so frame callbacks run only as idle
 * advances the main looper clock.
 */
package com.tortavio.swearjar.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavio.swearjar.R;
import com.tortavio.swearjar.widget.adapter.NumericWheelAdapter;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SwearometerTest {

    /**
     * Wheel ids per group, from the most significant digit down; digits() reads them in this
     * order.
     */
    private static final int[] TODAY = {R.id.wheel_today_100, R.id.wheel_today_10, R.id.wheel_today_1};
    private static final int[] AVERAGE = {R.id.wheel_average_100, R.id.wheel_average_10,
            R.id.wheel_average_1, R.id.wheel_average_0, R.id.wheel_average_00};
    private static final int[] TOTAL = {R.id.wheel_total_100000, R.id.wheel_total_10000,
            R.id.wheel_total_1000, R.id.wheel_total_100, R.id.wheel_total_10, R.id.wheel_total_1};

    private Swearometer meter;
    /**
     * Counts the scroll listener's calls, one per settled round.
     */
    private int completed;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        meter = new Swearometer(activity);
        activity.setContentView(meter);
        meter.setScrollListener(() -> completed++);
        ShadowChoreographer.setPaused(true);
    }

    private String digits(int[] ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(((WheelView) meter.findViewById(id)).getCurrentItem());
        }
        return shown.toString();
    }

    /**
     * Advances the main looper in 10 ms steps, so animation frames run one after another rather
     * than in a single jump.
     */
    private void idle(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Job 5: the wheels show today's sum, the average and the total, and the plural days text. */
    @Test
    public void showsValuesOnWheels() {
        meter.setToday(7, false);
        meter.setTotal(8, false);
        meter.setAverage(8f, false);
        // Today shows three digits, total six and average five, the last two being decimals. So 8f
        // shows as 008 followed by 00.
        assertEquals("007", digits(TODAY));
        assertEquals("000008", digits(TOTAL));
        assertEquals("00800", digits(AVERAGE));

        meter.setToday(1234, false);
        meter.setTotal(1234567, false);
        meter.setAverage(1234.5f, false);
        // Values wider than a group keep only their low digits: 1234 shows 234, 1234567 shows
        // 234567, and 1234.5 shows 234 then 50.
        assertEquals("234", digits(TODAY));
        assertEquals("234567", digits(TOTAL));
        assertEquals("23450", digits(AVERAGE));

        meter.setDaysText(1);
        // The days text starts with two non-breaking spaces and uses the singular only for 1.
        assertEquals("\u00a0\u00a01 day", ((TextView) meter.findViewById(R.id.daysTextView)).getText().toString());
        meter.setDaysText(2);
        assertEquals("\u00a0\u00a02 days", ((TextView) meter.findViewById(R.id.daysTextView)).getText().toString());
    }

    /** Job 4: the coin buttons come back once, only when every wheel of the three groups has settled. */
    @Test
    public void notifiesOnceWhenAllWheelsSettle() {
        meter.setToday(5, false);
        meter.setAverage(2.5f, false);
        meter.setTotal(10, false);
        completed = 0;

        // All three groups animate at once. None has reported after 400 ms, and one notification
        // covers the whole round by 600 ms.
        meter.setToday(6, true);
        meter.setAverage(3f, true);
        meter.setTotal(11, true);
        idle(400);
        assertEquals(0, completed);
        idle(200);
        assertEquals(1, completed);
        assertEquals("006", digits(TODAY));
        assertEquals("00300", digits(AVERAGE));
        assertEquals("000011", digits(TOTAL));

        // Today keeps its value while average and total change. Exactly one further notification
        // still comes, after 400 ms and within 2.4 s.
        meter.setToday(6, true);
        meter.setAverage(3.5f, true);
        meter.setTotal(21, true);
        idle(400);
        assertEquals(1, completed);
        idle(2000);
        assertEquals(2, completed);

        // a non-animated update that leaves a group as it was does not count towards the next round
        meter.setToday(6, false);
        meter.setToday(7, true);
        meter.setAverage(4f, true);
        idle(600);
        // Today and average settle within 600 ms, yet no notification comes until total has also
        // been animated and has settled.
        assertEquals(2, completed);
        meter.setTotal(22, true);
        idle(600);
        assertEquals(3, completed);
    }

    /** Job 5: a digit wheel jumps at once when not animated, and scrolls 9 to 0 one step forward with its interpolator. */
    @Test
    public void cyclicWheelTakesShortWay() {
        WheelView wheel = meter.findViewById(R.id.wheel_today_1);
        Set<Integer> taken = new TreeSet<>();
        // Wraps the adapter to record which item indexes the wheel asks for.
        wheel.setViewAdapter(new NumericWheelAdapter(wheel.getContext(), 0, 9) {
            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                taken.add(index);
                return super.getItem(index, convertView, parent);
            }
        });
        taken.clear();
        // A jump without animation builds only the target item, 9.
        wheel.setCurrentItem(9, false);
        assertEquals("[9]", taken.toString());

        taken.clear();
        wheel.setCurrentItem(0, true);
        idle(600);
        // Animating from 9 to 0 asks for items 0, 1 and 8 and none of 2 to 7. So the wheel crosses
        // the wrap one step forward instead of running back through nine items.
        assertEquals("[0, 1, 8]", taken.toString());
        assertEquals(0, wheel.getCurrentItem());
    }
}
