package kr.co.dalraria.global.inapp.registry;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the billing service reports it (INAPP_PURCHASE_DATA), kept with its signature. */
public class Purchase {
	String itemType;
	String sku;
	String token;
	String originalJson;
	String signature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(originalJson);
		sku = o.optString("productId");
		token = o.optString("token", o.optString("purchaseToken"));
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	/** The prefix holds no '{', so the purchase JSON stays whole from the first '{' on. */
	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalJson;
	}
}
