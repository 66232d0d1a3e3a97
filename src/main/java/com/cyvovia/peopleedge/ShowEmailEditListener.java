/*
 * Switches the email row into editing: hides the label, shows an emptied editor and its done
 * button, opens the keyboard on the editor and sets editing until the save listener clears it.
 */
package com.cyvovia.peopleedge;

import android.view.View;

class ShowEmailEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ShowEmailEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionTexts[2].setVisibility(View.GONE);
        activity.emailEdit.setVisibility(View.VISIBLE);
        activity.emailEdit.setText("");
        activity.emailDoneButton.setVisibility(View.VISIBLE);
        PeopleUtils.showKeyboard(activity, activity.emailEdit);
        activity.editing = true;
    }
}
