/*
 * Turns Wi-Fi broadcasts into starting or stopping sharing, through one static instance. Sharing
 * stops when Wi-Fi is disabled, when the supplicant disconnects, or when the network reaches any
 * state other than CONNECTED. On CONNECTED, sharing is stopped and then started again with the
 * current Wi-Fi IP address. Stopping clears the connection type both in NetworkUtil and in the
 * remote sharing service before that service stops.
 */
package com.telmezo.amspersonal.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.util.Log;

import com.telmezo.amspersonal.AmsApplication;
import com.telmezo.amspersonal.AmsManager;
import com.telmezo.amspersonal.util.NetworkUtil;

public class NetworkStateReceiver extends StateReceiver {

	private static NetworkStateReceiver INSTANCE = new NetworkStateReceiver();
	
	/**
	 * The first broadcast after construction is dropped, whatever its action. Because the instance
	 * is a static singleton, this happens once per process.
	 */
	private boolean firstTime = true;
	
	private NetworkStateReceiver() {
	}

	public static NetworkStateReceiver getInstance() {
		return INSTANCE;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (firstTime) {
			firstTime = false;
		}
		else {
			String action = intent.getAction();
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				handleNetworkStateChanged(intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
			}
			else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				handleSupplicantConnectionChanged(intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));	
			}
			else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// A missing extra falls back to WIFI_STATE_UNKNOWN, which does nothing, because
				// only DISABLED stops sharing.
				handleWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
			}
		}
	}

	
	private void handleWifiStateChanged(int wifiState) {
		if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
			stopSharing();
		}
	}

	
	private void handleSupplicantConnectionChanged(boolean isConnected) {
		if (!isConnected) {
			stopSharing();
		}
	}
	
	
	private void handleNetworkStateChanged(NetworkInfo netInfo) {
		DetailedState networkState = netInfo.getDetailedState();
		
		// Intermediate states such as OBTAINING_IPADDRESS also stop sharing, so sharing runs only
		// while the network is fully connected.
		if (networkState != DetailedState.CONNECTED) {
			stopSharing();
		}
		else {
			startSharing();
		}
	}
	
	private void stopSharing() {
		NetworkUtil.clearConnectionType();
		// If the service call throws, the error is logged. NetworkUtil has already been cleared at
		// that point.
		try {
			AmsApplication.getApplication().getSharingService().clearConnectionType();
			AmsApplication.getApplication().getSharingService().stopSharing();
		}
		catch (RemoteException e) {
			Log.e(NetworkStateReceiver.class.getSimpleName(), "could not stop sharing", e);
		}
	}
	
	private void startSharing() {
		// Every CONNECTED broadcast restarts sharing from a stopped state, so repeated broadcasts
		// do not stack up sharing sessions.
		stopSharing();

		try {
			WifiManager wifiManager = (WifiManager)AmsApplication.getContext().getSystemService(Context.WIFI_SERVICE);
			// The IPv4 address comes back packed into an int and is passed to the service
			// unchanged.
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			
			AmsApplication.getApplication().getSharingService().setServerIp(ipAddress);
			AmsManager.getInstance().startSharing(false, false);
		}
		catch (Exception e) {
			Log.e(NetworkStateReceiver.class.getSimpleName(), "could not start sharing", e);
		}
	}
}
