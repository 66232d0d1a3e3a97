/*
 * Mirrors the handle preview when the left or right radio button is chosen. It records the side,
 * then pins the container to that edge and sets the handle's drawable, gravity and margin to
 * match.
 */
package com.cyvovia.peopleedge;

import android.view.Gravity;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

class HandSideListener implements RadioGroup.OnCheckedChangeListener{
	final HandednessActivity activity;
	
	HandSideListener(HandednessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.rightHanded = checkedId == R.id.right_radio;
		if (activity.rightHanded) {
			activity.containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// RelativeLayout keeps both alignment rules unless the opposite rule is removed.
			activity.containerParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			activity.handleView.setBackgroundResource(R.drawable.edge_handle);
			activity.container.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			// The 8 dp margin sits on the side facing the middle of the screen.
			activity.handleParams.leftMargin = PeopleUtils.dpToPx(8);
			activity.handleParams.rightMargin = 0;
		} else {
			activity.containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			activity.containerParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			activity.handleView.setBackgroundResource(R.drawable.edge_handle_left);
			activity.container.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			activity.handleView.setPadding(0, PeopleUtils.dpToPx(8), 0, 0);
			activity.handleParams.rightMargin = PeopleUtils.dpToPx(8);
			activity.handleParams.leftMargin = 0;
		}

		// Setting the params again makes the rule changes take effect.
		activity.container.setLayoutParams(activity.containerParams);
	}

}
