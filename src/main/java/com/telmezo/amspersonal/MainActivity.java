/*
 * Shows whether sharing is on and lists the known devices, both read from AmsManager each time the
 * activity resumes. It also marks the app as being in front between resume and pause. The device
 * list is a snapshot, so it changes only on the next resume.
 */
package com.telmezo.amspersonal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmezo.amspersonal.receiver.SDCardStateReceiver;
import com.telmezo.amspersonal.service.ParcelableDevice;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered so the SD-card receiver can reach this activity.
		SDCardStateReceiver.getInstance().addRunningActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AmsApplication.isInBackground = false;
		AmsManager manager = AmsManager.getInstance();
		((TextView)findViewById(R.id.sharing_state)).setText(manager.isSharing() ? R.string.sharing_on : R.string.sharing_off);
		((ListView)findViewById(R.id.devices)).setAdapter(new ArrayAdapter<ParcelableDevice>(this,
				android.R.layout.simple_list_item_1, manager.getDevices()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AmsApplication.isInBackground = true;
	}
}
