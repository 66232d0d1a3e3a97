/*
 * Starts the overlay service on every broadcast this receiver gets, ignoring the incoming intent's
 * action and extras.
 */
package com.cyvovia.peopleedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoRestartAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SystemOverlayService.class));
    }
}
