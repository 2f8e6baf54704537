/*
 * Sets up the app's process-wide pieces when the application is created. It stores itself in a
 * static field, starts the UAirship push library, binds SharingService and registers receivers for
 * Wi-Fi and external-media broadcasts. Once the binding connects, the callback turns the binder
 * into an ISharingService and registers the AmsManager singleton as its listener, so service
 * events flow back to AmsManager. getSharingService returns null until that callback runs and
 * again after a disconnect, so callers should check serviceConnected first.
 */
package com.telmezo.amspersonal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.telmezo.amspersonal.receiver.NetworkStateReceiver;
import com.telmezo.amspersonal.receiver.SDCardStateReceiver;
import com.telmezo.amspersonal.service.ISharingService;
import com.telmezo.amspersonal.service.SharingService;
import com.urbanairship.UAirship;

public class AmsApplication extends Application {

	/**
	 * Starts true; MainActivity sets it false in onResume and true again in onPause.
	 */
	public static boolean isInBackground = true;

	/**
	 * Set at the start of onCreate; getContext dereferences it, so it may only be called after
	 * that.
	 */
	private static AmsApplication application;

	/**
	 * Null until the binding connects and again after it drops; serviceConnected reports exactly
	 * this.
	 */
	private ISharingService sharingService;

	private final ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Gives the local Stub when the service runs in this process, otherwise a one-way
			// Proxy.
			sharingService = ISharingService.Stub.asInterface(binder);
			try {
				sharingService.registerListener(AmsManager.getInstance());
			}
			catch (RemoteException e) {
				Log.e(AmsApplication.class.getSimpleName(), "could not register listener", e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			sharingService = null;
		}
	};

	public static AmsApplication getApplication() {
		return application;
	}

	public static Context getContext() {
		return application.getApplicationContext();
	}

	public boolean serviceConnected() {
		return sharingService != null;
	}

	public ISharingService getSharingService() {
		return sharingService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		UAirship.takeOff(this);
		// Bound first, so the service is connected when the receivers' first broadcast arrives.
		bindService(new Intent(this, SharingService.class), connection, Context.BIND_AUTO_CREATE);

		IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(NetworkStateReceiver.getInstance(), wifiFilter);

		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: URI, and a filter with no data scheme does not match
		// intents that have data, so without this the receiver would get none of them.
		mediaFilter.addDataScheme("file");
		registerReceiver(SDCardStateReceiver.getInstance(), mediaFilter);
	}
}
