package kr.co.dalraria.global.inapp.registry;

import org.json.JSONException;
import org.json.JSONObject;

/** The store's details of one product (an entry of DETAILS_LIST). */
public class SkuDetails {
	String sku;
	String priceMicros;
	String currency;
	String json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = jsonSkuDetails;
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		priceMicros = o.optString("price_amount_micros");
		currency = o.optString("price_currency_code");
	}

	public String getSku() {
		return sku;
	}

	/** The price in millionths of the currency unit, as the store wrote it. */
	public String getPriceMicros() {
		return priceMicros;
	}

	public String getCurrency() {
		return currency;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
