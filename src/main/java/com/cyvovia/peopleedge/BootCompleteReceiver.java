/*
 * Starts or stops the overlay service to match the saved overlay-enabled preference on every
 * broadcast it receives, without checking the intent's action.
 */
package com.cyvovia.peopleedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent active = new Intent(context, SystemOverlayService.class);
		if (AppPrefs.isOverlayEnabled())
		{
			context.startService(active);
		}
		else
		{
			context.stopService(active);
		}
	}
}
