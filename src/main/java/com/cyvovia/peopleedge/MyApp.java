/*
 * Sets up AppPrefs and the density used by PeopleUtils when the process starts.
 */
package com.cyvovia.peopleedge;

import android.app.Application;

public class MyApp extends Application
{
	public void onCreate()
	{
		super.onCreate();
		AppPrefs.init(this);
		PeopleUtils.initDensity(this);
	}

}
