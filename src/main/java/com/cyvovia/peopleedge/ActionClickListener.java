/*
 * Handles taps on the detail panel's action buttons: it collapses the menu, maps the tapped button
 * to its saved action, and performs that action on the selected contact.
 */
package com.cyvovia.peopleedge;

import android.view.View;

class ActionClickListener implements View.OnClickListener{
	final PeopleMenuLayout owner;
	
	ActionClickListener(PeopleMenuLayout owner){
		this.owner = owner; 
	}
	
	@Override
	public void onClick(View v) {
		owner.collapse();
		
		int actionType = -1;

		// get action type of the clicked button
		for (int i = 0; i < PeopleMenuLayout.ACTION_BUTTONS_COUNT; i++) {
			if (v == owner.actionButtons[i]) {
				actionType = owner.actionIndexes.get(i);
				break;
			}
		}

		// Reached when v is not one of the action buttons.
		if (actionType == -1) {
			return;
		}

		PeopleUtils.performAction(owner.context, owner.contacts[owner.selectedIndex], owner.selectedIndex, actionType);
	}

}
