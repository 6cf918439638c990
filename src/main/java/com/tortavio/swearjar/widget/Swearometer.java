/*
 * Composite view that shows three odometer counters, today's count on three digit wheels, an
 * average with two decimals on five, and a total on six, and reports when an animated update has
 * settled. Each setter splits its number into digits, moves only the wheels whose digit changed,
 * and adds each unchanged wheel straight to that group's overflow counter, while every
 * scroll-finished callback adds one more. A group is complete when its counter reaches its wheel
 * count, and onScrollComplete fires after three completions, so it lines up with one update only
 * when setToday, setAverage and setTotal all run animated with a listener set.
 */
package com.tortavio.swearjar.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.swearjar.R;
import com.tortavio.swearjar.widget.adapter.NumericWheelAdapter;

import java.util.Locale;

public class Swearometer extends RelativeLayout {

	private TextView daysTextView;
	private SwearometerWheelView todayHundredsWheel;
	private SwearometerWheelView todayTensWheel;
	private SwearometerWheelView todayOnesWheel;
	private SwearometerWheelView averageHundredsWheel;
	private SwearometerWheelView averageTensWheel;
	private SwearometerWheelView averageOnesWheel;
	private SwearometerWheelView averageTenthsWheel;
	private SwearometerWheelView averageHundredthsWheel;
	private SwearometerWheelView totalHundredThousandsWheel;
	private SwearometerWheelView totalTenThousandsWheel;
	private SwearometerWheelView totalThousandsWheel;
	private SwearometerWheelView totalHundredsWheel;
	private SwearometerWheelView totalTensWheel;
	private SwearometerWheelView totalOnesWheel;
	
	private ScrollListener scrollListener;

	/**
	 * Per-group count of wheels done in the current update, from finished scrolls plus wheels that
	 * needed no move; it returns to 0 when it reaches the group's wheel count with a listener set.
	 */
	private int todayOverflow = 0;
	private int averageOverflow = 0;
	private int totalOverflow = 0;
	
	/**
	 * Completions since the last onScrollComplete; any three fire it, even if they all come from
	 * the same group.
	 */
	private int scrollCount = 0;
	
	public Swearometer(Context context) {
		super(context);
		initViews();
	}

	public Swearometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public Swearometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// inflate attaches layout_swearometer to this view, so every wheel id looked up below must
		// exist in that layout.
		inflate(getContext(), R.layout.layout_swearometer, this);

		daysTextView = findViewById(R.id.daysTextView);

		// initialize today wheels
		todayHundredsWheel = findViewById(R.id.wheel_today_100);
		todayTensWheel = findViewById(R.id.wheel_today_10);
		todayOnesWheel = findViewById(R.id.wheel_today_1);
		attachTodayListener(todayHundredsWheel);
		attachTodayListener(todayTensWheel);
		attachTodayListener(todayOnesWheel);
		todayOverflow = 0;

		// initialize average wheels
		averageHundredsWheel = findViewById(R.id.wheel_average_100);
		averageTensWheel = findViewById(R.id.wheel_average_10);  
		averageOnesWheel = findViewById(R.id.wheel_average_1);
		averageTenthsWheel = findViewById(R.id.wheel_average_0);
		averageHundredthsWheel = findViewById(R.id.wheel_average_00);
		attachAverageListener(averageHundredsWheel);
		attachAverageListener(averageTensWheel);
		attachAverageListener(averageOnesWheel);
		attachAverageListener(averageTenthsWheel);
		attachAverageListener(averageHundredthsWheel);
		averageOverflow = 0;
		
