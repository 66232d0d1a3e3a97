/*
 * The notification the menu layout sends after it has finished hiding.
 */
package com.cyvovia.peopleedge;

public interface MenuCallback {
	public void onMenuClosed();
}
