/*
 * Runs the sharing side behind the ISharingService binder. A client registers a listener and sets
 * the server IP. startSharing then checks that the cached connection type is Wi-Fi, builds a
 * ContentDirectory for that IP on port 8192, collects media under external storage and turns each
 * file into a FileItemNode with resource info. Each step is reported to the single listener, so
 * registerListener must come before startSharing or stopSharing, and stopSharing only drops the
 * directory and items.
 */
package com.telmezo.amspersonal.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Formatter;

import com.telmezo.amspersonal.upnp.av.format.Format;
import com.telmezo.amspersonal.upnp.av.server.object.item.FileItemNode;
import com.telmezo.amspersonal.upnp.av.server.service.ContentDirectory;
import com.telmezo.amspersonal.util.NetworkUtil;
import com.telmezo.amspersonal.util.StringUtil;
import com.telmezo.amspersonal.xml.Attribute;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shares external storage's media as content directory items; runs in its own process.
 */
public class SharingService extends Service {

	public static final int FAILURE_NOT_ON_WIFI = 1;

	private static final int SERVER_PORT = 8192;

	private ISharingServiceListener listener;
	/**
	 * IPv4 address as an int with the first octet in the low byte, the order
	 * Formatter.formatIpAddress reads; it is 0 until set, which formats as 0.0.0.0.
	 */
	private int serverIp;
	private ContentDirectory directory;
	private List<FileItemNode> items = new ArrayList<FileItemNode>();

	private final ISharingService.Stub binder = new ISharingService.Stub() {

		@Override
		public void registerListener(ISharingServiceListener sharingListener) {
			listener = sharingListener;
		}

		@Override
		public void setServerIp(int ipAddress) {
			serverIp = ipAddress;
		}

		@Override
		public void clearConnectionType() {
			NetworkUtil.clearConnectionType();
		}

		@Override
		public void startSharing() throws RemoteException {
			SharingService.this.startSharing();
		}

		@Override
		public void stopSharing() throws RemoteException {
			directory = null;
			items.clear();
			listener.onSharingStopped();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The live list, refilled by each start and emptied by stop.
	 */
	public List<FileItemNode> getItems() {
		return items;
	}

	private void startSharing() throws RemoteException {
		if (NetworkUtil.getConnectionType(this) != ConnectivityManager.TYPE_WIFI) {
			listener.onSharingOperationFailed(FAILURE_NOT_ON_WIFI);
			return;
		}
		directory = new ContentDirectory(Formatter.formatIpAddress(serverIp), SERVER_PORT);
		listener.onMediaServerCreated();

		// Cleared so a second start does not keep the first run's items.
		items.clear();
		List<File> files = new ArrayList<File>();
		findMedia(Environment.getExternalStorageDirectory(), files);
		for (File file : files) {
			FileItemNode node = new FileItemNode(file, Format.getFormat(file));
			// 32 hex digits derived from the absolute path, so a file keeps its ID across runs.
			node.setID(StringUtil.md5(file.getAbsolutePath()));
			Vector<Attribute> formatAttrs = new Vector<Attribute>();
			formatAttrs.add(new Attribute("size", String.valueOf(file.length())));
			ItemNodeUpdater.updateProtocolInfo(node, directory, formatAttrs);
			items.add(node);
			// Integer percent of files done, e.g. the second of three gives 200 / 3 = 66 and the
			// last always gives 100; with no files the loop never runs, so there is no division by
			// zero.
			listener.onStartupProgressChange(items.size() * 100 / files.size());
		}
		listener.onSharingStarted();
	}

	private void findMedia(File folder, List<File> files) {
		// Null for a non-directory or an unreadable folder, which ends this branch.
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				findMedia(child, files);
			}
			else if (Format.getFormat(child) != null) {
				files.add(child);
			}
		}
	}
}
