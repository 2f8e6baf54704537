/*
 * Builds HTTP links to exported content and its thumbnails from one fixed host address and port,
 * appending the item id as the last path segment.
 */
package com.telmezo.amspersonal.upnp.av.server.service;

public class ContentDirectory {

	private String address;
	private int port;

	public ContentDirectory(String address, int port) {
		this.address = address;
		this.port = port;
	}

	public String getContentExportURL(String id) {
		return "http://" + address + ":" + port + "/content/" + id;
	}

	public String getContentExportTNURL(String id) {
		return "http://" + address + ":" + port + "/thumbnail/" + id;
	}
}
