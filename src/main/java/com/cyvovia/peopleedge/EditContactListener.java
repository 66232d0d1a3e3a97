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
        // 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so an edit screen already on top is reused.
        intent.setFlags(536870912);
        activity.startActivity(intent);
    }
}
