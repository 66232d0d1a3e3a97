/*
 * Posted by openDetail so the toggle runs after layout has sized the panel. It shows or hides the
 * detail and then flips menuOpen.
 */
package com.cyvovia.peopleedge;

import android.view.View;

class MenuToggleTask implements Runnable{
	final PeopleMenuLayout owner;
	
	MenuToggleTask(PeopleMenuLayout owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.detailLayout.setVisibility(View.VISIBLE);
		owner.animateToggle(owner.selectedView, owner.menuOpen, true);
		owner.menuOpen = !owner.menuOpen;		
	}

}
