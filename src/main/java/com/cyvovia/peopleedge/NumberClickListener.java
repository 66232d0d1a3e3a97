/*
 * Turns a tap in ListNumberActivity's list into an OK result holding the picked value and the
 * activity's actionType, then finishes the activity.
 */
package com.cyvovia.peopleedge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped value for the activity's action type; ContactDetailActivity reads it under
 * request code 1002.
 */
class NumberClickListener implements AdapterView.OnItemClickListener {
    final ListNumberActivity activity;

    NumberClickListener(ListNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("extra_result_address", activity.numbers.get(position).getValue());
        // The action type travels back with the value, so the receiver knows which action the
        // address belongs to.
        result.putExtra("extras_contact_action", activity.actionType);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
