package kr.co.dalraria.global.inapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingHelper;
import kr.co.dalraria.global.inapp.registry.ConsumeFinishedListener;
import kr.co.dalraria.global.inapp.registry.PurchaseFinishedListener;
import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.inapp.registry.QueryInventoryFinishedListener;
import kr.co.dalraria.global.inapp.registry.SkuDetails;
import kr.co.dalraria.global.everytown.everytown;

import org.json.JSONException;

public class InappManager {
	private static boolean debugLogging = false;

	// Debug tag, for logging
	private static final String TAG = "InappManager";

	/**
	 * Lazily created singleton with no locking.
	 */
	public static InappManager getInstance() {
		if (instance == null) {
			instance = new InappManager();
		}
		return instance;
	}

	private static InappManager instance = null;

	BillingHelper billingHelper;
	/**
	 * Static, and set through init(). init() must run before purchase() or startSetup().
	 * purchase() casts it to Activity.
	 */
	static Context context;
	String developerPayload = null;

	SkuDetails skuDetails = null;
	public String currency = null;

	/**
	 * The order across SKUS_A, SKUS_B and SKUS_C sets priority. Inventory listeners scan A, then
	 * B, then C and stop at the first owned SKU.
	 */
	public static final String[] SKUS_A = {
			"41007",
			"41008",
			"41009",
			"41010",
			"41011",
			"41012",
			"41013",
			"41300",
			"42050",
			"42051",
			"42053",
			"42054",
	};
	public static final String[] SKUS_B = {
			"41201",
			"41202",
			"41203",
			"41204",
			};
	public static final String[] SKUS_C = {
			"41101", 
			"41102", 
			"41103",
			"41104", 
			"41105", 
			"41106"
	};
	

	// (arbitrary) request code for the purchase flow
	static final int PURCHASE_REQUEST_CODE = 10001;

	// Activity가 반환되는 곳
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored until a helper exists.
		if (billingHelper != null) billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	// 초기 iabContext String
	public void init(Context context, boolean debug) {
		this.context = context;
		debugLogging = debug;

	}

	// Listener that's called when we finish querying the items and subscriptions we own
	QueryInventoryFinishedListener initialInventoryListener = new InitialInventoryListener(this);

	// Callback for when a purchase is finished
	PurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);

	// Listener that's called when we finish querying the items and subscriptions we own
	QueryInventoryFinishedListener silentInventoryListener = new SilentInventoryListener(this);


	// purchase 시작
	public void purchase(String sku, final String inappKey, String developerPayload) {

		// Kept so GiftPurchaseFailTask can report which purchase failed. Each call overwrites it.
		this.developerPayload = developerPayload;

		// If there is no helper yet, one is created and the SKU and payload go to
		// PurchaseSetupListener instead of launching the flow here.
		if (billingHelper != null) {
			billingHelper.launchPurchaseFlow(((Activity) context), sku, PURCHASE_REQUEST_CODE, purchaseFinishedListener, developerPayload);
		}
		else {

			// create iapHelper

			Log.d(TAG, "inappKey" + inappKey);
			billingHelper = new BillingHelper(context, inappKey);
			// enable debug logging (for a production application, you should set this to false).
			billingHelper.enableDebugLogging(debugLogging);
			// Start setup. This is asynchronous and the specified listener will be called once setup completes.
			Log.d(TAG, "Starting setup.");
			billingHelper.startSetup(new PurchaseSetupListener(this, sku, developerPayload));


		}

	}

	/**
	 * Throws if the key still contains the placeholder text "CONSTRUCT_YOUR".
	 */
	public void startSetup(String inappKey) {
		// some sanity checks to see if the developer really put the public key in place
		if (inappKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		}
		// create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		billingHelper = new BillingHelper(context, inappKey);
		// enable debug logging (for a production application, you should set this to false).
		billingHelper.enableDebugLogging(debugLogging);
		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		billingHelper.startSetup(new SetupListener(this));
	}

	public void sendInvenPurchase(final String p) {

		// queueEvent runs the task on the GL render thread, where native calls are made.
		everytown.getGlSurfaceView().queueEvent(new InvenPurchaseTask(this, p));

	}

	public void consumePurchase(String p) {
		Log.d(TAG, "consumeGP");
		Purchase purchase = null;
		Log.d(TAG, "puchase : " + p);
		try {
			purchase = new Purchase("inapp", p, null);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		// The two consume methods differ only in the listener, and that listener decides which
		// native completion call is made.
		billingHelper.consumeAsync(purchase, inAppConsumeListener);
	}

	public void consumeBackEndPurchase(String p) {
		Log.d(TAG, "consumeBackEndGP");
		Purchase purchase = null;
		Log.d(TAG, "puchase : " + p);
		try {
			purchase = new Purchase("inapp", p, null);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		billingHelper.consumeAsync(purchase, backEndConsumeListener);
	}

	/**
	 * Clearing the helper makes the next purchase() build a new one and rerun setup.
	 */
	public void dispose() {
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	/**
	 * Drops any text before the first '{'. Example: "x{...}" becomes "{...}". The input must
	 * contain '{', because indexOf returns -1 and substring(-1) throws.
	 */
	public String extractJson(String purchase) {


		String info = null;

		// json이 0번째 자리에 있지 않을 경우
		Log.d(TAG, "purchase.indexOf : " + purchase.indexOf("{"));
		if (!(purchase.indexOf("{") == 0)) {
			int cut_index = purchase.indexOf("{");
			info = purchase.toString().substring(cut_index);
		} else info = purchase.toString();

		Log.d(TAG, "purchase.info : " + info);

		return info;
	}


	// Returns the price of the given SKU, or 0 for an unknown SKU
	public float getSkuPrice(String strSku){
		float check = 0;
		if (strSku.equals("41007") || strSku.equals("41101"))
		{
			check = (float) 0.99;
		}

		else if (strSku.equals("41008") || strSku.equals("41102") || strSku.equals("41203"))
		{
			check = 4.99f;
		}
		
		else if (strSku.equals("41201"))
		{
			check = 6.99f;
		}
		
		else if (strSku.equals("41009") || strSku.equals("41103") || strSku.equals("41204") || strSku.equals("41300"))
		{
			check = 9.99f;
		}
		

		else if (strSku.equals("41202"))
		{
			check = 13.99f;
		}
		
		else if (strSku.equals("41010") || strSku.equals("41104"))
		{
			check = 19.99f;
		}
		
		else if (strSku.equals("41011") || strSku.equals("41105"))
		{
			check = 49.99f;
		}
		
		else if (strSku.equals("41012") || strSku.equals("41106"))
		{
			check = 89.99f;
		}
		
		return check;
	}

	// Called when consumption is complete
	ConsumeFinishedListener inAppConsumeListener = new InAppConsumeListener(this);
	
	// Called when consumption is complete
	ConsumeFinishedListener backEndConsumeListener = new BackEndConsumeListener(this);
	
	/**
	 * Names are space-separated with a trailing space. With no accounts the result is "".
	 */
	public String getGoogleAccountNames()
	{
		StringBuilder sb = new StringBuilder();
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");

		for (Account account : accounts) {
			Log.d(TAG, "getGooglePlayAccount : name="+account.name+", type="+account.type);
			sb.append(account.name).append(" ");
		}
		return sb.toString();
	}
}
