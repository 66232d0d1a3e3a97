/*
 * Drives the contact screens end to end under Robolectric: the saved-people list, the detail
 * screen's action checkboxes and their saved order, the in-place email and Skype editors, the
 * number chooser's round trip and the edit button. Each test fills slots through AppPrefs and then
 * reads back what the screens saved there.
 */
package com.cyvovia.peopleedge;

import static com.cyvovia.peopleedge.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    /**
     * Indexed by action id, so CHECKS[a] is the checkbox for action a. The order must match the
     * action numbers that AppPrefs stores.
     */
    private static final int[] CHECKS = {R.id.phonecall_check, R.id.message_check, R.id.email_check, R.id.whatsapp_check, R.id.telegram_check, R.id.viber_check, R.id.skype_check};

    @Before
    public void setUp() {
        registerContacts();
    }

    private static ContactDetailActivity detail(int index) {
        // setup() takes the activity through create, start and resume, so the screen has loaded
        // the slot before any assertion runs.
        return Robolectric.buildActivity(ContactDetailActivity.class, new Intent().putExtra("contact_index", index)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CheckBox check(Activity activity, int action) {
        return activity.findViewById(CHECKS[action]);
    }

    @Test
    public void myPeopleListsTheSavedContactsAndOpensOne() {
        // Slot 1 stays empty, so the list gets only two rows, and bob, from slot 2, is the second
        // child.
        AppPrefs.setContact(0, addContact("ann", "0611111111"));
        AppPrefs.setContact(2, addContact("bob", "0622222222"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.my_people_btn).performClick();
        MyPeopleActivity people = Robolectric.buildActivity(MyPeopleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup list = people.findViewById(R.id.people_list);
        assertEquals(2, list.getChildCount());
        TextView bob = (TextView) list.getChildAt(1);
        assertEquals("bob", bob.getText().toString());
        // The colour follows the slot, 2, not the row position, 1.
        assertEquals(AppPrefs.getContactColor(2), bob.getCurrentTextColor());
        bob.performClick();
        Intent open = shadowOf(people).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row's tag carries the slot index, so the detail screen opens slot 2.
        assertEquals(2, open.getIntExtra("contact_index", -1));
    }

    @Test
    public void detailShowsTheContactAndSavesCheckedActions() {
        install("com.whatsapp", "com.skype.raider");
        AppPrefs.setContact(1, addContact("ann", "0611111111"));
        ContactDetailActivity activity = detail(1);
        assertEquals("ann", text(activity, R.id.name_text));
        assertEquals("A", text(activity, R.id.icon_txt));
        assertEquals("0611111111", text(activity, R.id.phone_txt));
        assertEquals("Add an Email address", text(activity, R.id.email_txt));
        assertEquals("Not installed !", text(activity, R.id.telegram_txt));
        assertEquals("Add a Skype address", text(activity, R.id.skype_txt));
        // The default 0,1,2,3 comes back as 0,1,3 once the screen has opened, since this contact
        // has no email.
        assertEquals(List.of(0, 1, 3), AppPrefs.getContactActions(1));

        // Unchecking drops an action. Checking it again appends it at the end rather than
        // restoring its old place, giving 0,3,1.
        check(activity, 1).performClick();
        assertEquals(List.of(0, 3), AppPrefs.getContactActions(1));
        check(activity, 1).performClick();
        assertEquals(List.of(0, 3, 1), AppPrefs.getContactActions(1));
        // The four buttons follow the saved order 0, 3, 1, and the placeholder icon fills the
        // unused fourth button.
        int[] icons = {R.drawable.small_phonecall, R.drawable.small_whatsapp, R.drawable.small_message, R.drawable.small_black_selected};
        int[] buttons = {R.id.action_0, R.id.action_1, R.id.action_2, R.id.action_3};
        for (int i = 0; i < 4; i++) {
            assertEquals(icons[i], shadowOf(((ImageButton) activity.findViewById(buttons[i])).getDrawable()).getCreatedFromResId());
        }

        AppPrefs.setContact(2, addContact("bob"));
        // A contact with no number shows the empty marker in place of a phone number.
        assertEquals("Empty !", text(detail(2), R.id.phone_txt));
    }

    @Test
    public void reopeningKeepsActionsSavedOutOfOrder() {
        AppPrefs.setContact(0, addContact("ann", "0611111111"));
        AppPrefs.setContactActions(0, new ArrayList<>(List.of(1, 0)));
        // Opening the screen must not re-sort an order that was saved earlier.
        detail(0);
        assertEquals(List.of(1, 0), AppPrefs.getContactActions(0));
    }

    @Test
    public void fourActionsAtMostAndRemoveAction() {
        install("com.whatsapp", "com.viber.voip");
        String ann = addContact("ann", "0611111111");
        addRow(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ann, "ann@example.org", 1, 0);
        AppPrefs.setContact(0, ann);
        ContactDetailActivity activity = detail(0);
        // With four actions already chosen, an unchosen box such as Viber's is disabled, and
        // checking it from code adds nothing to the saved list.
        assertFalse(check(activity, 5).isEnabled());
        check(activity, 5).setChecked(true);
        assertEquals(List.of(0, 1, 2, 3), AppPrefs.getContactActions(0));

        // Removing an action saves the remaining three in order and enables its checkbox again.
        activity.removeAction(1);
        activity.updateSelectedActions();
        assertEquals(List.of(0, 2, 3), AppPrefs.getContactActions(0));
        assertTrue(check(activity, 1).isEnabled());
    }

    @Test
    public void emailAndSkypeAreAddedInPlace() {
        install("com.skype.raider");
        AppPrefs.setContact(0, addContact("ann", "0611111111"));
        ContactDetailActivity activity = detail(0);
        EditText email = activity.findViewById(R.id.email_edit);
        // Tapping the address opens its editor. Pressing done with nothing typed closes the editor
        // and saves no address.
        activity.findViewById(R.id.email_txt).performClick();
        assertEquals(View.VISIBLE, email.getVisibility());
        activity.findViewById(R.id.email_done_button).performClick();
        assertEquals(View.GONE, email.getVisibility());
        assertEquals("", AppPrefs.getActionAddress(0, 2));

        activity.findViewById(R.id.email_txt).performClick();
        email.setText("ann@example.org");
        activity.findViewById(R.id.email_done_button).performClick();
        // The typed email is stored as action 2's address and shown in place of the prompt.
        idle(0);
        assertEquals("ann@example.org", AppPrefs.getActionAddress(0, 2));
        assertEquals("ann@example.org", text(activity, R.id.email_txt));

        activity.findViewById(R.id.skype_txt).performClick();
        // The first back press closes the open Skype editor instead of leaving the screen; only
        // the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.skype_edit).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void numberChooserSavesThePickedNumber() {
        AppPrefs.setContact(0, addContact("ann", "0611111111", "0622222222"));
        ContactDetailActivity activity = detail(0);
        activity.findViewById(R.id.phone_txt).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is built from the same intent the detail screen started for a result, as the
        // system would do.
        ListNumberActivity list = Robolectric.buildActivity(ListNumberActivity.class, chooser.intent).setup().get();
        ListView view = list.findViewById(R.id.list_view);
        // populateItems lays out the rows so getChildAt can return them. Row 0 is bold because its
        // number is the slot's current one.
        shadowOf(view).populateItems();
        assertEquals(Typeface.BOLD, ((TextView) view.getChildAt(0).findViewById(R.id.value_txt)).getTypeface().getStyle());
        view.performItemClick(view.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());

        // Feeding the chooser's result back saves the picked number as action 0's address and
        // shows it on the screen.
        shadowOf(activity).receiveResult(chooser.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle(0);
        assertEquals("0622222222", AppPrefs.getActionAddress(0, 0));
        assertEquals("0622222222", text(activity, R.id.phone_txt));
    }

    @Test
    public void editContactOpensTheSystemEditor() {
        String ann = addContact("ann", "0611111111");
        AppPrefs.setContact(0, ann);
        ContactDetailActivity activity = detail(0);
        activity.findViewById(R.id.edit_contact_btn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit intent's data is the contact URI stored in the slot.
        assertEquals(ann, edit.getDataString());
    }
}
