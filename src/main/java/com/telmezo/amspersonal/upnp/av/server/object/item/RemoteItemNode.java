/*
 * Holds the values of an item served from a remote URL, all fixed at construction; ItemNodeUpdater
 * turns them into properties. In ItemNodeUpdaterTest, prefix Track with index 6 gives the title
 * Track 0007, while useDisplayName set to true gives the display name instead.
 */
package com.telmezo.amspersonal.upnp.av.server.object.item;

import com.telmezo.amspersonal.upnp.av.format.Format;

public class RemoteItemNode extends ItemNode {

	private String url;
	private Channel channel;
	private Format format;
	private boolean useDisplayName;
	private String displayName;
	private String displayPrefix;
	private int directoryIndex;
	/**
	 * Milliseconds since the epoch, as written to dc:date.
	 */
	private long lastModified;
	/**
	 * Bytes; in the tests a size of 0 leaves out upnp:storageUsed.
	 */
	private long size;

	public RemoteItemNode(String url, Channel channel, Format format, boolean useDisplayName, String displayName,
			String displayPrefix, int directoryIndex, long lastModified, long size) {
		this.url = url;
		this.channel = channel;
		this.format = format;
		this.useDisplayName = useDisplayName;
		this.displayName = displayName;
		this.displayPrefix = displayPrefix;
		this.directoryIndex = directoryIndex;
		this.lastModified = lastModified;
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public Channel getChannel() {
		return channel;
	}

	public Format getFormat() {
		return format;
	}

	public boolean isUseDisplayName() {
		return useDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayPrefix() {
		return displayPrefix;
	}

	public int getDirectoryIndex() {
		return directoryIndex;
	}

	public long getLastModified() {
		return lastModified;
	}

	public long getSize() {
		return size;
	}
}
