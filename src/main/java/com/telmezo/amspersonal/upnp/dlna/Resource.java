/*
 * Gives a remote node one res property with its own URL and protocolInfo http-get:*:MIME:*,
 * replacing any earlier res; the node's format must be set.
 */
package com.telmezo.amspersonal.upnp.dlna;

import com.telmezo.amspersonal.upnp.av.server.object.item.RemoteItemNode;
import com.telmezo.amspersonal.xml.Attribute;

import java.util.Vector;

public class Resource {

	public static void addAll(RemoteItemNode node, Vector<Attribute> formatAttrs) {
		node.setResource(node.getUrl(), "http-get:*:" + node.getFormat().getMimeType() + ":*", formatAttrs);
	}
}
