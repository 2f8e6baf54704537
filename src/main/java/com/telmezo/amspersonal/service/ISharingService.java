/*
 * Defines the sharing service's binder calls: Stub unpacks incoming transactions and calls the
 * implementation, and Proxy packs calls for a binder in another process. Each of the five calls
 * uses one parcel layout: the interface token, an int, then a strong binder. Both sides stay in
 * step only while the codes and this write order match. Proxy sends every call one-way with no
 * reply, so a RemoteException it throws comes from the transport, never from the service's own
 * code.
 */
package com.telmezo.amspersonal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote sharing service's interface; its events come back to the registered listener.
 */
public interface ISharingService extends IInterface {

	void registerListener(ISharingServiceListener listener) throws RemoteException;
	void setServerIp(int ipAddress) throws RemoteException;
	void clearConnectionType() throws RemoteException;
	void startSharing() throws RemoteException;
	void stopSharing() throws RemoteException;

	public static abstract class Stub extends Binder implements ISharingService {
		private static final String DESCRIPTOR = "com.telmezo.amspersonal.service.ISharingService";

		/**
		 * Codes run from 1 to 5 without gaps, which onTransact's range check relies on; a sixth
		 * call needs that range widened, or its code would go to Binder's default handling.
		 */
		static final int TRANSACTION_registerListener = 1;
		static final int TRANSACTION_setServerIp = 2;
		static final int TRANSACTION_clearConnectionType = 3;
		static final int TRANSACTION_startSharing = 4;
		static final int TRANSACTION_stopSharing = 5;

		public Stub() {
			// Lets queryLocalInterface find this object, so asInterface skips the Proxy within the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISharingService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISharingService))) {
				return ((ISharingService) iin);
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
			// Binder answers INTERFACE_TRANSACTION and unknown codes.
			if (code < TRANSACTION_registerListener || code > TRANSACTION_stopSharing) {
				return super.onTransact(code, data, reply, flags);
			}

			// Every call carries an int and a binder, written by the proxy in that order.
			data.enforceInterface(DESCRIPTOR);
			// Both values are read for every code to keep one parcel layout; only setServerIp uses
			// the int and only registerListener the binder.
			int value = data.readInt();
			IBinder binder = data.readStrongBinder();
			switch (code) {
			case TRANSACTION_registerListener:
				registerListener(ISharingServiceListener.Stub.asInterface(binder));
				break;
			case TRANSACTION_setServerIp:
				setServerIp(value);
				break;
			case TRANSACTION_clearConnectionType:
				clearConnectionType();
				break;
			case TRANSACTION_startSharing:
				startSharing();
				break;
			// Only stopSharing reaches here, given the range check above.
			default:
				stopSharing();
			}
			// Nothing is written to reply, because the Proxy never passes one.
			return true;
		}

		/**
		 * Used only when the binder lives in another process; calls are one-way.
		 */
		private static class Proxy implements ISharingService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void registerListener(ISharingServiceListener listener) throws RemoteException {
				transact(TRANSACTION_registerListener, 0, listener.asBinder());
			}

			@Override
			public void setServerIp(int ipAddress) throws RemoteException {
				transact(TRANSACTION_setServerIp, ipAddress, null);
			}

			@Override
			public void clearConnectionType() throws RemoteException {
				transact(TRANSACTION_clearConnectionType, 0, null);
			}

			@Override
			public void startSharing() throws RemoteException {
				transact(TRANSACTION_startSharing, 0, null);
			}

			@Override
			public void stopSharing() throws RemoteException {
				transact(TRANSACTION_stopSharing, 0, null);
			}

			private void transact(int code, int value, IBinder binder) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					// The token goes first because the Stub's enforceInterface checks it before
					// anything else is read.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(value);
					_data.writeStrongBinder(binder);
					// One-way with a null reply: transact returns without waiting, so an exception
					// inside the service never reaches the caller.
					mRemote.transact(code, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					// Returns the parcel to the pool even when transact throws.
					_data.recycle();
				}
			}
		}
	}
}
