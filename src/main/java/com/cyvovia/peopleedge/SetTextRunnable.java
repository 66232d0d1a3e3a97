/*
 * Holds an action-label index and a text and writes that text into the label when run; an index
 * outside actionTexts throws.
 */
package com.cyvovia.peopleedge;

class SetTextRunnable implements Runnable {
    final ContactDetailActivity activity;
    private final int index;
    private final String text;

    SetTextRunnable(ContactDetailActivity activity, int index, String text) {
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        activity.actionTexts[index].setText(text);
    }
}
