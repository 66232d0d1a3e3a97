/*
 * Robolectric tests for SystemOverlayService and its PeopleMenuLayout: the edge handle window, the
 * slide-in menu of contact slots, picking a contact through NoDisplayActivity, contact actions,
 * and hiding during a call or at screen off. Each test registers the stub contacts provider and
 * fills it and AppPrefs. It then opens the menu with openMenu, which starts the service the way
 * the app does and taps the handle. The service field keeps one ServiceController per test, so
 * each later deliverStart reaches the same running service and menu. Time moves only through idle,
 * so slide animations finish before views are checked.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    /**
     * Null until the first deliverStart; every later delivery in the same test reuses it.
     */
    private ServiceController<SystemOverlayService> service;

    @Before
    public void setUp() {
        // The provider must exist before addContact or any query the service makes.
        registerContacts();
    }

    /** Starts the service as the overlay switch does, then taps its handle. */
    private PeopleMenuLayout openMenu() {
        AppPrefs.setOverlayEnabled(true);
        // startOverlayIfEnabled is expected to record a service start. deliverStart runs it, and
        // on repeat calls the running service receives it.
        PeopleUtils.startOverlayIfEnabled(app());
        service = deliverStart(service);
        // The handle is the first overlay window. The second of idle after the click lets the menu
        // slide in.
        overlays().get(0).performClick();
        idle(1000);
        return (PeopleMenuLayout) service.get().overlayView;
    }

    @Test
    public void handleStandsOnTheChosenEdgeWhileTheOverlayIsOn() {
        AppPrefs.setHandleOpacity(0.4f);
        AppPrefs.setRightHanded(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.enable_switch).performClick();
        service = deliverStart(null);
        View handle = overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) handle.getLayoutParams();
        assertEquals(View.VISIBLE, handle.getVisibility());
        assertEquals(0.4f, handle.getAlpha(), 0.001f);
        // Only the horizontal bits of gravity are compared, so the vertical gravity can be
        // anything.
        assertEquals(android.view.Gravity.LEFT, params.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        main.findViewById(R.id.enable_switch).performClick();
        assertEquals(SystemOverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so the controller is destroyed by hand before the
        // test checks that no TYPE_PHONE window is left.
        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void tapOnHandleSlidesInTheMenuWithSavedContacts() {
        // Button index is slot plus one, since index 0 opens the settings. Bob in slot 1 therefore
        // sits on menuButtons[2], and slot 0 sits on menuButtons[1].
        AppPrefs.setContact(1, addContact("bob", "0611111111"));
        PeopleMenuLayout menu = openMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, overlays().get(0).getVisibility());
        assertTrue(menu.menuButtons[2].isSelected());
        assertFalse(menu.menuButtons[1].isSelected());
        // A slot's label is the first letter of the contact's name in capitals, so bob gives B.
        assertEquals("B", ((TextView) menu.findViewById(R.id.people_txt_1)).getText().toString());

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
    }

    @Test
    public void flingOrTapOutsideClosesTheMenuAndSettingsOpensTheMainScreen() {
        PeopleMenuLayout menu = openMenu();
        View root = menu.findViewById(R.id.root);
        // A leftward move from x 200 to 100 over three events, 20 ms apart, is expected to count
        // as a fling that closes the menu.
        touch(root, MotionEvent.ACTION_DOWN, 200, 100);
        touch(root, MotionEvent.ACTION_MOVE, 150, 100);
        touch(root, MotionEvent.ACTION_UP, 100, 100);
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());

        // The root found before is touched again, so this relies on the service showing the same
        // menu view when it is reopened.
        menu = openMenu();
        // A tap at (10, 10), away from every button, closes the menu and starts no activity.
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_UP, 10, 10);
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        menu = openMenu();
        tap(root, menu.menuButtons[0]);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** Taps empty slot 0, then answers the contact picker that NoDisplayActivity opens. */
    private NoDisplayActivity pickFromEdge(PeopleMenuLayout menu, int result, String contactUri) {
        // Tapping empty slot 0 starts NoDisplayActivity; its recorded intent is then used to build
        // that activity.
        tap(menu.findViewById(R.id.root), menu.menuButtons[1]);
        Intent started = shadowOf(app()).getNextStartedActivity();
        NoDisplayActivity picker = Robolectric.buildActivity(NoDisplayActivity.class, started).setup().get();
        // Robolectric only records the picker request, so receiveResult answers it, with the
        // contact URI as the result's data.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, result, new Intent().setData(android.net.Uri.parse(contactUri)));
        assertTrue(picker.isFinishing());
        // The picker is expected to record a service start, delivered to the same service so the
        // open menu updates.
        service = deliverStart(service);
        return picker;
    }

    @Test
    public void contactPickedFromAnEmptySlotIsSavedAndShown() {
        String ann = addContact("ann", "0612345678");
        PeopleMenuLayout menu = openMenu();
        pickFromEdge(menu, Activity.RESULT_OK, ann);
        assertEquals(ann, AppPrefs.getContactUri(0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(menu.menuButtons[1].isSelected());
        assertEquals("A", ((TextView) menu.findViewById(R.id.people_txt_0)).getText().toString());
    }

    @Test
    public void duplicateOrCancelledPickLeavesTheSlotEmpty() {
        String ann = addContact("ann", "0612345678");
        // Ann already fills slot 3, so picking her again for slot 0 is refused with a toast.
        AppPrefs.setContact(3, ann);
        PeopleMenuLayout menu = openMenu();
        pickFromEdge(menu, Activity.RESULT_OK, ann);
        assertEquals("Contact already added to My people.", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPrefs.getContactUri(0));
        assertEquals(View.VISIBLE, menu.getVisibility());

        // A cancelled result leaves slot 0 empty and its button unselected, even though a URI
        // comes with it.
        pickFromEdge(menu, Activity.RESULT_CANCELED, ann);
        assertEquals("", AppPrefs.getContactUri(0));
        assertFalse(menu.menuButtons[1].isSelected());
    }

    @Test
    public void actionTapClosesTheMenuAndStartsTheAction() {
        AppPrefs.setContact(0, addContact("ann", "0612345678"));
        // Saved action ids 1 then 0 for slot 0 decide which action buttons the detail row shows.
        AppPrefs.setContactActions(0, new ArrayList<>(List.of(1, 0)));
        PeopleMenuLayout menu = openMenu();
        // Tapping a filled slot opens its detail row instead of the picker.
        tap(menu.findViewById(R.id.root), menu.menuButtons[1]);
        assertEquals(View.VISIBLE, menu.detailLayout.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.action_2).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.action_1).getVisibility());

        menu.findViewById(R.id.action_3).performClick();
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        Intent sms = shadowOf(app()).getNextStartedActivity();
        // The action opens an sms: URI built from the contact's stored phone number.
        assertEquals("sms:0612345678", sms.getDataString());
    }

    @Test
    public void loadActionsDropsActionsWithoutAnAddress() {
        AppPrefs.setContact(0, addContact("ann", "0612345678"));
        PeopleMenuLayout menu = openMenu();
        // Ann has a phone number and no email. loadActions is expected to save actions 0 and 1 and
        // hide the third action button.
        menu.loadActions(0);
        assertEquals(List.of(0, 1), AppPrefs.getContactActions(0));
        assertEquals(View.GONE, menu.actionButtons[2].getVisibility());
    }

    @Test
    public void closeMenuFoldsAnOpenRowBeforeDismissing() {
        AppPrefs.setContact(0, addContact("ann", "0612345678"));
        PeopleMenuLayout menu = openMenu();
        tap(menu.findViewById(R.id.root), menu.menuButtons[1]);
        // menuOpen is false while a slot's detail row is showing.
        assertFalse(menu.menuOpen);
        // The first close only folds the detail row and sets menuOpen back to true; the second
        // close dismisses the menu.
        menu.closeMenu();
        idle(1000);
        assertTrue(menu.menuOpen);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, menu.detailLayout.getVisibility());
        menu.closeMenu();
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void foregroundOptionRunsTheServiceWithItsNotification() {
        AppPrefs.setForegroundEnabled(true);
        openMenu();
        // With the foreground option on, the service is expected to have posted a foreground
        // notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void overlayHidesDuringACall() {
        openMenu();
        // inCall is a static flag, so it is set back to false once the start has been delivered.
        SystemOverlayService.inCall = true;
        PeopleUtils.startOverlayIfEnabled(app());
        deliverStart(service);
        SystemOverlayService.inCall = false;
        assertEquals(View.GONE, overlays().get(0).getVisibility());
        assertEquals(View.GONE, service.get().overlayView.getVisibility());
    }

    @Test
    public void screenOffClosesAnOpenMenu() {
        PeopleMenuLayout menu = openMenu();
        // The screen-off broadcast is expected to close the open menu and show the handle again.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());
    }
}
