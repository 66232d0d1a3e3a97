package com.cyvovia.peopleedge;

/**
 * Ends the call window that CallAction opened, so the overlay may show again.
 */
class ResetCallRunnable implements Runnable {
    final CallAction receiver;

    ResetCallRunnable(CallAction receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Only the flag is cleared. The handle shows again when a later onStartCommand reaches its
        // last branch.
        SystemOverlayService.inCall = false;
    }
}
