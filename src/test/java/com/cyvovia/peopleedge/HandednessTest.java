/*
 * Robolectric tests for HandednessActivity, the screen that sets the edge handle's opacity, size,
 * side, vertical position and foreground option. Each test opens the activity and reads its
 * preview fields directly: the handle view's alpha, the handle and container layout params, and
 * the labels. The last test runs the screen beside a started SystemOverlayService. It checks that
 * the overlay handle hides while the screen is open and that saving reaches the preferences, the
 * overlay and the main screen. It also checks that cancelling keeps the saved value.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HandednessTest {
    private static HandednessActivity open() {
        return Robolectric.setupActivity(HandednessActivity.class);
    }

    /**
     * Presses at the top, then moves to rawY without lifting. The container's top margin is
     * expected to follow rawY less the status bar height, e.g. 200 gives 200 - statusBarHeight.
     */
    private static void drag(HandednessActivity activity, float rawY) {
        touch(activity.container, MotionEvent.ACTION_DOWN, 0, 0);
        touch(activity.container, MotionEvent.ACTION_MOVE, 0, rawY);
    }

    @Test
    public void showsTheSavedSettingsAndThePreview() {
        AppPrefs.setHandleOpacity(0.3f);
        AppPrefs.setHandleSize(0.5f);
        AppPrefs.setRightHanded(false);
        AppPrefs.setHandlePosition(0.5f);
        AppPrefs.setForegroundEnabled(true);
        HandednessActivity activity = open();
        // Saved opacity 0.3 shows as progress 30 on the 0 to 100 opacity bar.
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.opacity_seekbar)).getProgress());
        // With the base height of 82 dp used in dragIsKeptWithinTheScreen, size 0.5 gives 82 + 0.5
        // * 82 * 2 = 164 dp, which is 200% of 82.
        assertEquals("200%", activity.sizeText.getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.left_radio)).isChecked());
        assertTrue(activity.foregroundSwitch.isChecked());
        assertEquals(0.3f, activity.handleView.getAlpha(), 0.001f);
        // 41 dp is 0.5 times 82 dp, the padding above the handle at this size; size 0 gives a
        // margin of 0.
        assertEquals(PeopleUtils.dpToPx(41), activity.handleParams.topMargin);
        // getRule returns 0 for a rule that is not set, so any non-zero value means the container
        // is pinned to the left edge.
        assertNotEquals(0, activity.containerParams.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        // Position 0.5 puts the container's top at mid-screen. The margin is measured below the
        // status bar, so the status bar height is subtracted.
        assertEquals(activity.screenHeight / 2 - activity.statusBarHeight, activity.containerParams.topMargin);
    }

    @Test
    public void eachControlChangesThePreview() {
        HandednessActivity activity = open();
        activity.findViewById(R.id.left_radio).performClick();
        assertFalse(activity.rightHanded);
        assertNotEquals(0, activity.containerParams.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(0, activity.containerParams.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        ((SeekBar) activity.findViewById(R.id.opacity_seekbar)).setProgress(80);
        assertEquals(0.8f, activity.handleView.getAlpha(), 0.001f);
        assertEquals("80%", activity.opacityText.getText().toString());
        ((SeekBar) activity.findViewById(R.id.size_seekbar)).setProgress(0);
        // Size progress 0 removes the padding above the handle.
        assertEquals(0, activity.handleParams.topMargin);
        drag(activity, 200);
        // The drag ends at raw y 200, and the margin is that screen position less the status bar
        // height.
        assertEquals(200 - activity.statusBarHeight, activity.containerParams.topMargin);
    }

    @Test
    public void dragIsKeptWithinTheScreen() {
        HandednessActivity activity = open();
        drag(activity, -1000);
        // Dragging far above the screen stops where the container's top meets the screen top,
        // which is a margin of minus the status bar height.
        assertEquals(-activity.statusBarHeight, activity.containerParams.topMargin);
        drag(activity, 10000);
        // Handle height is 82 dp plus twice 82 times sizeRatio. The lowest margin allowed keeps
        // the whole handle on screen.
        int handleHeight = PeopleUtils.dpToPx(82 + activity.sizeRatio * 82 * 2);
        assertEquals(activity.screenHeight - handleHeight - activity.statusBarHeight, activity.containerParams.topMargin);
    }

    @Test
    public void openingHidesTheHandleAndSaveOrCancelDecidesWhatTheOverlayShows() {
        AppPrefs.setOverlayEnabled(true);
        // The overlay is started and its first start is delivered before the screen opens, so the
        // service and its handle window already exist.
        PeopleUtils.startOverlayIfEnabled(app());
        ServiceController<SystemOverlayService> service = deliverStart(null);
        ActivityController<HandednessActivity> screen = Robolectric.buildActivity(HandednessActivity.class).setup();
        // Delivers the next recorded start, which is expected to come from opening the screen. The
        // handle must be gone while the screen is up.
        deliverStart(service);
        assertEquals(View.GONE, overlays().get(0).getVisibility());
        ((SeekBar) screen.get().findViewById(R.id.opacity_seekbar)).setProgress(45);
        screen.get().findViewById(R.id.save_btn).performClick();
        assertTrue(screen.get().isFinishing());
        // Pausing the finishing screen is expected to record the start that brings the handle back
        // with the saved settings.
        screen.pause();
        deliverStart(service);
        assertEquals(0.45f, AppPrefs.getHandleOpacity(), 0.001f);
        assertEquals(0.45f, overlays().get(0).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The main screen sums up the saved opacity as a percentage.
        assertEquals("Opacity 45%", ((TextView) main.findViewById(R.id.handedness_txt)).getText().toString());

        // A fresh screen changes opacity to 90 and then cancels, so the saved 0.45 must stay.
        HandednessActivity cancelled = open();
        ((SeekBar) cancelled.findViewById(R.id.opacity_seekbar)).setProgress(90);
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(0.45f, AppPrefs.getHandleOpacity(), 0.001f);
    }
}
