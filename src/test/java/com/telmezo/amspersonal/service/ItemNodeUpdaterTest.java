/*
 * Checks ItemNodeUpdater through a text dump of each node: its ID, then one name=value line per
 * property in list order, with protocolInfo and size appended for res. File items get export-URL
 * resources from updateProtocolInfo. Remote items get ID, title, class, date, storage and resource
 * from update, and the channel changes the ID.
 */
package com.telmezo.amspersonal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.telmezo.amspersonal.upnp.av.format.Format;
import com.telmezo.amspersonal.upnp.av.server.object.ContentProperty;
import com.telmezo.amspersonal.upnp.av.server.object.item.Channel;
import com.telmezo.amspersonal.upnp.av.server.object.item.FileItemNode;
import com.telmezo.amspersonal.upnp.av.server.object.item.ItemNode;
import com.telmezo.amspersonal.upnp.av.server.object.item.RemoteItemNode;
import com.telmezo.amspersonal.upnp.av.server.service.ContentDirectory;
import com.telmezo.amspersonal.xml.Attribute;

import org.junit.Test;

import java.io.File;
import java.util.Vector;

public class ItemNodeUpdaterTest {

	/**
	 * Looked up by suffix, so the name only needs to end in .mp3.
	 */
	private static final Format MP3 = Format.getFormat(new File("a.mp3"));

	private static String describe(ItemNode node) {
		String text = node.getID();
		for (ContentProperty property : node.getProperties()) {
			text += "\n" + property.getName() + "=" + property.getValue();
			if (property.getName().equals("res")) {
				// A missing size attribute prints as null.
				text += " " + property.getAttributeValue("protocolInfo") + " " + property.getAttributeValue("size");
			}
		}
		return text;
	}

	private static String fileItem(String path, Vector<Attribute> formatAttrs) {
		File file = new File(path);
		FileItemNode node = new FileItemNode(file, Format.getFormat(file));
		node.setID("i1");
		ItemNodeUpdater.updateProtocolInfo(node, new ContentDirectory("127.0.0.1", 8192), formatAttrs);
		return describe(node);
	}

	private static RemoteItemNode remoteItem(Channel channel, boolean useDisplayName, Format format, long size) {
		// Fixed values: prefix Track with index 6, and lastModified one day after the epoch in
		// milliseconds.
		RemoteItemNode node = new RemoteItemNode("http://example.org/a.mp3", channel, format, useDisplayName, "Morning show", "Track", 6, 86400000L, size);
		ItemNodeUpdater.update(node);
		return node;
	}

	@Test
	public void fileItemsGetExportUrlResources() {
		Vector<Attribute> formatAttrs = new Vector<Attribute>();
		formatAttrs.add(new Attribute("size", "1024"));

		// The upper-case MP4 suffix still maps to video/mp4, the URL is the ID plus .mp4, and
		// upnp:class stays object.item.
		assertEquals("i1\nupnp:class=object.item\nres=http://127.0.0.1:8192/content/i1.mp4 http-get:*:video/mp4:* 1024",
				fileItem("Movies/Clip.MP4", formatAttrs));
		// With no format attributes the size prints as null, and a JPEG gets a second res for its
		// thumbnail.
		assertEquals("i1\nupnp:class=object.item\nres=http://127.0.0.1:8192/content/i1.jpg http-get:*:image/jpeg:* null\n"
				+ "res=http://127.0.0.1:8192/thumbnail/i1.jpg http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_TN;DLNA.ORG_CI=1;"
				+ "DLNA.ORG_FLAGS=00d00000000000000000000000000000 null", fileItem("DCIM/photo.jpg", null));
	}

	@Test
	public void remoteItemGetsIdTitleClassDateStorageAndResource() {
		// The title comes before the class here because setting the class replaces the
		// constructor's entry and moves it to the end; the date is that one day in UTC.
		assertEquals("bf813f38d484e7692a1ed61c103b003f\ndc:title=Track 0007\nupnp:class=object.item.audioItem.musicTrack\n"
				+ "dc:date=1970-01-02T00:00:00\nupnp:storageUsed=5\nres=http://example.org/a.mp3 http-get:*:audio/mpeg:* null",
				describe(remoteItem(new Channel("news"), false, MP3, 5)));
		assertNotEquals(remoteItem(new Channel("sport"), false, MP3, 5).getID(), remoteItem(new Channel("news"), false, MP3, 5).getID());
		// Without a channel, with the display name, an empty media class and no size.
		assertEquals("ea528288f86e50818f5aae481fcd05b5\nupnp:class=object.item\ndc:title=Morning show\n"
				+ "dc:date=1970-01-02T00:00:00\nres=http://example.org/a.mp3 http-get:*:audio/mpeg:* null",
				describe(remoteItem(null, true, new Format("audio/mpeg", ""), 0)));
	}
}
