/*
 * Binder interface through which the sharing service reports sharing start and stop, media server
 * creation, failures, device additions and removals, and startup progress. Stub is the receiving
 * side: it attaches itself under DESCRIPTOR, and onTransact checks the interface token, reads the
 * arguments in the order Proxy wrote them and calls the matching abstract method. asInterface
 * gives callers the object itself when the binder is in their own process, and a Proxy otherwise.
 * Every Proxy call is one-way, so the sender never waits for the listener and gets no reply.
 */
package com.telmezo.amspersonal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface to receive sharing progress event from remote service to main process.
 * This interface is implemented by main process and is used by the remote service running on separated process.
 */
public interface ISharingServiceListener extends IInterface {

	void onSharingStarted() throws RemoteException;
	
	void onSharingStopped() throws RemoteException;
	void onMediaServerCreated() throws RemoteException;
	void onSharingOperationFailed(int failureReason) throws RemoteException;
	public void onDeviceAdded(String deviceType, ParcelableDevice device)
			throws RemoteException;
	public void onDeviceRemoved(String deviceType, ParcelableDevice device)
			throws RemoteException;
	void onStartupProgressChange(int progress) throws RemoteException;
	
	public static abstract class Stub extends Binder implements
			ISharingServiceListener {
		/**
		 * Both sides must use the same descriptor. enforceInterface rejects any incoming parcel
		 * whose token differs.
		 */
		private static final String DESCRIPTOR = "com.telmezo.amspersonal.service.ISharingServiceListener";

		/**
		 * These codes are the contract between Proxy and onTransact. They start at 1, which equals
		 * FIRST_CALL_TRANSACTION, and changing any one of them breaks a peer that still uses the
		 * old number.
		 */
		static final int TRANSACTION_onSharingOperationFailed = 4;
		static final int TRANSACTION_onSharingStarted = 1;
		static final int TRANSACTION_onSharingStopped = 2;
		static final int TRANSACTION_onMediaServerCreated = 3;
		static final int TRANSACTION_onDeviceAdded = 5;
		static final int TRANSACTION_onDeviceRemoved = 6;
		static final int TRANSACTION_onStartupProgressChange = 7;
		
		public Stub() {
			// Registering under the descriptor makes queryLocalInterface return this object, which
			// lets asInterface avoid parceling for callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an ISharingServiceListener interface, generating a proxy if needed.
		 */
		public static ISharingServiceListener asInterface(IBinder obj) {
			// A null binder gives a null listener rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// If the binder is local, its methods are called directly, with no marshalling.
			if (((iin != null) && (iin instanceof ISharingServiceListener))) {
				return ((ISharingServiceListener) iin);
			}
			
			return new Stub.Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// The framework's descriptor query is answered here. It is the only transaction that
			// writes a reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			
			case TRANSACTION_onSharingStarted: {
				data.enforceInterface(DESCRIPTOR);
				onSharingStarted();
				return true;
			}
			
			case TRANSACTION_onSharingStopped: {
				data.enforceInterface(DESCRIPTOR);
				onSharingStopped();
				return true;
			}
			
			case TRANSACTION_onMediaServerCreated: {
				data.enforceInterface(DESCRIPTOR);
				onMediaServerCreated();
				return true;
			}

			case TRANSACTION_onSharingOperationFailed: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the same order the Proxy wrote them after the token.
				int failureReason = data.readInt();
				onSharingOperationFailed(failureReason);
				return true;
			}

			case TRANSACTION_onDeviceAdded: {
				data.enforceInterface(DESCRIPTOR);
				String deviceType = data.readString();
				ParcelableDevice parcelableDevice;
				
				// An int flag comes before the device. Zero means null, and any other value means
				// the device's fields follow in the parcel.
				if(data.readInt() != 0) {
					parcelableDevice = ParcelableDevice.CREATOR
							.createFromParcel(data);
				}
				else {
					parcelableDevice = null;
				}
				
				onDeviceAdded(deviceType, parcelableDevice);
				return true;
			}
	
			case TRANSACTION_onDeviceRemoved: {
				data.enforceInterface(DESCRIPTOR);
				String deviceType = data.readString();
				ParcelableDevice parcelableDevice;
				
				if(data.readInt() != 0) {
					parcelableDevice = ParcelableDevice.CREATOR
							.createFromParcel(data);
				}
				else {
					parcelableDevice = null;
				}
				
				onDeviceRemoved(deviceType, parcelableDevice);
				return true;
			}
	
			case TRANSACTION_onStartupProgressChange: {
				data.enforceInterface(DESCRIPTOR);
				int progress = data.readInt();
				onStartupProgressChange(progress);
				return true;
			}
	
			}
			
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements ISharingServiceListener {
			private IBinder mRemote;
			
			Proxy(IBinder remote) {
				this.mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			/**
			 * Returns the same descriptor the Stub registers, so both ends agree on the interface
			 * name.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onSharingStarted() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// With FLAG_ONEWAY and a null reply, transact returns without waiting.
					// Exceptions thrown by the listener do not come back to this caller.
					mRemote.transact(TRANSACTION_onSharingStarted, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}
			
			@Override
			public void onSharingStopped() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSharingStopped, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			
			@Override
			public void onMediaServerCreated() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onMediaServerCreated, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			@Override
			public void onSharingOperationFailed(int failureReason) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(failureReason);
					mRemote.transact(TRANSACTION_onSharingOperationFailed, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			
			@Override
			public void onDeviceAdded(String deviceType, ParcelableDevice parcelableDevice) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(deviceType);
					// The 1/0 flag written here is the presence marker that onTransact reads
					// before calling CREATOR.
					if(parcelableDevice != null) {
						_data.writeInt(1);
						parcelableDevice.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onDeviceAdded, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			
			@Override
			public void onDeviceRemoved(String deviceType, ParcelableDevice parcelableDevice) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(deviceType);
					if(parcelableDevice != null) {
						_data.writeInt(1);
						parcelableDevice.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onDeviceRemoved, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			@Override
			public void onStartupProgressChange(int progress) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(progress);
					// Progress is sent as a raw int, and the sender is not told whether it was
					// delivered.
					mRemote.transact(TRANSACTION_onStartupProgressChange, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
	}
}
