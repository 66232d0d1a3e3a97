/*
 * Runs the follow-up that dismissWithAction chose, once the menu's exit slide ends, then hides the
 * layout and tells its callback the menu closed.
 */
package com.cyvovia.peopleedge;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

class ActionEndListener implements Animation.AnimationListener {
	final PeopleMenuLayout owner;
	private final int action;
	
	ActionEndListener(PeopleMenuLayout owner, int action){
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Codes 1 and 2 open NoDisplayActivity with the selected slot and the code. Code 3 opens
		// MainActivity. Code 0 only closes the menu.
		switch(action){
		case 1:
			Intent intent = new Intent(owner.context, NoDisplayActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("item_index", owner.selectedIndex);
			intent.putExtra("action", 1);
			owner.context.startActivity(intent);
			break;
			
		case 0:
			break;
		
		case 3:
			intent = new Intent(owner.context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);
			break;
			
		case 2:
			intent = new Intent(owner.context, NoDisplayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("item_index", owner.selectedIndex);
			intent.putExtra("action", 2);
			owner.context.startActivity(intent);
			break;
		}
		
		// This runs for every code, after any activity has been started.
		owner.setVisibility(View.GONE);
		owner.callback.onMenuClosed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
