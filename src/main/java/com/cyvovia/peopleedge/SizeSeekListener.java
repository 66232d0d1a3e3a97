/*
 * Applies the size slider live. It scales the handle's top and bottom margins and pulls the
 * container up if it would now run off the screen.
 */
package com.cyvovia.peopleedge;

import android.widget.SeekBar;

class SizeSeekListener implements SeekBar.OnSeekBarChangeListener{

	final HandednessActivity activity;
	
	SizeSeekListener(HandednessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 100 gives a ratio of 0.5, the label 200% and margins of 41 dp each.
		activity.sizeRatio = ((float) progress / 200);
		activity.sizeText.setText((progress + 100) + "%");

		int topBottomMargin = PeopleUtils.dpToPx(82 * activity.sizeRatio);
		
		activity.handleParams.topMargin = topBottomMargin;
		activity.handleParams.bottomMargin = topBottomMargin;
		activity.handleView.setLayoutParams(activity.handleParams);

		// The same height bound as HandleDragListener: 82 dp plus both scaled margins.
		int maxMargin = activity.screenHeight - PeopleUtils.dpToPx(82 + activity.sizeRatio * 82 * 2)
				- activity.statusBarHeight;
		
		if(activity.containerParams.topMargin > maxMargin){
			activity.containerParams.topMargin = maxMargin;
			activity.container.setLayoutParams(activity.containerParams);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
