/*
 * Feeds every touch on the menu's root view to the layout's GestureDetector and returns whether
 * the detector consumed it.
 */
package com.cyvovia.peopleedge;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final PeopleMenuLayout owner;

	GestureTouchListener(PeopleMenuLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.gestureDetector.onTouchEvent(event);
	}

}