        // initialize total wheels
		totalHundredThousandsWheel = findViewById(R.id.wheel_total_100000);
		totalTenThousandsWheel = findViewById(R.id.wheel_total_10000);
		totalThousandsWheel = findViewById(R.id.wheel_total_1000);
		totalHundredsWheel = findViewById(R.id.wheel_total_100);
		totalTensWheel = findViewById(R.id.wheel_total_10);
		totalOnesWheel = findViewById(R.id.wheel_total_1);
		attachTotalListener(totalHundredThousandsWheel);
		attachTotalListener(totalTenThousandsWheel);
		attachTotalListener(totalThousandsWheel);
		attachTotalListener(totalHundredsWheel);
		attachTotalListener(totalTensWheel);
		attachTotalListener(totalOnesWheel);
		totalOverflow = 0;
	}
	
	/**
	 * Sets the wheel up as a 0 to 9 digit, then counts each finished scroll toward today's group.
	 */
	private void attachTodayListener(SwearometerWheelView wheel) {
		setWheel(wheel);
		wheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) { }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            	todayOverflow++;
            	checkTodayRollover();
            }
        });

	}
	
	private void checkTodayRollover() {
    	// Exactly 3 means every today wheel is done; with no listener set nothing is reset, so the
    	// count carries into the next update.
    	if (todayOverflow == 3 && scrollListener != null) {
    		todayOverflow = 0;
    		notifyScrollComplete();
    	}
	}
	
	private void attachAverageListener(SwearometerWheelView wheel) {
		setWheel(wheel);
		wheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) { }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            	averageOverflow++;
            	checkAverageRollover();
            }
        });
	}

	private void checkAverageRollover() {
    	// Exactly 5, one for each average wheel; the same listener condition as for today applies.
    	if (averageOverflow == 5 && scrollListener != null) {
    		averageOverflow = 0;
    		notifyScrollComplete();
    	}
	}

	private void attachTotalListener(SwearometerWheelView wheel) {
		setWheel(wheel);
		wheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) { }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            	totalOverflow++;
            	checkTotalRollover();
            }
        });
	}

	private void checkTotalRollover() {
    	// Exactly 6, one for each total wheel.
    	if (totalOverflow == 6 && scrollListener != null) {
    		totalOverflow = 0;
    		notifyScrollComplete();
    	}
	}
	
	// the listener is told once all three wheel groups have finished scrolling
	private void notifyScrollComplete() {
		// e.g. after animated updates of all three groups, each group completion adds one here,
		// and the third calls the listener and resets the count.
		scrollCount++;
		if (scrollCount == 3) {
			scrollListener.onScrollComplete();
			scrollCount = 0;
		}
	}
	
    private void setWheel(SwearometerWheelView wheel) {
    	// Ten items 0 to 9, cyclic, with AnticipateOvershootInterpolator passed to the wheel for
    	// its scroll animation, so moves pull back before starting and overshoot before settling.
    	wheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 9));
    	wheel.setCurrentItem(0);
    	wheel.setCyclic(true);
    	wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }
    
    public void setAverage(float average, boolean animated) {
    	// Rounds to two decimals through a US-locale string, so the decimal mark is always '.',
    	// then scales to hundredths; e.g. 2.5 becomes "2.50" and then 250.
    	int wholeAverage = (int)(100 * Float.parseFloat(String.format(Locale.US, "%.2f", average)));
    	String stringValue = String.valueOf(wholeAverage);
    	   	
    	// The five digits map to hundreds, tens, ones, tenths and hundredths; 250 pads to "00250",
    	// giving digits 0, 0, 2, 5, 0, while 123456 keeps "23456".
    	if (stringValue.length() > 5) {
    		// truncate the string so it shows the least-significant digits 
    		stringValue = stringValue.substring(stringValue.length() - 5);
    	} else if (stringValue.length() < 5) {
    		// pad the string with leading zeros
    		stringValue = String.format("%05d", wholeAverage);
    	}

    	int averageHundredths = Character.getNumericValue(stringValue.charAt(4));
    	int averageTenths = Character.getNumericValue(stringValue.charAt(3));
    	int averageOnes = Character.getNumericValue(stringValue.charAt(2));
    	int averageTens = Character.getNumericValue(stringValue.charAt(1));
    	int averageHundreds = Character.getNumericValue(stringValue.charAt(0));

    	// An unchanged digit counts as done at once, because no scroll is started for it here and
    	// so no finish callback would add it.
    	if (averageHundredths != averageHundredthsWheel.getCurrentItem()) {
			averageHundredthsWheel.setCurrentItem(averageHundredths, animated);
		} else {
			averageOverflow++;
		}
        
    	if (averageTenths != averageTenthsWheel.getCurrentItem()) {
			averageTenthsWheel.setCurrentItem(averageTenths, animated);
		} else {
			averageOverflow++;
		}
        
    	if (averageOnes != averageOnesWheel.getCurrentItem()) {
			averageOnesWheel.setCurrentItem(averageOnes, animated);
		} else {
			averageOverflow++;
		}
        
    	if (averageTens != averageTensWheel.getCurrentItem()) {
			averageTensWheel.setCurrentItem(averageTens, animated);
		} else {
			averageOverflow++;
		}
        
    	if (averageHundreds != averageHundredsWheel.getCurrentItem()) {
			averageHundredsWheel.setCurrentItem(averageHundreds, animated);
		} else {
			averageOverflow++;
		}
    	
    	// Covers the case where no wheel moved, so the group still counts as complete. A
    	// non-animated update counts for nothing: it is cleared so it doesn't carry into the next.
    	if (animated) {
    		checkAverageRollover();
    	} else {
    		averageOverflow = 0;
    	}
    }
    
    public void setDaysText(int days) {
    	// getQuantityString picks the plural form from days and also formats days into the text.
    	String theDaysText = getContext().getResources().getQuantityString(
				R.plurals.swearometerDays, days, days);
        // HTML collapses plain leading spaces, while &nbsp; keeps the two-space indent.
        daysTextView.setText(Html.fromHtml("&nbsp;&nbsp;" + theDaysText));
    }

    /**
     * Same digit scheme as setAverage over three wheels; e.g. 7 becomes "007", and 1234 shows
     * "234".
     */
    public void setToday(int todayNum, boolean animated) {
    	String stringValue = String.valueOf(todayNum);
    	   	
    	if (stringValue.length() > 3) {
    		// truncate the string so it shows the least-significant digits 
    		stringValue = stringValue.substring(stringValue.length() - 3);
    	} else if (stringValue.length() < 3) {
    		// pad the string with leading zeros
    		stringValue = String.format("%03d", todayNum);
    	}

    	int ones = Character.getNumericValue(stringValue.charAt(2));
    	int tens = Character.getNumericValue(stringValue.charAt(1));
    	int hundreds = Character.getNumericValue(stringValue.charAt(0));

    	if (ones != todayOnesWheel.getCurrentItem()) {
			todayOnesWheel.setCurrentItem(ones, animated);
		} else {
			todayOverflow++;
		}
        
        if (tens != todayTensWheel.getCurrentItem()) {
			todayTensWheel.setCurrentItem(tens, animated);
		} else {
			todayOverflow++;
		}
        
        if (hundreds != todayHundredsWheel.getCurrentItem()) {
			todayHundredsWheel.setCurrentItem(hundreds, animated);
		} else {
			todayOverflow++;
		}
        
    	if (animated) {
    		checkTodayRollover();
    	} else {
    		todayOverflow = 0;
    	}
    }

    /**
     * Six wheels; e.g. 4321 pads to "004321", and 1234567 shows "234567".
     */
    public void setTotal(int totalNum, boolean animated) {
    	String stringValue = String.valueOf(totalNum);
    	   	
    	if (stringValue.length() > 6) {
    		// truncate the string so it shows the least-significant digits 
    		stringValue = stringValue.substring(stringValue.length() - 6);
    	} else if (stringValue.length() < 6) {
    		// pad the string with leading zeros
    		stringValue = String.format("%06d", totalNum);
    	}

    	int ones = Character.getNumericValue(stringValue.charAt(5));
    	int tens = Character.getNumericValue(stringValue.charAt(4));
    	int hundreds = Character.getNumericValue(stringValue.charAt(3));
    	int thousands = Character.getNumericValue(stringValue.charAt(2));
    	int tenThousands = Character.getNumericValue(stringValue.charAt(1));
    	int hundredThousands = Character.getNumericValue(stringValue.charAt(0));

    	// Each of the six wheels adds exactly one to the count, either here or from its scroll
    	// callback, so their order does not change the result.
    	if (ones != totalOnesWheel.getCurrentItem()) {
			totalOnesWheel.setCurrentItem(ones, animated);
		} else {
			totalOverflow++;
		}
        
        if (tens != totalTensWheel.getCurrentItem()) {
			totalTensWheel.setCurrentItem(tens, animated);
		} else {
			totalOverflow++;
		}
        
        if (hundreds != totalHundredsWheel.getCurrentItem()) {
			totalHundredsWheel.setCurrentItem(hundreds, animated);
		} else {
			totalOverflow++;
		}
               
        if (thousands != totalThousandsWheel.getCurrentItem()) {
			totalThousandsWheel.setCurrentItem(thousands, animated);
		} else {
			totalOverflow++;
		}
               
        if (tenThousands != totalTenThousandsWheel.getCurrentItem()) {
			totalTenThousandsWheel.setCurrentItem(tenThousands, animated);
		} else {
			totalOverflow++;
		}
        
        if (hundredThousands != totalHundredThousandsWheel.getCurrentItem()) {
			totalHundredThousandsWheel.setCurrentItem(hundredThousands, animated);
		} else {
			totalOverflow++;
		}
        
    	if (animated) {
    		checkTotalRollover();
    	} else {
    		totalOverflow = 0;
    	}
    }
    
	/**
	 * Until a listener is set, the group counters are never reset and no completion is reported.
	 */
	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public interface ScrollListener {
		void onScrollComplete();
	}
}
