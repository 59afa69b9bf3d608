// Stand-in for PayPal's Android SDK: the payment that xisPayPal asks PaymentActivity to take.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalPayment implements Parcelable {
	public static final String PAYMENT_INTENT_SALE = "sale";

	private BigDecimal amount;
	private String currency;
	private String description;
	private String intent;
	private String custom;

	public PayPalPayment(BigDecimal amount, String currency, String description, String intent) {
		this.amount = amount;
		this.currency = currency;
		this.description = description;
		this.intent = intent;
	}

	public PayPalPayment custom(String custom) {
		this.custom = custom;
		return this;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("amount", amount.toPlainString()).put("currency_code", currency)
				.put("short_description", description).put("intent", intent).put("custom", custom);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No CREATOR here, unlike the SDK's class, so a parcel of this payment cannot be read back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(amount.toPlainString());
		dest.writeString(currency);
		dest.writeString(description);
		dest.writeString(intent);
		dest.writeString(custom);
	}
}
