/*
 * Static helpers shared by the overlay service and the contact screens. Actions are indexed 0 to 6
 * in parallel across LABELS, ICON_RES_IDS and PACKAGE_NAMES. performAction asks resolveNumber for
 * an address (a stored per-contact address first, else the contact's first email or number) and
 * then starts the matching intent for that action. loadContactInfo reads a contact's name,
 * raw-contact version, photo, phones and emails from the contacts provider and seeds the action 6
 * address from a data row. Other helpers cover call and screen state, the keyboard, dp conversion
 * (initDensity must run before dpToPx), circular bitmaps, view teardown and the restart and
 * keep-alive alarms.
 */
package com.cyvovia.peopleedge;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PeopleUtils {
    /**
     * Set only by initDensity; until then it is 0, so dpToPx returns 0 for every input.
     */
    private static float density;
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static final String[] LABELS = {"Phone call", "Message", "Email", "Whatsapp", "Telegram", "Viber", "Skype"};
    public static final int[] ICON_RES_IDS = {R.drawable.small_phonecall, R.drawable.small_message, R.drawable.small_email, R.drawable.small_whatsapp, R.drawable.small_telegram, R.drawable.small_viber, R.drawable.small_skype};
    /**
     * Actions 0 to 2 have empty package names because resolveNumber skips the install check for
     * them; actions 3 to 6 are checked against these packages.
     */
    public static final String[] PACKAGE_NAMES = {"", "", "", "com.whatsapp", "org.telegram.messenger", "com.viber.voip", "com.skype.raider"};

    /**
     * Ongoing, so the user cannot swipe it away; only the small icon is set, with no title or
     * text.
     */
    public static Notification buildNotification(Context context) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setOngoing(true);
        nb.setSmallIcon(R.drawable.noti_icon);
        return nb.build();
    }

    public static boolean isOverlayEnabled() {
        return AppPrefs.isOverlayEnabled();
    }

    /**
     * False while ringing or off-hook.
     */
    public static boolean isNotInCall(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * On API 20 and up the screen counts as on if any display is in a state other than
     * STATE_OFF; older releases fall back to PowerManager.isScreenOn.
     */
    public static boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= 20) {
            Display[] displays = ((DisplayManager) context.getSystemService("display")).getDisplays();
            for (Display display : displays) {
                if (display.getState() != Display.STATE_OFF) {
                    return true;
                }
            }
            // An empty display array also counts as screen off.
            return false;
        }
        return ((PowerManager) context.getSystemService("power")).isScreenOn();
    }

    public static void registerScreenReceiver(Context context, BroadcastReceiver receiver) {
        // Registers the receiver for both screen on and screen off; the caller owns unregistering
        // it from the same context.
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        context.registerReceiver(receiver, filter);
    }

    public static void showKeyboard(Context context, View v) {
        // Focus is requested first so the forced keyboard has this view as its input target.
        v.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
        // toggleSoftInput hides the keyboard if it is already showing.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        // The view is used only for its window token, so any view attached to the window works;
        // callers pass the root view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void startOverlayIfEnabled(Context context) {
        // When the overlay is disabled, neither the keep-alive alarm nor the service start
        // happens.
        if (isOverlayEnabled()) {
            scheduleAlarm(context);
            context.startService(new Intent(context, SystemOverlayService.class));
        }
    }

    public static void performAction(Context context, ContactInfo contact, int contactIndex, int action) {
        Intent intent = new Intent();
        // resolveNumber gives null when the action's app is not installed and "" when no address
        // is known; both end here without launching anything.
        String number = resolveNumber(context, contact, contactIndex, action);
        if (number == null || number.equals("")) {
            return;
        }
        // Actions 0 to 2 fill the shared intent with an action and URI; actions 3, 5 and 6 build
        // and start their own intents inside their helpers.
        switch (action) {
            case 0:
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + number));
                break;
            case 1:
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("sms:" + number));
                break;
            case 2:
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:" + number));
                break;
            case 3:
                sendWhatsappMessage(context, number);
                break;
            case 4:
                doNothing(context, number);
                break;
            case 5:
                sendViberMessage(context, number);
                break;
            case 6:
                openSkypeChat(context, number);
                break;
        }
        // NEW_TASK is needed when starting from a non-activity context such as the service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception, such as no app handling the intent or a missing permission for a direct
        // call, is swallowed so a tap never crashes the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is the only way this returns false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String toInternationalNumber(Context context, String number) {
        // Replaces a leading 0 with + and the country code: with code 33, "0612345678" becomes
        // "+33612345678"; an empty number or one not starting with 0 is returned unchanged, and an
        // empty country code gives "+612345678".
        return (number.length() <= 0 || !number.substring(0, 1).equals("0")) ? number : "+" + getCountryCode(context) + number.substring(1);
    }

    public static String getCountryCode(Context context) {
        String countryIso = getCountryIso(context);
        if (countryIso != null) {
            // Each entry is split on commas; field 1, trimmed, is compared with the ISO and field
            // 0 of the first match is returned, otherwise "".
            String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
            for (int i = 0; i < countryCodes.length; i++) {
                String[] arr = countryCodes[i].split(",");
                if (arr[1].trim().equals(countryIso.trim())) {
                    return arr[0];
                }
            }
            return "";
        }
        return "";
    }

    public static void initDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // A density of 3.5 is raised to 4.0, so dpToPx(10) gives 40 instead of 35 on such screens;
        // the small tolerance avoids an exact float comparison, and other densities are kept as
        // read.
        if (Math.abs(density - 3.5d) < 1.0E-6d) {
            density = 4.0f;
        }
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: density 3.0 and 16dp give 48, density 1.5 and 3dp give 4.5,
        // rounded to 5.
        return Math.round(density * dp);
    }

    /**
     * Output is a square with the shorter side, and the source is drawn unscaled from its top-left
     * corner, so a 200x100 bitmap yields a 100x100 circle cut from its left 100 columns and a tall
     * bitmap keeps its top.
     */
    public static Bitmap toCircleBitmap(Bitmap rawBitmap) {
        Bitmap circleBitmap;
        float radius;
        if (rawBitmap.getWidth() > rawBitmap.getHeight()) {
            circleBitmap = Bitmap.createBitmap(rawBitmap.getHeight(), rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            circleBitmap = Bitmap.createBitmap(rawBitmap.getWidth(), rawBitmap.getWidth(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, rawBitmap.getWidth(), rawBitmap.getHeight());
        if (rawBitmap.getWidth() > rawBitmap.getHeight()) {
            // Integer division: an odd side such as 101 gives radius 50, so the circle spans 100
            // pixels and the last row and column stay transparent.
            radius = rawBitmap.getHeight() / 2;
        } else {
            radius = rawBitmap.getWidth() / 2;
        }
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so pixels outside the circle stay transparent
        // after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters; an opaque circle lets SRC_IN keep the photo at
        // full opacity inside it.
        paint.setColor(0xFF424242);
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the photo only where the circle was already drawn, which is why the circle
        // must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(rawBitmap, rect, rect, paint);
        return circleBitmap;
    }

    public static TranslateAnimation createSlideAnimation(float fromX, float toX, float fromY, float toY) {
        // Left-handed mode negates only the X offsets, for example fromX 100 becomes -100, so the
        // slide runs from the opposite edge while Y is unchanged.
        if (AppPrefs.isRightHanded()) {
            return new TranslateAnimation(fromX, toX, fromY, toY);
        }
        return new TranslateAnimation(-fromX, -toX, fromY, toY);
    }

    /**
     * Returns null when the stored URI gives no row; otherwise gathers all parts before building
     * the ContactInfo.
     */
    public static ContactInfo loadContactInfo(Context context, int index) {
        ContactInfo contactInfo = null;
        Uri contactProviderUri = Uri.parse(AppPrefs.getContactUri(index));
        ArrayList<Item> numbers = new ArrayList<>();
        ArrayList<Item> addresses = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The stored URI is queried as is; it must yield a contact row with display_name, _id and
        // has_phone_number columns.
        Cursor c = contentResolver.query(contactProviderUri, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            String name = c.getString(c.getColumnIndex("display_name"));
            String contactID = c.getString(c.getColumnIndex("_id"));
            // Stays -1 when the contact has no raw contact row; with several raw contacts only the
            // first row's version is used.
            int version = -1;
            Cursor rawCursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "contact_id = ?", new String[]{contactID}, null);
            if (rawCursor != null) {
                if (rawCursor.moveToFirst()) {
                    version = rawCursor.getInt(rawCursor.getColumnIndex("version"));
                }
                rawCursor.close();
            }
            Bitmap imgBitmap = null;
            // Only IOException is caught here; without a photo the stream is null and imgBitmap
            // stays null.
            try {
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactID));
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
                if (input != null) {
                    imgBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag is read as a string and parsed; phone rows are queried only when it is
            // above 0.
            if (Integer.parseInt(c.getString(c.getColumnIndex("has_phone_number"))) > 0) {
                Cursor pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactID}, null);
                if (pCursor != null) {
                    while (pCursor.moveToNext()) {
                        int primary = pCursor.getInt(pCursor.getColumnIndex("is_super_primary"));
                        String phone = pCursor.getString(pCursor.getColumnIndex("data1"));
                        String phoneType = pCursor.getString(pCursor.getColumnIndex("data2"));
                        // A type label of "" is passed, so a custom phone type gets an empty label
                        // while standard types get their localized names.
                        String phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), Integer.parseInt(phoneType), "");
                        // Super-primary entries go to the front so index 0 is the default that
                        // resolveNumber falls back to; if several are flagged, the last one read
                        // ends up first.
                        if (primary != 0) {
                            numbers.add(0, new Item(phoneLabel, phone));
                        } else {
                            numbers.add(new Item(phoneLabel, phone));
                        }
                    }
                    pCursor.close();
                }
            }
            // Emails are queried for every contact, unlike phones, and ordered with the same
            // super-primary-first rule.
            Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", new String[]{contactID}, null);
            if (emailCursor != null) {
                while (emailCursor.moveToNext()) {
                    int primary = emailCursor.getInt(emailCursor.getColumnIndex("is_super_primary"));
                    String emailAddress = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                    int emailType = emailCursor.getInt(emailCursor.getColumnIndex("data2"));
                    String emailLabel = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), emailType, "");
                    if (primary != 0) {
                        addresses.add(0, new Item(emailLabel, emailAddress));
                    } else {
                        addresses.add(new Item(emailLabel, emailAddress));
                    }
                }
                emailCursor.close();
            }
            // The action 6 address is seeded from findContactNote only when nothing is stored yet,
            // so a value the user saved is never overwritten.
            String storedNote = AppPrefs.getActionAddress(index, 6);
            if (storedNote == null || storedNote.equals("")) {
                AppPrefs.setActionAddress(index, 6, findContactNote(context, contactID));
            }
            // The contact cursor is closed only after all its columns have been read.
            c.close();
            contactInfo = new ContactInfo(contactID, name, version, imgBitmap, numbers, addresses);
        } else if (c != null) {
            c.close();
        }
        return contactInfo;
    }

    /**
     * Scans every data row of the contact and keeps data1 of the last row whose data5 is 3, or ""
     * when no row matches or the query returns null.
     */
    public static String findContactNote(Context context, String id) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
        String noteText = "";
        while (cursor != null && cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex("data5"));
            String note = cursor.getString(cursor.getColumnIndex("data1"));
            if (type == 3) {
                noteText = note;
            }
        }
        // The null check covers a query that returned no cursor; the loop condition already
        // stopped on it.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return noteText;
    }

    /**
     * Recursively detaches backgrounds and image drawables so a discarded view tree stops
     * referencing them; a null view does nothing.
     */
    public static void recycleView(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                // Clearing the callback breaks the drawable's reference back to the view before
                // the background is dropped.
                view.getBackground().setCallback(null);
            }
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
            if (SDK_VERSION < 16) {
                view.setBackgroundDrawable(null);
            } else {
                view.setBackground(null);
            }
            // Children are cleared first, while still attached, and a ViewGroup returns right
            // after, so the image clearing below applies only to leaf views.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleView(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView throws UnsupportedOperationException on removeAllViews, so its
                // adapter is detached instead.
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                    return;
                } else {
                    ((AdapterView) view).setAdapter(null);
                    return;
                }
            }
            if (view instanceof SeekBar) {
                ((SeekBar) view).setProgressDrawable(null);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
                ((ImageView) view).setImageBitmap(null);
            } else if (view instanceof ImageButton) {
                ((ImageButton) view).setImageDrawable(null);
                ((ImageButton) view).setImageBitmap(null);
            }
        }
    }

    /**
     * Returns null when the action's app is missing; otherwise a stored address wins, else action
     * 2 falls back to the first email and actions 0, 1, 3, 4 and 5 to the first number, while
     * action 6 never falls back and gives "".
     */
    public static String resolveNumber(Context context, ContactInfo contact, int contactIndex, int action) {
        String address;
        // action indexes PACKAGE_NAMES, so it must be 0 to 6; values of 2 or below skip the lookup
        // entirely.
        if (action <= 2 || isPackageInstalled(PACKAGE_NAMES[action], context)) {
            String storedAddress = AppPrefs.getActionAddress(contactIndex, action);
            // A null or empty stored address falls through to the contact's own data; for action 1
            // with numbers [home A, mobile B] it returns A.
            if (storedAddress == null || storedAddress.equals("")) {
                if (action == 6) {
                    address = "";
                } else if (action == 2) {
                    if (contact.getEmails().size() > 0) {
                        address = contact.getEmails().get(0).getValue();
                    } else {
                        address = "";
                    }
                } else if (contact.getNumbers().size() > 0) {
                    address = contact.getNumbers().get(0).getValue();
                } else {
                    address = "";
                }
            } else {
                address = storedAddress;
            }
            return address;
        }
        return null;
    }

    private static void doNothing(Context context, String number) {
    }

    private static void sendWhatsappMessage(Context context, String phoneNumber) {
        try {
            // The number is converted to international form first, and setPackage limits the
            // SENDTO to WhatsApp.
            Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + toInternationalNumber(context, phoneNumber)));
            sendIntent.setPackage("com.whatsapp");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK is used together with NEW_TASK.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    private static void sendViberMessage(Context context, String phoneNumber) {
        try {
            // The raw number is passed both as the sms: data and as an "address" extra, without
            // international conversion.
            Intent sendIntent = new Intent("android.intent.action.SENDTO");
            sendIntent.addCategory("android.intent.category.DEFAULT");
            sendIntent.setPackage("com.viber.voip");
            // setPackage limits resolution to Viber, so without it installed startActivity throws
            // and the catch ignores it.
            sendIntent.setData(Uri.parse("sms:" + phoneNumber));
            sendIntent.putExtra("address", phoneNumber);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    private static void openSkypeChat(Context context, String skype) {
        try {
            // The address is embedded as skype:<name>?chat and sent to an explicit component, so
            // the chat opens only in that app.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("skype:" + skype + "?chat"));
            intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the overlay service about one second later; request code 2 keeps this PendingIntent
     * apart from the alarm's code 1.
     */
    public static void scheduleServiceRestart(Context context) {
        Intent intent = new Intent(context, SystemOverlayService.class);
        intent.setPackage(context.getPackageName());
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) context.getSystemService("alarm");
        // From API 19 plain set may be delivered late, so setExact keeps the one-second delay.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmService.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
        } else {
            alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
        }
    }

    /**
     * Fires AutoRestartAlarmReceiver about two seconds later, only on API 21 and up with the screen on;
     * cancelAlarm must build the same request code and intent to match.
     */
    public static void scheduleAlarm(Context context) {
        if (Build.VERSION.SDK_INT >= 21 && isScreenOn(context)) {
            // Flags 0 reuse any matching PendingIntent, and setting an alarm for the same
            // PendingIntent replaces the earlier one, so repeated calls leave only one pending
            // alarm.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, AutoRestartAlarmReceiver.class), 0);
            AlarmManager alarm = (AlarmManager) context.getSystemService("alarm");
            alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pIntent);
        }
    }

    public static void cancelAlarm(Context context) {
        // The request code and intent must equal those in scheduleAlarm or the cancel matches
        // nothing.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, AutoRestartAlarmReceiver.class), 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService("alarm");
        alarm.cancel(pIntent);
    }

    /**
     * Prefers the SIM country and then the network country, skipped for CDMA phones, where it can
     * be unreliable; any failure gives null.
     */
    public static String getCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            // Only a two-letter value is accepted; it is upper-cased with Locale.US so locale
            // rules cannot alter the letters, e.g. "fr" becomes "FR".
            String countryIso = tm.getSimCountryIso();
            if (countryIso != null && countryIso.length() == 2) {
                return countryIso.toUpperCase(Locale.US);
            }
            // When the phone type is CDMA, a bad SIM value gives null without trying the network.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountryIso = tm.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    return networkCountryIso.toUpperCase(Locale.US);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
