/*
 * Helpers shared by the Robolectric tests: they reach the test Application, register packages,
 * fill the stub contacts provider, run SystemOverlayService starts by hand, pick out overlay
 * windows and send touches. Robolectric only records the service starts the app requests.
 * deliverStart takes the next recorded start intent and runs it against one ServiceController,
 * which callers keep between calls. Time moves only when idle advances the main looper. touch and
 * tap call idle before and after dispatching events, so posted work and animations run.
 */
package com.cyvovia.peopleedge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Contacts in the provider stand-in, started services and touches, as the tests need them. */
final class Fixtures {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers each name with the shadow package manager, so package lookups for it succeed in
     * this test.
     */
    static void install(String... packages) {
        for (String name : packages) {
            shadowOf(app().getPackageManager()).addPackage(name);
        }
    }

    /**
     * Must run before addContact or any query: it creates the stub provider under the contacts
     * authority, so content-resolver calls to that authority reach it.
     */
    static void registerContacts() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its phone numbers (type mobile) and returns its URI. */
    static String addContact(String name, String... phones) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        String uri = app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).toString();
        for (String phone : phones) {
            // Type 2 is the mobile phone type, and super-primary 0 leaves none of these numbers
            // marked as the default.
            addRow(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, uri, phone, 2, 0);
        }
        return uri;
    }

    static void addRow(Uri table, String contactUri, String data1, int type, int superPrimary) {
        ContentValues values = new ContentValues();
        // contact_id is the last path segment of the contact URI, so .../contacts/7 links the row
        // to contact 7.
        values.put("contact_id", Uri.parse(contactUri).getLastPathSegment());
        values.put("data1", data1);
        // The comparison is by reference to ContactsContract.Data.CONTENT_URI: only that constant
        // puts the type in data5, and any other table URI puts it in data2.
        values.put(table == ContactsContract.Data.CONTENT_URI ? "data5" : "data2", type);
        // 1 marks the row as the contact's default for its kind; 0 leaves it unmarked.
        values.put("is_super_primary", superPrimary);
        app().getContentResolver().insert(table, values);
    }

    /** Delivers the next service start the app asked for, creating the service when it is null. */
    static ServiceController<SystemOverlayService> deliverStart(ServiceController<SystemOverlayService> service) {
        // Takes the oldest start request the app has made that no earlier call has taken.
        Intent intent = shadowOf(app()).getNextStartedService();
        // The first call builds and creates the service with the intent. Later calls keep the same
        // instance and only swap in the new intent, as happens when a running service is started
        // again.
        service = service == null ? Robolectric.buildService(SystemOverlayService.class, intent).create() : service.withIntent(intent);
        // Flags 0 and start id 1 are passed on every call, however many starts came before.
        service.startCommand(0, 1);
        // Runs whatever onStartCommand posted to the main looper, without moving the clock.
        idle(0);
        return service;
    }

    /** The overlay windows (type 2002, TYPE_PHONE), the handle first. */
    static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only TYPE_PHONE windows are kept, in the window manager's order. The tests rely on
            // that order to find the handle at index 0.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == 2002) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        // The 20 ms before each event lets earlier posted work run and gives successive events
        // later event times.
        idle(20);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0. The coordinates are taken in
        // the receiving view's own frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View root, View target) {
        // This is the centre of target in its parent's frame, e.g. left 100 and width 50 give x
        // 125. It matches root's frame only when target is a direct child of root.
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // The second of idle after the tap lets animations and delayed work finish before the
        // caller checks views.
        idle(1000);
    }
}
