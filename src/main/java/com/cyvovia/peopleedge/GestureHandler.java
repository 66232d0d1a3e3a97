/*
 * Turns gestures on the menu's root view into menu actions. A tap on a button opens settings or a
 * contact's detail, and a tap elsewhere or a horizontal fling closes.
 */
package com.cyvovia.peopleedge;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

class GestureHandler extends GestureDetector.SimpleOnGestureListener{

	final PeopleMenuLayout owner;
	
	GestureHandler(PeopleMenuLayout owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event is what lets GestureDetector go on to report taps and flings.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try{
			// A fling in either direction needs more than 30 dp of travel and over 150 px/s, and
			// each branch calls closeMenu.
			if(e1.getX() - e2.getX() > PeopleUtils.dpToPx(30) && Math.abs(velocityX) > 150){
				if(AppPrefs.isRightHanded() && owner.menuOpen){
					owner.closeMenu();
				}else{
					owner.closeMenu();
				}
			}else if(e2.getX() - e1.getX() > PeopleUtils.dpToPx(30) && Math.abs(velocityX) > 150){
				if(!AppPrefs.isRightHanded() && owner.menuOpen){
					owner.closeMenu();
				}else{
					owner.closeMenu();
				}
			}
		}catch(Exception e){
		}
		
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.playSoundEffect(SoundEffectConstants.CLICK);
		int selected = -1;

		float x = e.getX();
		float y = e.getY();

		if (owner.tapEnabled) {
			// A strict bounds test against each button's rectangle. It is skipped while tapEnabled
			// is false, that is while the detail is open, so any tap then closes.
			for (int i = 0; i < PeopleMenuLayout.TOTAL_BUTTONS_COUNT; i++) {
				if (x > owner.menuButtons[i].getLeft()
						&& x < owner.menuButtons[i].getRight()
						&& y > owner.menuButtons[i].getTop()
						&& y < owner.menuButtons[i].getBottom()) {
					selected = i;
					break;
				}
			}
		}

		if (selected != -1) {
			// Button 0 is settings. Buttons 1 to 5 map to contact slots 0 to 4, so button 3
			// selects slot 2.
			if (selected == 0) {
				owner.dismissWithAction(200, 3);
			} else {
				owner.selectedIndex = selected - 1;
				owner.selectedView = owner.menuButtons[selected];
				owner.openDetail();
			}
		} else {
			owner.closeMenu();
		}

		return true;
	}
}
