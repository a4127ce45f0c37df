package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of Google Play's in-app billing service (version 3), written by hand in place of
 * the AIDL file: the calls BillingHelper makes and the Binder proxy that sends them to the bound
 * service.
 */
public interface IInAppBillingService extends IInterface {

	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION + 0;
	int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
	int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
	int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
	int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

	/** 0 if the billing API version supports the item type. */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/** DETAILS_LIST for the skus listed under ITEM_ID_LIST in skusBundle. */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/** BUY_INTENT, a PendingIntent that starts the purchase screen. */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	/** The owned items, by pages, with INAPP_CONTINUATION_TOKEN naming the next page. */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	/** 0 once the purchase with that token is consumed. */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** Sends each call as one transaction on the service's binder. */
	public static class Proxy implements IInAppBillingService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		/** The service's own object when it lives in this process, else a proxy to it. */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				data.writeString(type);
				remote.transact(TRANSACTION_isBillingSupported, data, reply, 0);
				reply.readException();
				return reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
				throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				data.writeString(type);
				writeBundle(data, skusBundle);
				remote.transact(TRANSACTION_getSkuDetails, data, reply, 0);
				reply.readException();
				return readBundle(reply);
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				data.writeString(sku);
				data.writeString(type);
				data.writeString(developerPayload);
				remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
				reply.readException();
				return readBundle(reply);
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
				throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				data.writeString(type);
				data.writeString(continuationToken);
				remote.transact(TRANSACTION_getPurchases, data, reply, 0);
				reply.readException();
				return readBundle(reply);
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				data.writeString(purchaseToken);
				remote.transact(TRANSACTION_consumePurchase, data, reply, 0);
				reply.readException();
				return reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		/** A Bundle goes as a 0/1 presence flag and then its contents. */
		private static void writeBundle(Parcel data, Bundle bundle) {
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
		}

		private static Bundle readBundle(Parcel reply) {
			if (reply.readInt() != 0) {
				return Bundle.CREATOR.createFromParcel(reply);
			}
			return null;
		}
	}
}
