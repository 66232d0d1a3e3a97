package com.cyvovia.peopleedge;

class HideOverlayRunnable implements Runnable {
    final SystemOverlayService service;

    HideOverlayRunnable(SystemOverlayService service) {
        this.service = service;
    }

    /**
     * 8 is View.GONE, so the overlay stops taking layout space as well as being hidden.
     */
    @Override
    public void run() {
        service.overlayView.setVisibility(8);
    }
}
