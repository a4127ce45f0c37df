/*
 * Runs Google Play's in-app billing service: startSetup binds it and sets setupDone, and every
 * other operation answers notSetUp until that has happened. A purchase is split in two:
 * launchPurchaseFlow stores requestCode and purchaseListener and starts the store's screen, and
 * the activity must pass its result to handleActivityResult, which checks, parses and verifies the
 * purchase. queryInventoryAsync and consumeAsync call the service on a new thread and post the
 * outcome back through a Handler made on the calling thread. service, setupDone and
 * purchaseListener are shared by all of these, and dispose clears them.
 */
package kr.co.dalraria.global.inapp.registry;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import kr.co.dalraria.global.registry.ResourceRegistry;

import org.json.JSONException;

/**
 * In-app billing through Google Play's billing service (API version 3), bound by intent. Without
 * that service setup fails with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE and every later call
 * fails the same way, so nothing is bought. Listeners are called on the thread that started the
 * operation (the main thread).
 */
public class BillingHelper {
	/**
	 * Codes the service itself returns; BillingResult.isSuccess treats only 0 as success, and 3 is
	 * also what notSetUp reports.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// The helper's own codes
	public static final int HELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * The helper's own codes are negative and reach listeners through BillingResult in the same
	 * way as the service's codes.
	 */
	public static final int HELPER_BAD_RESPONSE = -1002;
	public static final int HELPER_VERIFICATION_FAILED = -1003;
	public static final int HELPER_SEND_INTENT_FAILED = -1004;
	public static final int HELPER_USER_CANCELLED = -1005;

	/**
	 * Bundle and intent extra keys the service uses in its replies and requests; getResponseCode
	 * reads RESPONSE_CODE from each reply.
	 */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	/**
	 * Every service call here passes this type, so only in-app items are bought, listed or
	 * consumed.
	 */
	public static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * startSetup limits its bind intent to this package, so only that package's service can answer
	 * it.
	 */
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BIND_PACKAGE = "com.android.vending";

	/**
	 * Sent with every service call; setup succeeds only if isBillingSupported accepts this
	 * version.
	 */
	static final int API_VERSION = 3;
	static final String TAG = "BillingHelper";

	boolean debugLog = false;
	/**
	 * Set only when the service has connected and reported in-app support; dispose clears it.
	 */
	boolean setupDone = false;
	Context context;
	/**
	 * X.509 public key in Base64, read by verifyPurchase; if it is empty, every purchase fails
	 * verification.
	 */
	String signatureBase64;
	/**
	 * Set in onServiceConnected and set to null on disconnect and in dispose.
	 */
	IInAppBillingService service;
	/**
	 * Kept so that dispose can unbind; it is null when no binding was made.
	 */
	ServiceConnection serviceConn;

