/*
 * Finishes the detail panel's fade: after a hide it removes the panel from layout, and after a
 * show it leaves the panel as it is.
 */
package com.cyvovia.peopleedge;

import android.view.View;
import android.view.animation.Animation;

class DetailEndListener implements Animation.AnimationListener{
	final PeopleMenuLayout owner;
	private final boolean showing;
	
	DetailEndListener(PeopleMenuLayout owner, boolean showing){
		this.owner = owner;
		this.showing = showing;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// A shown panel stays visible through the animation's fill-after state.
		if (!showing) {
			owner.detailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
