/*
 * Wheel whose onTouchEvent returns true without calling the parent's handler, so WheelView's own
 * touch handling never runs for it and its digit changes only when code sets it.
 */
package com.tortavio.swearjar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwearometerWheelView extends WheelView {

	public SwearometerWheelView(Context context) {
		super(context);
	}

	public SwearometerWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwearometerWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
