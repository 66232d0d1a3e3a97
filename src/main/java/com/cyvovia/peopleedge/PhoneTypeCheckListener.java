/*
 * Keeps the contact's enabled actions in step with the seven action checkboxes: checking adds the
 * action and saves the list while fewer than four are enabled, unchecking goes through
 * removeAction, and the selection display is always refreshed.
 */
package com.cyvovia.peopleedge;

import android.widget.CompoundButton;

class PhoneTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailActivity activity;

    PhoneTypeCheckListener(ContactDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int i;
        int j = 0;
        // A button not among the seven maps to action 0.
        while (true) {
            if (j >= 7) {
                i = 0;
                break;
            } else if (button.equals(activity.actionChecks[j])) {
                i = j;
                break;
            } else {
                j++;
            }
        }
        if (isChecked) {
            // A fifth check is ignored, leaving the list and saved prefs unchanged.
            if (activity.enabledActions.size() < 4) {
                activity.enabledActions.add(Integer.valueOf(i));
                AppPrefs.setContactActions(activity.contactIndex, activity.enabledActions);
            }
        } else {
            activity.removeAction(i);
        }
        activity.updateSelectedActions();
    }
}
