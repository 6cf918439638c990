/*
 * Launches the app through TestSupport, waits until the main screen has its stats, then prints the
 * activity title, the class of the shown fragment and a text dump of the visible views under
 * mainLayout.
 */
package com.tortavio.swearjar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tortavio.swearjar.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (README: `mvn -B test -Dtest=StartApp`): launches the
 * manifest's launcher activity, lets the loading screen pass and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startOnMainScreen();
        System.out.println("== " + activity.getTitle() + ": " + TestSupport.shown(activity).getClass().getSimpleName());
        print(activity.findViewById(R.id.mainLayout));
    }

    private static void print(View view) {
        // Invisible and gone views are skipped along with their whole subtree, because the
        // recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            // Non-breaking spaces are turned into plain spaces before trimming, so padded labels
            // such as the days text print without leading gaps.
            System.out.println(((TextView) view).getText().toString().replace('\u00a0', ' ').trim());
        } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof WheelView) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                digits.append(((WheelView) ((ViewGroup) view).getChildAt(i)).getCurrentItem());
            }
            System.out.println("wheels " + digits);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            // Any other visible leaf view prints only its class name.
            System.out.println(view.getClass().getSimpleName());
        }
    }
}
