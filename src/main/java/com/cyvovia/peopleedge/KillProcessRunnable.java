/*
 * Schedules the overlay service to restart a second later, then kills this process; scheduling
 * must come first.
 */
package com.cyvovia.peopleedge;

class KillProcessRunnable implements Runnable {
    final ContextHolder holder;

    KillProcessRunnable(ContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PeopleUtils.scheduleServiceRestart(this.holder.context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
