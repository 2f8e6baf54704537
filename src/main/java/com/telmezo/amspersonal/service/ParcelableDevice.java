/*
 * A device summary (UDN, friendly name, icon, Xbox and Apple TV flags, icon resource id) that
 * crosses between processes in the listener's device callbacks. writeToParcel and the private
 * parcel constructor must keep exactly the same field order. Booleans travel as 1 or 0.
 */
package com.telmezo.amspersonal.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data object used for UPnP device transfer between service and main process
 */
public class ParcelableDevice implements Parcelable {

	/**
	 * onTransact uses this creator to rebuild devices sent with a nonzero presence flag.
	 */
	public static final Creator<ParcelableDevice> CREATOR = new Creator<ParcelableDevice>() {
		
		@Override
		public ParcelableDevice[] newArray(int size) {
			return new ParcelableDevice[size];
		}
		
		/**
		 * Reconstitute device instance from parcel
		 */
		@Override
		public ParcelableDevice createFromParcel(Parcel source) {
			return new ParcelableDevice(source);
		}
	};
	
	private String udn;
	private String friendlyName;
	private String icon;
	private boolean xbox;
	private boolean appleTV;
	private int iconResId;
	
	private ParcelableDevice(Parcel source) {
		udn = source.readString();
		friendlyName = source.readString();
		icon = source.readString();
		// Any value other than 1 reads as false, so only the 1 written by writeToParcel sets the
		// flag.
		xbox = (source.readInt() == 1);
		appleTV = (source.readInt() == 1);
		iconResId = source.readInt();
	}
	
	public ParcelableDevice(String udn, String friendlyName) {
		// iconResId starts at -1 rather than the int default of 0. The icon stays null and both
		// flags stay false until their setters are called.
		iconResId = -1;
		this.udn = udn;
		this.friendlyName = friendlyName;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and ints, with no file descriptors.
		return 0;
	}

	/**
	 * Save device instance to parcel
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(udn);
		out.writeString(friendlyName);
		out.writeString(icon);
		out.writeInt(xbox ? 1 : 0);
		out.writeInt(appleTV ? 1 : 0);
		out.writeInt(iconResId);
	}

	public String getUdn() {
		return udn;
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isXbox() {
		return xbox;
	}

	public void setXbox(boolean xbox) {
		this.xbox = xbox;
	}

	public boolean isAppleTV() {
		return appleTV;
	}

	public void setAppleTV(boolean appleTV) {
		this.appleTV = appleTV;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	
	@Override
	public String toString() {
		// Returns the friendly name, which can be null if it was built with null.
		return friendlyName;
	}
	
}
