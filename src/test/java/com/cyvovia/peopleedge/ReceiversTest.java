/*
 * Robolectric tests for the app's broadcast receivers and restart alarm. Each test sends a
 * broadcast or fires the alarm's PendingIntent and runs the main looper so the receiver runs. It
 * then checks the recorded service start or stop, the shadow alarm state, or
 * SystemOverlayService's static inCall flag.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));

    /**
     * Takes the oldest recorded service start and returns its class name.
     */
    private String startedService() {
        return shadowOf(app()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void bootStartsOrStopsTheOverlayWithTheSwitch() {
        AppPrefs.setOverlayEnabled(true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric delivers the broadcast through the main looper, so idle(0) is needed before
        // the receiver's effects show.
        idle(0);
        assertEquals(SystemOverlayService.class.getName(), startedService());
        assertNotNull(alarms.peekNextScheduledAlarm());

        AppPrefs.setOverlayEnabled(false);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(SystemOverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void restartAlarmStartsTheOverlay() throws Exception {
        PeopleUtils.scheduleAlarm(app());
        // Sending the scheduled alarm's PendingIntent by hand runs what the alarm would trigger
        // when it goes off.
        alarms.getNextScheduledAlarm().operation.send();
        idle(0);
        assertEquals(SystemOverlayService.class.getName(), startedService());
    }

    @Test
    public void phoneStateOpensATwoSecondCallWindow() {
        AppPrefs.setOverlayEnabled(true);
        // PHONE_STATE is expected to set inCall at once and clear it after two seconds; idle(2000)
        // moves the clock past that point.
        app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle(0);
        assertTrue(SystemOverlayService.inCall);
        assertEquals(SystemOverlayService.class.getName(), startedService());
        idle(2000);
        assertFalse(SystemOverlayService.inCall);
    }
}
