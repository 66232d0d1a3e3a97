/*
 * Posted by animateIntro to set clickReady again once the intro slide has finished.
 */
package com.cyvovia.peopleedge;

class TapReenableTask implements Runnable{
	final PeopleMenuLayout owner;
	
	TapReenableTask(PeopleMenuLayout owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clickReady = true;		
	}

}
