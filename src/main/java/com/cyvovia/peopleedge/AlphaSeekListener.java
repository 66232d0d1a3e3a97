/*
 * Applies the opacity slider live: the progress becomes the handle preview's alpha and a
 * percentage label.
 */
package com.cyvovia.peopleedge;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener{

	final HandednessActivity activity;
	
	AlphaSeekListener(HandednessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The float cast keeps the fraction, so progress 75 gives alpha 0.75 and the label 75%.
		activity.opacityRatio = ((float) progress / 100);
		activity.opacityText.setText(progress + "%");
		activity.handleView.setAlpha(activity.opacityRatio);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
