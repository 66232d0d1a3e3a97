/*
 * Switches the Skype row into editing: hides the label, shows an emptied editor and its done
 * button, opens the keyboard on the editor and sets editing until the save listener clears it.
 */
package com.cyvovia.peopleedge;

import android.view.View;

class ShowSkypeEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ShowSkypeEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionTexts[6].setVisibility(View.GONE);
        activity.skypeEdit.setVisibility(View.VISIBLE);
        activity.skypeEdit.setText("");
        activity.skypeDoneButton.setVisibility(View.VISIBLE);
        PeopleUtils.showKeyboard(activity, activity.skypeEdit);
        activity.editing = true;
    }
}
