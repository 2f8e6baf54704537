/*
 * Returns the name's text after its last dot in lower case (Clip.MP4 gives mp4), or empty when
 * there is no dot.
 */
package com.telmezo.amspersonal.upnp.av.format;

import java.io.File;
import java.util.Locale;

public class Header {

	public static String getSuffix(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}
}
