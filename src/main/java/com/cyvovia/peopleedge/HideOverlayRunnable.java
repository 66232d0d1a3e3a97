package com.cyvovia.peopleedge;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final SystemOverlayService service;

    HideOverlayRunnable(SystemOverlayService service) {
        this.service = service;
    }

    /**
     * GONE rather than INVISIBLE, so the overlay stops taking layout space as well as being hidden.
     */
    @Override
    public void run() {
        service.overlayView.setVisibility(View.GONE);
    }
}
