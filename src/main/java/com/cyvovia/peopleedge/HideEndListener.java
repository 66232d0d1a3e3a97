/*
 * Ends the collapse that follows an action tap: once the slide-out finishes, it hides the whole
 * menu layout and reports the close through the callback.
 */
package com.cyvovia.peopleedge;

import android.view.View;
import android.view.animation.Animation;

class HideEndListener implements Animation.AnimationListener{
	final PeopleMenuLayout owner;
	
	HideEndListener(PeopleMenuLayout owner){
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setVisibility(View.GONE);
		owner.callback.onMenuClosed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
