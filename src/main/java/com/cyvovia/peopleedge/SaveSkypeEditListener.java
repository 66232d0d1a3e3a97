/*
 * Ends Skype editing: brings back the Skype label and hides the editor and done button. Non-empty
 * input is saved as the contact's action 6 address, shown on the label, and its checkbox revealed
 * before the actions refresh. Empty input keeps the old value.
 */
package com.cyvovia.peopleedge;

import android.os.Handler;
import android.view.View;

class SaveSkypeEditListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    SaveSkypeEditListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionTexts[6].setVisibility(View.VISIBLE);
        activity.skypeEdit.setVisibility(View.GONE);
        activity.skypeDoneButton.setVisibility(View.GONE);
        String newText = activity.skypeEdit.getText().toString();
        if (newText.length() > 0) {
            // The label text is set on a later pass of the current thread's looper rather than
            // inline.
            new Handler().post(new SetSkypeTextRunnable(this, newText));
            AppPrefs.setActionAddress(activity.contactIndex, 6, newText);
            activity.actionChecks[6].setVisibility(View.VISIBLE);
            activity.updateSelectedActions();
        }
        PeopleUtils.hideKeyboard(activity, activity.rootView);
        // Cleared after the keyboard is hidden, ending the editing state set by the show listener.
        activity.editing = false;
    }
}
