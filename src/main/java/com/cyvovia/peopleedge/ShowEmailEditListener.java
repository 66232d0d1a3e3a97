package com.cyvovia.peopleedge;

import android.view.View;

class ShowEmailEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ShowEmailEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the email label for an empty editor and sets editing so other handlers know an edit is
     * open.
     */
    @Override
    public void onClick(View v) {
        activity.actionTexts[2].setVisibility(8);
        activity.emailEdit.setVisibility(0);
        activity.emailEdit.setText("");
        activity.emailDoneButton.setVisibility(0);
        PeopleUtils.showKeyboard(activity, activity.emailEdit);
        activity.editing = true;
    }
}
