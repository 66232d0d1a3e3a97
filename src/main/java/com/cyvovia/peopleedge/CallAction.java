/*
 * Marks the overlay service as being in a call, schedules ResetCallRunnable two seconds later and
 * starts the overlay when it is enabled.
 */
package com.cyvovia.peopleedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class CallAction extends BroadcastReceiver
{
	// Shared, since each broadcast may reach a new receiver instance.
	private static final Handler handler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("zzz", "zzz phone call");
		SystemOverlayService.inCall = true;
		// Clearing every pending post first means a burst of broadcasts leaves one runnable, timed
		// from the latest broadcast.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new ResetCallRunnable(this), 2000L);
		PeopleUtils.startOverlayIfEnabled(context);
	}
}
