/*
 * Forwards the menu-closed callback to the overlay service's handleMenuClosed.
 */
package com.cyvovia.peopleedge;

class ServiceOverlayCallback implements MenuCallback  {
    final SystemOverlayService service;

    ServiceOverlayCallback(SystemOverlayService service) {
        this.service = service;
    }

    @Override
    public void onMenuClosed() {
        service.handleMenuClosed();
    }
}
