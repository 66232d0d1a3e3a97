package com.cyvovia.peopleedge;

import android.view.View;

/**
 * Leaves the screen without storing the previewed settings.
 */
class CancelClickListener implements View.OnClickListener {
	final HandednessActivity activity;

	CancelClickListener(HandednessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing reaches AppPrefs, so the stored settings stay as they were.
		activity.finish();
	}

}
