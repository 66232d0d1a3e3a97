/*
 * Robolectric tests for MainActivity's switch and buttons. They click views and check the results
 * through shadows: AppPrefs values, service starts and stops recorded on the application, the next
 * alarm in the shadow AlarmManager, toasts and activity starts. The service itself never runs
 * here; only the requests are checked.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shadow of the application's AlarmManager, read to see whether the restart alarm is
     * scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));

    @Test
    public void switchTurnsTheServiceAndTheAlarmOnAndOff() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView label = main.findViewById(R.id.enable_txt);
        assertEquals("Off", label.getText().toString());
        assertEquals("0 contacts", ((TextView) main.findViewById(R.id.number_of_people_txt)).getText().toString());
        // Drops any start recorded during setup, so the next read sees only the start the switch
        // causes.
        shadowOf(app()).clearStartedServices();

        main.findViewById(R.id.enable_switch).performClick();
        assertEquals("On", label.getText().toString());
        assertTrue(AppPrefs.isOverlayEnabled());
        assertEquals(SystemOverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Turning the switch on also schedules an alarm; turning it off again leaves none
        // scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());

        main.findViewById(R.id.enable_switch).performClick();
        assertEquals("Off", label.getText().toString());
        assertFalse(AppPrefs.isOverlayEnabled());
        assertEquals(SystemOverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void myPeopleWithNoContactsTurnsTheOverlayOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.my_people_btn).performClick();
        // No contact slot is filled in this test, so the button is expected to turn the overlay on
        // and show a hint instead of opening another screen.
        assertEquals("Tap on the edge to add contact.", ShadowToast.getTextOfLatestToast());
        assertTrue(((CompoundButton) main.findViewById(R.id.enable_switch)).isChecked());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void handleButtonOpensTheHandleScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.handedness_btn).performClick();
        assertEquals(HandednessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
