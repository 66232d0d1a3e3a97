/*
 * Writes saved text into the email action label, index 2, reaching the activity through the
 * listener that created it.
 */
package com.cyvovia.peopleedge;

class SetEmailTextRunnable implements Runnable {
    final SaveEmailEditListener parent;
    private final String text;

    SetEmailTextRunnable(SaveEmailEditListener parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        this.parent.activity.actionTexts[2].setText(this.text);
    }
}
