package com.telmezo.amspersonal.upnp.av.format;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A media format: its MIME type and its items' UPnP class, which may be empty.
 */
public class Format {

	private static final Map<String, Format> BY_SUFFIX = new HashMap<String, Format>();

	static {
		BY_SUFFIX.put("jpg", new Format("image/jpeg", "object.item.imageItem.photo"));
		BY_SUFFIX.put("png", new Format("image/png", "object.item.imageItem.photo"));
		BY_SUFFIX.put("mp3", new Format("audio/mpeg", "object.item.audioItem.musicTrack"));
		BY_SUFFIX.put("mp4", new Format("video/mp4", "object.item.videoItem"));
	}

	private String mimeType;
	private String mediaClass;

	public Format(String mimeType, String mediaClass) {
		this.mimeType = mimeType;
		this.mediaClass = mediaClass;
	}

	/**
	 * Null for an unknown suffix.
	 */
	public static Format getFormat(File file) {
		return BY_SUFFIX.get(Header.getSuffix(file));
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getMediaClass() {
		return mediaClass;
	}
}
