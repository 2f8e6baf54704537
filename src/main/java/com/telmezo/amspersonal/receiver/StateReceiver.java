/*
 * A base receiver that keeps the activities callers register with it. navigateHome stops sharing,
 * finishes each registered activity and starts the main activity in a new task.
 */
package com.telmezo.amspersonal.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.telmezo.amspersonal.AmsApplication;
import com.telmezo.amspersonal.AmsManager;
import com.telmezo.amspersonal.MainActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class StateReceiver extends BroadcastReceiver {

	private List<Activity> activities;
	
	protected void navigateHome() {
		AmsManager.getInstance().stopSharing();
		
		// The list stays null until the first add. With nothing registered, navigateHome only
		// stops sharing and relaunches the main activity.
		if (activities != null) {
			for (Activity activity : activities) {
				// Finished activities stay in the list, so a later navigation calls finish on them
				// again.
				activity.finish();
			}
		}
		Intent intent = new Intent(AmsApplication.getContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AmsApplication.getApplication().startActivity(intent);
	}

	public void addRunningActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		activities.add(activity);
	}
	
	public List<Activity> getRunningActivities() {
		// Returns the live list, or null if nothing has been added yet.
		return activities;
	}
}
