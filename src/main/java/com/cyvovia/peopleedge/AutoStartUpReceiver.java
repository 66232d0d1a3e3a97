/*
 * Brings the overlay service and its alarm into line with the stored overlay setting whenever a
 * broadcast arrives.
 */
package com.cyvovia.peopleedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SystemOverlayService.class);

        // Start or stop the overlay service depending on the current state
        if (AppPrefs.isOverlayEnabled()) {
            context.startService(serviceIntent);
            PeopleUtils.scheduleAlarm(context);
        } else {
            // The service and alarm are both switched off here, mirroring the enabled branch so
            // they change together.
            context.stopService(serviceIntent);
            PeopleUtils.cancelAlarm(context);
        }
    }
}
