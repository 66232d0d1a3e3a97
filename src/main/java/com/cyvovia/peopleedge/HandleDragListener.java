/*
 * Lets the user drag the handle preview vertically by turning the finger's screen position into
 * the container's top margin, clamped so the handle stays on screen.
 */
package com.cyvovia.peopleedge;

import android.view.MotionEvent;
import android.view.View;

class HandleDragListener implements View.OnTouchListener {
	final HandednessActivity activity;

	HandleDragListener(HandednessActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchOffset = event.getY();
		}

		// Subtracting the offset taken at ACTION_DOWN keeps the grabbed point under the finger.
		// For example, rawY 500, offset 40 and status bar 60 give 400.
		int topMargin = (int) (event.getRawY() - activity.touchOffset)
				- activity.statusBarHeight;
		int minMargin = -activity.statusBarHeight;
		// The bottom bound leaves room for the handle's full height: 82 dp plus two margins scaled
		// by sizeRatio.
		int maxMargin = activity.screenHeight
				- PeopleUtils.dpToPx(82 + activity.sizeRatio * 82 * 2)
				- activity.statusBarHeight;

		if (topMargin < minMargin) {
			topMargin = minMargin;
		}
		
		if (topMargin > maxMargin) {
			topMargin = maxMargin;
		}

		activity.containerParams.topMargin = topMargin;

		activity.container.setLayoutParams(activity.containerParams);

		return true;
	}

}
