/*
 * Handles push broadcasts from Urban Airship. If the app is connected to its service, is sharing
 * and is not in the background, it removes every notification it has posted. Otherwise, when a
 * notification is opened, it opens the pushed "url" extra in a viewer, or it starts the main
 * activity marked as launched from a push.
 */
package com.telmezo.amspersonal.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.amspersonal.AmsApplication;
import com.telmezo.amspersonal.AmsManager;
import com.telmezo.amspersonal.MainActivity;
import com.urbanairship.UAirship;

public class AmsPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// All three conditions must hold. If any one is false, control moves on to the
		// notification-opened check, even while sharing is active.
		boolean appInForeground = AmsApplication.getApplication().serviceConnected() && AmsManager.getInstance().isSharing() && !AmsApplication.isInBackground;
		if (appInForeground) {
			// Cancel all notifications if the app is in foreground
			NotificationManager nMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancelAll();
		}
		else if (intent.getAction().equals("com.urbanairship.push.NOTIFICATION_OPENED")) {
			String url = intent.getExtras().getString("url");
			// A missing, empty or whitespace-only url counts as absent and leads to a normal app
			// launch.
			if (url != null && url.trim().length() != 0) {
				handleUrl(url);
			}
			else {
				handleNormalAppLaunch();
			}
		}
	}
	
	private void handleNormalAppLaunch() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setClass(UAirship.shared().getApplicationContext(), MainActivity.class);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("STARTED_FROM_PUSH_NOTIFICATION", true);
		UAirship.shared().getApplicationContext().startActivity(i);
	}
	
	private void handleUrl(String videoUrl) {
		int pos = videoUrl.indexOf("://");
		String url = pos > 0 ? videoUrl : "http://" + videoUrl;
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UAirship.shared().getApplicationContext().startActivity(i);
	}
	
}
