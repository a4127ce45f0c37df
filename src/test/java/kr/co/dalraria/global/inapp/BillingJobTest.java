/*
 * Checks in-app billing from the engine's commands down to the billing service binder. With no
 * service bound, setup reports billing unavailable, and no inventory, purchase or consume callback
 * reaches the engine. With FakeBillingService registered under the helper's bind action, an
 * inventory check reports an owned purchase. A purchase completed through onActivityResult then
 * comes back signed and is consumed, and each step shows up as a recorded native call. The service
 * signs purchase data with a fresh RSA private key, and the helper is given the matching Base64
 * public key, so its signature checks pass for the service's data.
 */
package kr.co.dalraria.global.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.inapp.registry.BillingHelper;
import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.SetupFinishedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubengine.Host;
import stubengine.ShadowFeverNative;

@RunWith(RobolectricTestRunner.class)
public class BillingJobTest {
	/**
	 * These are the callback names meaning an item was found, bought or consumed; the no-service
	 * test asserts that none of them was recorded.
	 */
	private static final String[] BOUGHT = {"navtiveInvenPurchase", "navtiveConsumePurchase", "navtivesetConsumeFinished",
			"navtivesetConsumeBackEndFinished"};

	@Before
	public void setUp() {
		// Each test reads the call log starting from empty.
		ShadowFeverNative.clear();
	}

	/**
	 * Builds a purchase with purchaseState 0, where orderId follows the sku (sku 41008 gives
	 * order-41008). The purchaseToken is what consumePurchase later receives.
	 */
	private static String purchaseJson(String sku, String token) {
		return "{\"orderId\":\"order-" + sku + "\",\"packageName\":\"kr.co.dalraria.global.everytown\",\"productId\":\"" + sku
				+ "\",\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"payload\",\"purchaseToken\":\"" + token + "\"}";
	}


