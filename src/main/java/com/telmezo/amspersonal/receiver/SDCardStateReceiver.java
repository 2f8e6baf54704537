/*
 * A singleton receiver that, on any broadcast, calls navigateHome unless external storage reports
 * exactly MEDIA_MOUNTED. Read-only, shared or removed storage all send the user back home.
 */
package com.telmezo.amspersonal.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

public class SDCardStateReceiver extends StateReceiver {

	private static SDCardStateReceiver INSTANCE = new SDCardStateReceiver();
	
	private SDCardStateReceiver() {
	}

	public static SDCardStateReceiver getInstance() {
		return INSTANCE;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			navigateHome();
		}
	}
	
}
