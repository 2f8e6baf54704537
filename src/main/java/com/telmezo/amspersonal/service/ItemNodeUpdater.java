/*
 * Static helpers that fill in metadata for content-directory item nodes. updateProtocolInfo gives
 * a file item an http-get resource built from its format's MIME type and export URL, and adds a
 * JPEG thumbnail resource for images. update derives a remote item's ID, title, UPnP class, date
 * and size, then adds its resources through Resource.
 */
package com.telmezo.amspersonal.service;

import com.telmezo.amspersonal.upnp.av.format.Format;
import com.telmezo.amspersonal.upnp.av.format.Header;
import com.telmezo.amspersonal.upnp.av.server.object.ContentProperty;
import com.telmezo.amspersonal.upnp.av.server.object.item.FileItemNode;
import com.telmezo.amspersonal.upnp.av.server.object.item.RemoteItemNode;
import com.telmezo.amspersonal.upnp.av.server.service.ContentDirectory;
import com.telmezo.amspersonal.upnp.dlna.Resource;
import com.telmezo.amspersonal.util.StringUtil;
import com.telmezo.amspersonal.xml.Attribute;

import java.util.Vector;

public class ItemNodeUpdater {

	public static void updateProtocolInfo(FileItemNode node, ContentDirectory directory, Vector<Attribute> formatAttrs) {
		Format format = node.getFormat();
		
		String mimeType = format.getMimeType();

		String fourthField = "*";
		
		// For a MIME type of "video/mp4", this builds "http-get:*:video/mp4:*", with a wildcard
		// for the fourth field.
		String protocolInfo = "http-get:*:" + mimeType + ":" + fourthField;

		String id = node.getID();
		// The export path is the node ID, then ".", then the suffix Header derives from the file,
		// so each item maps to its own URL.
		String url = directory.getContentExportURL(id + "." + Header
				.getSuffix(node.getFile()));

		node.setResource(url, protocolInfo, formatAttrs);
		
		// Images also get a thumbnail resource
		if (mimeType.startsWith("image")) {
			ContentProperty contentProperty = new ContentProperty(
					"res",
					directory.getContentExportTNURL(id + "." + Header
							.getSuffix(node.getFile())));
			contentProperty
					.addAttribute("protocolInfo",
							"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_TN;DLNA.ORG_CI=1;DLNA.ORG_FLAGS=00d00000000000000000000000000000");
			node.addProperty(contentProperty);
		}
	}
	
	public static void update(RemoteItemNode remoteItemNode) {
		if (remoteItemNode.getChannel() != null) {
			// The channel code is hashed together with the URL, so the same URL on two channels
			// gets two distinct IDs.
			remoteItemNode.setID(StringUtil.md5(remoteItemNode.getUrl() + remoteItemNode.getChannel().getCode()));
		}
		else {
			remoteItemNode.setID(StringUtil.md5(remoteItemNode.getUrl()));
		}
		String itemTitle;
		if (remoteItemNode.isUseDisplayName()) {
			itemTitle = remoteItemNode.getDisplayName();
		} else {
			// The directory index counts from zero. Index 6 becomes "7", is padded to "0007" and
			// produces "<prefix> 0007". Indexes of 9999 and above produce five or more digits with
			// no padding.
			itemTitle = String.valueOf(remoteItemNode.getDirectoryIndex() + 1);
			while (itemTitle.length() < 4)
				itemTitle = "0" + itemTitle;
			itemTitle = remoteItemNode.getDisplayPrefix() + " " + itemTitle;
		}
		remoteItemNode.setTitle(itemTitle);
		String upnpClass = remoteItemNode.getFormat().getMediaClass();
		// An empty media class leaves the node's current UPnP class unchanged.
		if (upnpClass.length() > 0)
			remoteItemNode.setUPnPClass(upnpClass);
		remoteItemNode.setDate(remoteItemNode.getLastModified());
		// A size of zero or less is not stored as storage used.
		if (remoteItemNode.getSize() > 0)
			remoteItemNode.setStorageUsed(remoteItemNode.getSize());
		Resource.addAll(remoteItemNode, null);
	}

}
