// Stand-in for PayPal's Android SDK: the payment id of a paid answer.
package com.paypal.android.sdk.payments;

import org.json.JSONException;
import org.json.JSONObject;

public class ProofOfPayment {
	private String paymentId;

	ProofOfPayment(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("id", paymentId);
	}
}
