/*
 * Holds an item's ID and an ordered list of named properties. Each setter goes through
 * setProperty, which removes any property of the same name before appending, so the name appears
 * once and a replaced property moves to the end. addProperty appends without checking, which
 * allows repeated names. Every node starts with upnp:class set to object.item.
 */
package com.telmezo.amspersonal.upnp.av.server.object.item;

import com.telmezo.amspersonal.upnp.av.server.object.ContentProperty;
import com.telmezo.amspersonal.xml.Attribute;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Kept as DIDL-Lite properties.
 */
public class ItemNode {

	private String id;
	private Vector<ContentProperty> properties = new Vector<ContentProperty>();

	public ItemNode() {
		setUPnPClass("object.item");
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		setProperty(new ContentProperty("dc:title", title));
	}

	public void setUPnPClass(String upnpClass) {
		setProperty(new ContentProperty("upnp:class", upnpClass));
	}

	public void setDate(long time) {
		// A new formatter is made per call, in UTC and with no zone suffix: 86400000 ms gives
		// 1970-01-02T00:00:00.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		setProperty(new ContentProperty("dc:date", format.format(new Date(time))));
	}

	public void setStorageUsed(long size) {
		setProperty(new ContentProperty("upnp:storageUsed", String.valueOf(size)));
	}

	public void addProperty(ContentProperty property) {
		properties.add(property);
	}

	public void setResource(String url, String protocolInfo, Vector<Attribute> formatAttrs) {
		ContentProperty resource = new ContentProperty("res", url);
		resource.addAttribute("protocolInfo", protocolInfo);
		// Null means no extra attributes beyond protocolInfo.
		if (formatAttrs != null) {
			for (Attribute attribute : formatAttrs) {
				resource.addAttribute(attribute.getName(), attribute.getValue());
			}
		}
		setProperty(resource);
	}

	public Vector<ContentProperty> getProperties() {
		return properties;
	}

	public ContentProperty getProperty(String name) {
		for (ContentProperty property : properties) {
			if (property.getName().equals(name)) {
				return property;
			}
		}
		return null;
	}

	private void setProperty(ContentProperty property) {
		// Removing first keeps one entry per name; as a result, a title set after the class lands
		// behind it, and a class set later moves behind the title.
		properties.removeIf(old -> old.getName().equals(property.getName()));
		properties.add(property);
	}
}
