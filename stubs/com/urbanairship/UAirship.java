/*
 * Stand-in for the Urban Airship push client library, whose push service cannot be reached
 * here: takeOff keeps the application's context; nothing registers for push.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class UAirship {

	private static UAirship shared;

	private final Context applicationContext;

	private UAirship(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public static void takeOff(Application application) {
		shared = new UAirship(application.getApplicationContext());
	}

	public static UAirship shared() {
		return shared;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
}
