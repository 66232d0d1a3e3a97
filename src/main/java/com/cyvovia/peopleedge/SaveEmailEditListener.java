/*
 * Ends email editing: brings back the email label and hides the editor and done button. Non-empty
 * input is saved as the contact's email action address, shown on the label, and its checkbox
 * revealed before the actions refresh. Empty input keeps the old address.
 */
package com.cyvovia.peopleedge;

import android.os.Handler;
import android.view.View;

class SaveEmailEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    SaveEmailEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionTexts[2].setVisibility(View.VISIBLE);
        activity.emailEdit.setVisibility(View.GONE);
        activity.emailDoneButton.setVisibility(View.GONE);
        String newText = activity.emailEdit.getText().toString();
        if (newText.length() > 0) {
            // The label text is set on a later pass of the current thread's looper rather than
            // inline.
            new Handler().post(new SetEmailTextRunnable(this, newText));
            AppPrefs.setActionAddress(activity.contactIndex, 2, newText);
            activity.actionChecks[2].setVisibility(View.VISIBLE);
            activity.updateSelectedActions();
        }
        PeopleUtils.hideKeyboard(activity, activity.rootView);
        // Cleared after the keyboard is hidden, ending the editing state set by the show listener.
        activity.editing = false;
    }
}
