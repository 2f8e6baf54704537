/*
 * Holds a channel code; a different channel gives a remote item a different ID.
 */
package com.telmezo.amspersonal.upnp.av.server.object.item;

public class Channel {

	private String code;

	public Channel(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
