// Stand-in for PayPal's Android SDK: a paid answer; only a test's own call makes one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
	private PayPalPayment payment;
	private ProofOfPayment proof;

	public PaymentConfirmation(PayPalPayment payment, String paymentId) {
		this.payment = payment;
		this.proof = new ProofOfPayment(paymentId);
	}

	public PayPalPayment getPayment() {
		return payment;
	}

	public ProofOfPayment getProofOfPayment() {
		return proof;
	}

	/**
	 * Only response.id here; PayPal's confirmation JSON also has client, response_type and payment
	 * state.
	 */
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("response", proof.toJSONObject());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(proof.getPaymentId());
		payment.writeToParcel(dest, flags);
	}
}
