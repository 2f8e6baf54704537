/*
 * Receives the sharing service's callbacks as a binder listener and keeps their outcome in a
 * sharing flag and a device list. AmsApplication registers the single instance with the service.
 * startSharing and stopSharing forward through the service AmsApplication holds, which must
 * already be connected. Results come back only through the callbacks, so isSharing changes later,
 * not when those calls return.
 */
package com.telmezo.amspersonal;

import android.os.RemoteException;
import android.util.Log;

import com.telmezo.amspersonal.service.ISharingServiceListener;
import com.telmezo.amspersonal.service.ParcelableDevice;

import java.util.ArrayList;
import java.util.List;

public class AmsManager extends ISharingServiceListener.Stub {

	private static final String TAG = AmsManager.class.getSimpleName();

	private static AmsManager INSTANCE = new AmsManager();

	private boolean sharing;
	/**
	 * Guarded by this object's lock; getDevices hands out copies, so callers never hold the live
	 * list.
	 */
	private List<ParcelableDevice> devices = new ArrayList<ParcelableDevice>();

	private AmsManager() {
	}

	public static AmsManager getInstance() {
		return INSTANCE;
	}

	public boolean isSharing() {
		return sharing;
	}

	public synchronized List<ParcelableDevice> getDevices() {
		return new ArrayList<ParcelableDevice>(devices);
	}

	public void startSharing(boolean restart, boolean userInitiated) {
		try {
			AmsApplication.getApplication().getSharingService().startSharing();
		}
		catch (RemoteException e) {
			Log.e(TAG, "could not start sharing", e);
		}
	}

	public void stopSharing() {
		try {
			AmsApplication.getApplication().getSharingService().stopSharing();
		}
		catch (RemoteException e) {
			Log.e(TAG, "could not stop sharing", e);
		}
	}

	@Override
	public void onSharingStarted() {
		sharing = true;
	}

	@Override
	public void onSharingStopped() {
		sharing = false;
	}

	@Override
	public void onMediaServerCreated() {
		Log.i(TAG, "media server created");
	}

	@Override
	public void onSharingOperationFailed(int failureReason) {
		// A failure clears the flag even after an earlier start.
		sharing = false;
		Log.e(TAG, "sharing failed, reason " + failureReason);
	}

	@Override
	public synchronized void onDeviceAdded(String deviceType, ParcelableDevice device) {
		if (device != null) {
			devices.add(device);
		}
	}

	@Override
	public synchronized void onDeviceRemoved(String deviceType, ParcelableDevice device) {
		if (device != null) {
			// Matched by UDN only, so a removal notice needs no other field; since adds are not
			// checked for duplicates, every entry with that UDN goes.
			devices.removeIf(known -> known.getUdn().equals(device.getUdn()));
		}
	}

	@Override
	public void onStartupProgressChange(int progress) {
		Log.i(TAG, "startup progress " + progress + "%");
	}
}
