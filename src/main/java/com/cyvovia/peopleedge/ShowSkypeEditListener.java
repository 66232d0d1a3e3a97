package com.cyvovia.peopleedge;

import android.view.View;

class ShowSkypeEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ShowSkypeEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the Skype label for an empty editor and sets editing so other handlers know an edit is
     * open.
     */
    @Override
    public void onClick(View view) {
        activity.actionTexts[6].setVisibility(8);
        activity.skypeEdit.setVisibility(0);
        activity.skypeEdit.setText("");
        activity.skypeDoneButton.setVisibility(0);
        PeopleUtils.showKeyboard(activity, activity.skypeEdit);
        activity.editing = true;
    }
}
