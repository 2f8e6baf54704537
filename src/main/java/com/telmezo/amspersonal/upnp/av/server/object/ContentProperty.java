/*
 * A named element value with an ordered attribute list, as ItemNode stores res with protocolInfo
 * and size.
 */
package com.telmezo.amspersonal.upnp.av.server.object;

import com.telmezo.amspersonal.xml.Attribute;

import java.util.Vector;

public class ContentProperty {

	private String name;
	private String value;
	private Vector<Attribute> attributes = new Vector<Attribute>();

	public ContentProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void addAttribute(String name, String value) {
		attributes.add(new Attribute(name, value));
	}

	/**
	 * Returns the first attribute with this name, or null; addAttribute never replaces duplicates.
	 */
	public String getAttributeValue(String name) {
		for (Attribute attribute : attributes) {
			if (attribute.getName().equals(name)) {
				return attribute.getValue();
			}
		}
		return null;
	}
}
