package com.cyvovia.peopleedge;

import android.view.View;

/**
 * Stores the previewed settings; the position reverses onCreate's reading, so the handle's top
 * becomes a fraction of the screen's height again.
 */
class SaveClickListener implements View.OnClickListener {
	final HandednessActivity activity;

	SaveClickListener(HandednessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppPrefs.setRightHanded(activity.rightHanded);
		AppPrefs.setHandleOpacity(activity.opacityRatio);
		AppPrefs.setHandleSize(activity.sizeRatio);
		// The status bar height is added back because the preview's margin is measured below it.
		// For example, (500 + 60) / 2000 = 0.28.
		AppPrefs.setHandlePosition((float) (activity.containerParams.topMargin + activity.statusBarHeight) / activity.screenHeight);
		AppPrefs.setForegroundEnabled(activity.foregroundSwitch.isChecked());
		activity.finish();
	}

}
