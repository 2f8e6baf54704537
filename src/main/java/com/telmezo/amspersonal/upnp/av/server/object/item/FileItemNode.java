/*
 * An item node for a local media file that keeps the file and its Format; the ID is set
 * separately, as SharingService does.
 */
package com.telmezo.amspersonal.upnp.av.server.object.item;

import com.telmezo.amspersonal.upnp.av.format.Format;

import java.io.File;

public class FileItemNode extends ItemNode {

	private File file;
	private Format format;

	public FileItemNode(File file, Format format) {
		this.file = file;
		this.format = format;
	}

	public File getFile() {
		return file;
	}

	public Format getFormat() {
		return format;
	}
}