	// The purchase flow waiting for its activity result
	int requestCode;
	/**
	 * Non-null only while a purchase screen is open; handleActivityResult clears it before calling
	 * it, so a repeated result is ignored.
	 */
	PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context ctx, String base64PublicKey) {
		// The application context, so the binding does not depend on the lifetime of the activity
		// that built the helper.
		context = ctx.getApplicationContext();
		signatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	void logDebug(String msg) {
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Binds the billing service and checks that it sells in-app items. The listener hears the
	 * outcome; at once when no billing service is installed.
	 */
	public void startSetup(final SetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		// ServiceConnection callbacks run on the main thread, so the listener is told there.
		serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				logDebug("Billing service connected.");
				service = IInAppBillingService.Proxy.asInterface(binder);
				int response;
				try {
					// On a remote failure or an unsupported type, setupDone stays false, although
					// the service stays bound until dispose.
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					listener.onSetupFinished(new BillingResult(HELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				if (response != BILLING_RESPONSE_RESULT_OK) {
					listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
					return;
				}
				setupDone = true;
				listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(BIND_PACKAGE);
		// If no service answers the intent, or bindService returns false, the listener hears
		// BILLING_UNAVAILABLE before startSetup returns.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()
				&& context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
			return;
		}
		// Cleared so that dispose does not try to unbind a connection that was never bound.
		serviceConn = null;
		listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing service unavailable on device."));
	}

	/** Unbinds the service; the helper cannot be used afterwards. */
	public void dispose() {
		logDebug("Disposing.");
		setupDone = false;
		if (serviceConn != null) {
			context.unbindService(serviceConn);
			serviceConn = null;
		}
		service = null;
		// A purchase result that arrives after this is ignored, because handleActivityResult needs
		// a listener.
		purchaseListener = null;
	}

	/**
	 * Uses code 3, so a listener cannot tell a helper that was never set up from a device without
	 * billing.
	 */
	private BillingResult notSetUp() {
		return new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not set up.");
	}

	/**
	 * Asks the service for a purchase screen and starts it for requestCode; the activity's result
	 * must be handed to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener,
			String developerPayload) {
		if (!setupDone) {
			listener.onPurchaseFinished(notSetUp(), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP,
					developerPayload);
			// A reply without RESPONSE_CODE counts as OK, and a null bundle counts as
			// HELPER_BAD_RESPONSE.
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// These are stored only after a buy intent has been obtained, and one flow is tracked
			// at a time: a second launch before the first result replaces them.
			this.requestCode = requestCode;
			purchaseListener = listener;
			// The zeros are the flag mask, flag values and extra flags; the result comes to the
			// activity's onActivityResult under requestCode.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so that a later result with the same request code is not taken for this
			// failed flow.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(HELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new BillingResult(HELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Ends the purchase flow started for requestCode. Returns false for a result that is not
	 * the flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false so the caller can handle other results itself; once a result has matched,
		// a duplicate also returns false.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Null data in purchase result."), null);
			return true;
		}
		// If the intent has no extras, getResponseCode gives -1002, so a RESULT_OK result reports
		// "Problem purchasing item." with -1002.
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

		// Examples: RESULT_OK with code 0 is parsed and verified; RESULT_OK with code 7 is
		// reported as 7; RESULT_CANCELED gives -1005 whatever the code says.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			logDebug("Purchase data: " + purchaseData);
			if (purchaseData == null || dataSignature == null) {
				listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE,
						"Purchase data or signature missing."), null);
				return true;
			}
			Purchase purchase;
			try {
				// Parsing before verification lets a failed check name the sku and hand the
				// purchase to the listener.
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
			} catch (JSONException e) {
				listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Failed to parse purchase data."),
						null);
				return true;
			}
			if (!verifyPurchase(purchaseData, dataSignature)) {
				listener.onPurchaseFinished(new BillingResult(HELPER_VERIFICATION_FAILED,
						"Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new BillingResult(HELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Reads the owned items and the details of the owned skus on a worker thread; the listener
	 * hears the result on the calling thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the listener runs there.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result;
				ResourceRegistry inventory = new ResourceRegistry();
				// setupDone is read on the worker thread, so a dispose that runs at the same time
				// may or may not be seen.
				if (!setupDone) {
					result = notSetUp();
				} else {
					try {
						int response = queryPurchases(inventory);
						if (response == BILLING_RESPONSE_RESULT_OK) {
							response = querySkuDetails(inventory);
						}
						result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Inventory refresh successful." : "Error refreshing inventory.");
					} catch (RemoteException e) {
						result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
					} catch (JSONException e) {
						result = new BillingResult(HELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
					}
				}
				final BillingResult finalResult = result;
				// The inventory goes to the listener only on success; a partly filled registry
				// after a later failure is dropped.
				final ResourceRegistry finalInventory = result.isSuccess() ? inventory : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(finalResult, finalInventory);
					}
				});
			}
		}).start();
	}

	int queryPurchases(ResourceRegistry inventory) throws RemoteException, JSONException {
		boolean verificationFailed = false;
		String continueToken = null;
		// Pages through the owned items: each reply may hold a continuation token, and the loop
		// ends when the token is null or empty.
		do {
			Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
					continueToken);
			int response = getResponseCode(ownedItems);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (purchaseDataList == null || signatureList == null) {
				return HELPER_BAD_RESPONSE;
			}
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				String purchaseData = purchaseDataList.get(i);
				String signature = signatureList.get(i);
				// A purchase that fails the check is left out, but the other pages are still read;
				// the method then returns -1003, so queryInventoryAsync drops the whole inventory.
				if (verifyPurchase(purchaseData, signature)) {
					inventory.addRecord(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
				} else {
					logDebug("Purchase signature verification FAILED: " + purchaseData);
					verificationFailed = true;
				}
			}
			continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continueToken));
		return verificationFailed ? HELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
	}

	/** Details of the owned skus, asked in batches of at most 20. */
	int querySkuDetails(ResourceRegistry inventory) throws RemoteException, JSONException {
		List<String> skus = inventory.getRecordIdsByGroup(ITEM_TYPE_INAPP);
		// Example: with 45 skus, the batches are 0–19, 20–39 and 40–44, since Math.min caps the
		// last end at 45; subList is copied because putStringArrayList needs an ArrayList.
		for (int start = 0; start < skus.size(); start += 20) {
			ArrayList<String> batch = new ArrayList<String>(skus.subList(start, Math.min(start + 20, skus.size())));
			Bundle query = new Bundle();
			query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, batch);
			Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = getResponseCode(skuDetails);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> details = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
			if (details == null) {
				return HELPER_BAD_RESPONSE;
			}
			for (String json : details) {
				inventory.addEntry(new SkuDetails(json));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Consumes the purchase on a worker thread, so it can be bought again; the listener hears the
	 * result on the calling thread.
	 */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result;
				if (!setupDone) {
					result = notSetUp();
				} else if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
					result = new BillingResult(HELPER_BAD_RESPONSE, "No purchase token to consume.");
				} else {
					try {
						// consumePurchase returns its code directly, not in a bundle.
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
						result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
					} catch (RemoteException e) {
						result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
					}
				}
				final BillingResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/** A missing code means OK; the service may send it as an int or a long. No bundle is a bad response. */
	static int getResponseCode(Bundle b) {
		if (b == null) {
			return HELPER_BAD_RESPONSE;
		}
		// Reads the value as an Object so that both Integer and Long can be accepted; any other
		// type counts as a bad response.
		Object o = b.get(RESPONSE_CODE);
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		}
		return HELPER_BAD_RESPONSE;
	}

	/** True if signature is the SHA1withRSA signature of signedData by the app's public key. */
	boolean verifyPurchase(String signedData, String signature) {
		// An empty value, key or signature returns false without building a key.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded and parsed again on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// Signs the UTF-8 bytes of the data as received; any exception, such as bad Base64 or
			// a bad key, is logged and gives false.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed: " + e);
			return false;
		}
	}
}
