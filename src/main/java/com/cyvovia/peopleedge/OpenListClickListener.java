/*
 * When one of the seven action labels is clicked, opens ListNumberActivity with that action's
 * index, the label's current text and a list of the contact's emails (action 2) or phone numbers
 * (any other action), expecting a result under request code 1002.
 */
package com.cyvovia.peopleedge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class OpenListClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    OpenListClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finds which action label was clicked by identity; a view not among the seven leaves i at
        // -1, which still gets the phone numbers.
        int i = 0;
        while (true) {
            if (i >= 7) {
                i = -1;
                break;
            } else if (view == activity.actionTexts[i]) {
                break;
            } else {
                i++;
            }
        }
        Intent intent = new Intent(activity, ListNumberActivity.class);
        if (i == 2) {
            intent.putParcelableArrayListExtra("extras_contact_data", activity.contact.getEmails());
        } else {
            intent.putParcelableArrayListExtra("extras_contact_data", activity.contact.getNumbers());
        }
        intent.putExtra("extras_contact_action", i);
        intent.putExtra("extra_current_address", ((TextView) view).getText().toString());
        activity.startActivityForResult(intent, 1002);
    }
}
