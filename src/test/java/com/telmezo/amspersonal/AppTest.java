/*
 * Robolectric tests that start the whole app, drive it with broadcasts and binder calls, and then
 * check AmsManager's state and logs, the service's items, started activities and notifications.
 * App binds the real SharingService behind a plain forwarding Binder, so every service call is
 * packed by the Proxy and unpacked by the Stub. AmsManager is a singleton, so App's onCreate
 * clears its sharing flag, start resets the foreground flag, and tests that add devices remove
 * them again.
 */
package com.telmezo.amspersonal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.*;
import android.os.*;
import android.widget.*;

import com.telmezo.amspersonal.service.*;
import com.telmezo.amspersonal.upnp.av.server.object.ContentProperty;
import com.telmezo.amspersonal.upnp.av.server.object.item.FileItemNode;
import com.telmezo.amspersonal.util.NetworkUtil;
import com.urbanairship.UAirship;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

/**
 * Runs the app from its start; appStarts checks the start itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.App.class)
public class AppTest {

	/**
	 * Binds the real SharingService, as from another process: calls cross the Proxy and Stub.
	 */
	public static class App extends AmsApplication {

		/**
		 * Created by Robolectric in this process, so tests read its items and NetworkUtil's cache
		 * directly.
		 */
		SharingService service;

		@Override
		public void onCreate() {
			AmsManager.getInstance().onSharingStopped();
			service = Robolectric.setupService(SharingService.class);
			// A plain Binder has no local interface, so asInterface in AmsApplication wraps it in
			// a Proxy, and each transaction is then handed to the service's Stub.
			shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, SharingService.class), new Binder() {
				@Override
				protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
					return service.onBind(null).transact(code, data, reply, flags);
				}
			});
			// Runs after the binder is registered, because AmsApplication binds during its own
			// onCreate.
			super.onCreate();
		}
	}

	private App app;
	private AmsManager manager = AmsManager.getInstance();

	@Before
	public void start() {
		app = (App)RuntimeEnvironment.getApplication();
		// Robolectric delivers onServiceConnected through the main looper, so idling here connects
		// the service before any test runs.
		shadowOf(getMainLooper()).idle();
		// An earlier resumed MainActivity may have set it to false.
		AmsApplication.isInBackground = true;
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Idled so receivers, and the work they trigger, finish before the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	private static NetworkInfo network(int type, DetailedState state) {
		// Maps the detailed state to the coarse one by name, which works for CONNECTED and
		// DISCONNECTED because both enums have those names.
		return ShadowNetworkInfo.newInstance(state, type, 0, true, NetworkInfo.State.valueOf(state.name()));
	}

	private void setActiveNetwork(int type) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(type, DetailedState.CONNECTED));
	}

	private static Intent wifiNetwork(DetailedState state) {
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network(ConnectivityManager.TYPE_WIFI, state));
	}

	private void connectWifi() throws Exception {
		// The receiver drops its first broadcast ever; an unknown Wi-Fi state changes nothing.
		send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// The service checks the active network type, so it must be Wi-Fi before the connected
		// broadcast arrives.
		setActiveNetwork(ConnectivityManager.TYPE_WIFI);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// The loopback address that the sharing test later expects at the start of each res URL.
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
		send(wifiNetwork(DetailedState.CONNECTED));
	}

	private static boolean logged(String text) {
		// Matches AmsManager's tag, which is its simple class name.
		return ShadowLog.getLogsForTag("AmsManager").stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void appStarts() {
		assertSame(app, UAirship.shared().getApplicationContext());
		// True because start idled the looper.
		assertTrue(app.serviceConnected());
		manager.onDeviceAdded("renderer", new ParcelableDevice("uuid:tv", "TV"));

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals(app.getString(R.string.sharing_off), ((TextView)activity.findViewById(R.id.sharing_state)).getText().toString());
		// The adapter shows each device's toString, which gives the friendly name here.
		assertEquals("TV", ((ListView)activity.findViewById(R.id.devices)).getAdapter().getItem(0).toString());
		// Removed by UDN so later tests start with an empty device list.
		manager.onDeviceRemoved("renderer", new ParcelableDevice("uuid:tv", null));
	}

	@Test
	public void wifiConnectedSharesMediaOnWifiAddress() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "DCIM").mkdirs();
		// Two known suffixes, one of them in a subfolder to exercise the recursion, plus a .txt
		// file that has no Format and is skipped, hence two items.
		for (String name : new String[] { "DCIM/photo.jpg", "song.mp3", "notes.txt" }) {
			Files.write(new File(storage, name).toPath(), name.getBytes());
		}

		connectWifi();

		assertTrue(manager.isSharing());
		assertEquals(2, app.service.getItems().size());
		for (FileItemNode item : app.service.getItems()) {
			ContentProperty res = item.getProperty("res");
			assertTrue(res.getValue(), res.getValue().startsWith("http://127.0.0.1:"));
			// Each file holds its own name's bytes, and the size attribute must equal that length.
			assertEquals(String.valueOf(item.getFile().length()), res.getAttributeValue("size"));
		}
		assertTrue(logged("media server created") && logged("progress 100%"));
	}

	@Test
	public void wifiLostStopsSharing() throws Exception {
		Intent[] losses = { wifiNetwork(DetailedState.DISCONNECTED),
				new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED),
				new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false) };
		for (Intent loss : losses) {
			connectWifi();
			assertTrue(manager.isSharing());
			// Switched before the loss so that, once the cache is cleared, a fresh read gives
			// mobile.
			setActiveNetwork(ConnectivityManager.TYPE_MOBILE);

			send(loss);

			assertFalse(loss.getAction(), manager.isSharing());
			// Reading mobile rather than the cached Wi-Fi shows that the loss cleared
			// NetworkUtil's cache.
			assertEquals(ConnectivityManager.TYPE_MOBILE, NetworkUtil.getConnectionType(app));
		}
	}

	@Test
	public void sharingFailsWhenNotOnWifi() {
		// Set first so the assertion below shows that the failure cleared it.
		manager.onSharingStarted();
		setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
		// Cleared so the service reads the mobile network instead of an earlier cached Wi-Fi type.
		NetworkUtil.clearConnectionType();

		manager.startSharing(false, false);

		assertFalse(manager.isSharing());
		assertTrue(logged("reason " + SharingService.FAILURE_NOT_ON_WIFI));
	}

	@Test
	public void sdCardGoneStopsSharingAndGoesHome() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		manager.onSharingStarted();
		// A file: URI, so it matches the receiver's data scheme.
		Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		send(unmounted);
		// While storage still reports mounted, the broadcast changes nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		send(unmounted);

		assertFalse(manager.isSharing());
		assertTrue(activity.isFinishing());
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The home activity is started with NEW_TASK, which Android requires when starting an
		// activity from a non-activity context.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void pushWhileInFrontCancelsNotifications() {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		notifications.notify(1, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());
		Intent push = new Intent("com.urbanairship.push.PUSH_RECEIVED");
		send(push);
		// With no activity in front, the notification stays.
		assertEquals(1, shadowOf(notifications).size());

		manager.onSharingStarted();
		Robolectric.setupActivity(MainActivity.class);
		// Once MainActivity has resumed and sharing is on, the same push clears the posted
		// notifications.
		send(push);

		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void pushOpenedViewsItsUrlOrStartsTheApp() {
		send(new Intent("com.urbanairship.push.NOTIFICATION_OPENED").putExtra("url", "example.org/v"));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/v", view.getDataString());

		send(new Intent("com.urbanairship.push.NOTIFICATION_OPENED").putExtra("com.urbanairship.push.ALERT", "New videos"));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Without a url extra, opening starts MainActivity marked as started from a push.
		assertTrue(main.getBooleanExtra("STARTED_FROM_PUSH_NOTIFICATION", false));
	}

	@Test
	public void eventsAndDevicesCrossTheBinderToAmsManager() throws Exception {
		// A binder without a local interface gets the Proxy.
		ISharingServiceListener remote = ISharingServiceListener.Stub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return manager.onTransact(code, data, reply, flags);
			}
		});
		remote.onMediaServerCreated();
		remote.onStartupProgressChange(50);
		remote.onSharingStarted();
		assertTrue(manager.isSharing());
		remote.onSharingStopped();
		assertFalse(manager.isSharing());
		remote.onSharingStarted();
		// A failure after a start clears the flag.
		remote.onSharingOperationFailed(9);
		assertFalse(manager.isSharing());
		assertTrue(logged("progress 50%") && logged("reason 9"));

		// Every field is set, so the copy check below shows that all of them survive the parcel.
		ParcelableDevice device = new ParcelableDevice("uuid:box", "Box");
		device.setIcon("box.png");
		device.setXbox(true);
		device.setAppleTV(true);
		device.setIconResId(7);
		remote.onDeviceAdded("renderer", device);
		// A null device crosses the binder and is dropped by onDeviceAdded, so the count stays 1.
		remote.onDeviceAdded("renderer", null);
		assertEquals(1, manager.getDevices().size());
		ParcelableDevice copy = manager.getDevices().get(0);
		assertEquals("uuid:box Box box.png true true 7", String.join(" ", copy.getUdn(), copy.getFriendlyName(), copy.getIcon(),
				"" + copy.isXbox(), "" + copy.isAppleTV(), "" + copy.getIconResId()));
		// Only the UDN is needed to match.
		remote.onDeviceRemoved("renderer", new ParcelableDevice("uuid:box", null));
		assertTrue(manager.getDevices().isEmpty());
	}
}
