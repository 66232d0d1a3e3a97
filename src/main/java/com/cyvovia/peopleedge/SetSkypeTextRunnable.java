/*
 * Writes saved text into the Skype action label, index 6, reaching the activity through the
 * listener that created it.
 */
package com.cyvovia.peopleedge;

class SetSkypeTextRunnable implements Runnable {
    final SaveSkypeEditListener parent;
    private final String text;

    SetSkypeTextRunnable(SaveSkypeEditListener parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        this.parent.activity.actionTexts[6].setText(this.text);
    }
}
