/*
 * Checks PeopleUtils' contact handling against a contacts provider and an installed-package list
 * set up before each test. It covers loading a slot's contact, choosing the address each action
 * uses, starting each action's intent, and rewriting local numbers in international form by
 * country.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDataTest {
    /**
     * Shadow of the app's TelephonyManager, so tests can set the SIM and network country that the
     * number rewriting depends on.
     */
    private final ShadowTelephonyManager telephony = shadowOf(app().getSystemService(TelephonyManager.class));

    @Before
    public void setUp() {
        registerContacts();
        install("com.whatsapp", "com.viber.voip", "com.skype.raider");
    }

    /**
     * Builds a contact in memory with at most one number and one email. Passing null leaves that
     * list empty, which is how the tests reach the no-address cases.
     */
    private static ContactInfo contact(String number, String email) {
        ArrayList<Item> numbers = new ArrayList<>();
        ArrayList<Item> emails = new ArrayList<>();
        if (number != null) {
            numbers.add(new Item("Mobile", number));
        }
        if (email != null) {
            emails.add(new Item("Home", email));
        }
        return new ContactInfo("1", "ann", 1, null, numbers, emails);
    }

    @Test
    public void loadContactInfoReadsTheSlotsContact() {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        ContentValues values = new ContentValues();
        values.put("display_name", "ann");
        values.put("photo", photo.toByteArray());
        String ann = app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).toString();
        addRow(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ann, "0611111111", 2, 0);
        // Though added after 0611111111, this number is expected first. Its row differs from the
        // other only in its last two arguments, so the order comes from those values and not from
        // insertion order.
        addRow(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ann, "0622222222", 1, 1);
        addRow(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ann, "ann@example.org", 1, 0);
        // A generic data row whose value the load is expected to copy into slot 0's address for
        // action 6.
        addRow(ContactsContract.Data.CONTENT_URI, ann, "ann.skype", 3, 0);
        AppPrefs.setContact(0, ann);

        ContactInfo info = PeopleUtils.loadContactInfo(app(), 0);
        assertEquals("ann", info.getDisplayName());
        assertEquals("0622222222", info.getNumbers().get(0).getValue());
        assertEquals(2, info.getNumbers().size());
        assertEquals("ann@example.org", info.getEmails().get(0).getValue());
        assertNotNull(info.getPhoto());
        assertEquals(5, info.getVersion());
        assertEquals("ann.skype", AppPrefs.getActionAddress(0, 6));

        // An address typed for action 6 must survive a reload rather than be replaced by the
        // contact's own row.
        AppPrefs.setActionAddress(0, 6, "typed.skype");
        PeopleUtils.loadContactInfo(app(), 0);
        assertEquals("typed.skype", AppPrefs.getActionAddress(0, 6));
        // Slot 1 was never set, so loading it gives null.
        assertNull(PeopleUtils.loadContactInfo(app(), 1));
    }

    @Test
    public void resolveNumberRules() {
        ContactInfo ann = contact("0611111111", "ann@example.org");
        // Actions 0 and 3 take the contact's first number and action 2 its first email. Action 6
        // gives an empty string when no address is saved, and action 4 gives null.
        assertEquals("0611111111", PeopleUtils.resolveNumber(app(), ann, 0, 0));
        assertEquals("0611111111", PeopleUtils.resolveNumber(app(), ann, 0, 3));
        assertEquals("ann@example.org", PeopleUtils.resolveNumber(app(), ann, 0, 2));
        assertEquals("", PeopleUtils.resolveNumber(app(), ann, 0, 6));
        assertNull(PeopleUtils.resolveNumber(app(), ann, 0, 4));
        // An address saved for the slot and action wins over the contact's own number.
        AppPrefs.setActionAddress(0, 1, "0799999999");
        assertEquals("0799999999", PeopleUtils.resolveNumber(app(), ann, 0, 1));
        // With no numbers or emails the result is empty, not null.
        ContactInfo empty = contact(null, null);
        assertEquals("", PeopleUtils.resolveNumber(app(), empty, 0, 0));
        assertEquals("", PeopleUtils.resolveNumber(app(), empty, 0, 2));
    }

    @Test
    public void performActionStartsEachActionsIntent() {
        telephony.setSimCountryIso("fr");
        AppPrefs.setActionAddress(0, 6, "ann.skype");
        List<String> started = new ArrayList<>();
        // Each pass drains every activity started and keeps only intents that carry data. Actions
        // that start nothing with a URI add no line, so seven actions yield six lines.
        for (int action = 0; action < 7; action++) {
            PeopleUtils.performAction(app(), contact("0612345678", "ann@example.org"), 0, action);
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (intent.getData() != null) {
                    started.add(intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage());
                }
            }
        }
        // Only the WhatsApp line uses the international form, with +33 taken from the fr SIM set
        // above. Only it and the Viber line carry a target package.
        assertEquals(List.of("android.intent.action.CALL tel:0612345678 null",
                "android.intent.action.VIEW sms:0612345678 null",
                "android.intent.action.SENDTO mailto:ann@example.org null",
                "android.intent.action.SENDTO smsto:+33612345678 com.whatsapp",
                "android.intent.action.SENDTO sms:0612345678 com.viber.voip",
                "android.intent.action.VIEW skype:ann.skype?chat null"), started);

        // A contact with no number makes action 0 start nothing at all.
        PeopleUtils.performAction(app(), contact(null, null), 0, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void toInternationalNumberRules() {
        telephony.setSimCountryIso("fr");
        // With fr, a leading 0 becomes +33. A number with no leading 0 and an empty number both
        // pass through unchanged.
        assertEquals("+33612345678", PeopleUtils.toInternationalNumber(app(), "0612345678"));
        assertEquals("612345678", PeopleUtils.toInternationalNumber(app(), "612345678"));
        assertEquals("", PeopleUtils.toInternationalNumber(app(), ""));
        // With no SIM or network country, the leading 0 is replaced by a bare +.
        telephony.setSimCountryIso("");
        telephony.setNetworkCountryIso("");
        assertEquals("+612345678", PeopleUtils.toInternationalNumber(app(), "0612345678"));
    }
}