	@Test
	public void withoutBillingServiceNothingIsBought() throws Exception {
		Host.launch();
		final int[] response = {0};
		// The assertion right after this call expects the listener to have run already, without
		// the looper being idled.
		new BillingHelper(RuntimeEnvironment.getApplication(), "key").startSetup(new SetupFinishedListener() {
			public void onSetupFinished(BillingResult result) {
				response[0] = result.getResponse();
			}
		});
		assertEquals(BillingHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, response[0]);

		String json = purchaseJson("41008", "token-1");
		// Every billing entry point is tried without a service, and none may produce a bought or
		// consumed callback.
		feverNative.feverCallbackSSSS("inapp_purchase", "41008", "key", "payload");
		feverNative.feverCallback(feverNative.HANDLER_CHECKINVENTORY, 1, "key", "");
		feverNative.feverCallback(feverNative.HANDLER_PURCHASE, 2, json, "");
		feverNative.feverCallback(feverNative.HANDLER_BILLSUCCESS_BACKEND, 3, json, "");
		// Ten rounds of idling plus a 50 ms sleep give any background work time to post results
		// before the log is checked.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		for (String call : ShadowFeverNative.calls()) {
			for (String bought : BOUGHT) {
				// The failure message is the offending call. Appending "(" makes each name match
				// exactly rather than as a prefix of a longer name.
				assertFalse(call, call.startsWith(bought + "("));
			}
		}
	}

	@Test
	public void fakeBillingServiceInventoryPurchaseAndConsumeReachEngine() throws Exception {
		// A 1024-bit RSA pair is generated. Its public half, X.509-encoded and Base64 without line
		// breaks, is the key the helper verifies signatures with.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		FakeBillingService service = new FakeBillingService(keys.getPrivate());
		String owned = purchaseJson("41008", "token-1");
		// The already-owned, unconsumed purchase is what getPurchases will list.
		service.owned.add(owned);

		Application app = RuntimeEnvironment.getApplication();
		// This makes the bind intent resolve to a service in the package manager, and binding to
		// that intent connect to the in-process binder.
		Intent bind = new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.BIND_PACKAGE);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = BillingHelper.BIND_PACKAGE;
		info.serviceInfo.name = "FakeBillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(BillingHelper.BIND_PACKAGE, "FakeBillingService"), service);
		everytown activity = Host.launch();

		// the inventory check reports the owned, unconsumed purchase
		feverNative.feverCallback(feverNative.HANDLER_CHECKINVENTORY, 1, key, "");
		Host.awaitCall("navtiveInvenPurchase", owned);

		// a purchase: the store's screen answers with a signed purchase
		String bought = purchaseJson("41009", "token-9");
		feverNative.feverCallbackSSSS("inapp_purchase", "41009", key, "payload-9");
		// Idling lets the purchase request reach getBuyIntent, which records the requested sku.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("41009", service.buySku);
		service.owned.add(bought);
		// This is the result a store screen returns: response 0, the purchase data and its
		// signature under the service's key.
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", bought)
				.putExtra("INAPP_DATA_SIGNATURE", service.sign(bought));
		// The result is delivered with request code 10001, and the consume callback that follows
		// shows that the helper accepted it.
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, result);
		Host.awaitCall("navtiveConsumePurchase", bought);

		// the engine consumes it
		feverNative.feverCallback(feverNative.HANDLER_PURCHASE, 2, bought, "");
		Host.awaitCall("navtivesetConsumeFinished", bought);
		// consumePurchase received the token taken from the purchase JSON.
		assertTrue(service.consumed.contains("token-9"));
	}

	/** The Play billing service as a test plays it: answers the helper's transactions from memory. */
	static class FakeBillingService extends Binder {
		/**
		 * Signs purchase data; it is the private half of the key handed to the helper.
		 */
		final PrivateKey key;
		/**
		 * Purchase JSON strings that getPurchases returns; the test adds to this list as items are
		 * bought.
		 */
		final ArrayList<String> owned = new ArrayList<String>();
		/**
		 * Tokens passed to consumePurchase, in call order.
		 */
		final ArrayList<String> consumed = new ArrayList<String>();
		/**
		 * The sku from the most recent getBuyIntent call; it stays null until that call happens.
		 */
		String buySku;

		FakeBillingService(PrivateKey key) {
			this.key = key;
		}

		/**
		 * Signs with SHA1withRSA over the UTF-8 bytes and returns Base64 without line wrapping;
		 * checked exceptions are rethrown unchecked.
		 */
		String sign(String data) {
			try {
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(key);
				signature.update(data.getBytes("UTF-8"));
				return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			data.enforceInterface(IInAppBillingService.DESCRIPTOR);
			// The API version and package name are read and ignored so that the cursor reaches the
			// call's own arguments.
			data.readInt();
			data.readString();
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			reply.writeNoException();
			switch (code) {
			case IInAppBillingService.TRANSACTION_isBillingSupported:
				// 0 is the OK response, so setup sees billing as supported.
				reply.writeInt(0);
				return true;
			case IInAppBillingService.TRANSACTION_consumePurchase:
				String token = data.readString();
				consumed.add(token);
				reply.writeInt(0);
				return true;
			case IInAppBillingService.TRANSACTION_getSkuDetails:
				// The item type is skipped, and the int is the proxy's non-null marker that
				// precedes the SKU Bundle.
				data.readString();
				data.readInt();
				Bundle query = Bundle.CREATOR.createFromParcel(data);
				ArrayList<String> details = new ArrayList<String>();
				for (String sku : query.getStringArrayList("ITEM_ID_LIST")) {
					// Every requested SKU is priced at 4990000 micros in USD, which is 4.99.
					details.add("{\"productId\":\"" + sku + "\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}");
				}
				answer.putStringArrayList("DETAILS_LIST", details);
				break;
			case IInAppBillingService.TRANSACTION_getBuyIntent:
				buySku = data.readString();
				// An empty immutable PendingIntent is enough here, because the test delivers the
				// purchase screen's result itself.
				answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
						new Intent(), PendingIntent.FLAG_IMMUTABLE));
				break;
			case IInAppBillingService.TRANSACTION_getPurchases:
				ArrayList<String> signatures = new ArrayList<String>();
				ArrayList<String> items = new ArrayList<String>();
				// Each owned purchase is listed with a fresh signature. The regex keeps only the
				// productId, so purchaseJson("41008", ...) yields 41008.
				for (String purchase : owned) {
					signatures.add(sign(purchase));
					items.add(purchase.replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
				}
				answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
				answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned));
				answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
				break;
			default:
				return false;
			}
			// The 1 marks a non-null Bundle, which the proxy reads before the bundle itself.
			reply.writeInt(1);
			answer.writeToParcel(reply, 0);
			return true;
		}
	}
}
