/*
 * Caches the active network's type in a static field on first read, using -1 when there is no
 * network. clearConnectionType makes the next read query ConnectivityManager again, so until then
 * a changed network goes unseen.
 */
package com.telmezo.amspersonal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * The active network's type (-1 for none); null until read.
	 */
	private static Integer connectionType;

	public static int getConnectionType(Context context) {
		if (connectionType == null) {
			NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			connectionType = info == null ? -1 : info.getType();
		}
		return connectionType;
	}

	public static void clearConnectionType() {
		connectionType = null;
	}
}
