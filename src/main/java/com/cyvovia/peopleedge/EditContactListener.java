/*
 * Opens the system contact editor for the contact stored at activity.contactIndex when the bound
 * view is clicked, building an EDIT intent from the contact URI kept in AppPrefs.
 */
package com.cyvovia.peopleedge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EditContactListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    EditContactListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(AppPrefs.getContactUri(activity.contactIndex)));
        // An edit screen already on top is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
