// Stand-in for PayPal's Android SDK: holds the configuration that xisPayPal sets.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PayPalConfiguration implements Parcelable {
	public static final String ENVIRONMENT_PRODUCTION = "live";
	public static final String ENVIRONMENT_SANDBOX = "sandbox";

	private String environment;
	private String clientId;
	private String merchantName;
	private Uri privacyPolicy;
	private Uri userAgreement;

	public PayPalConfiguration environment(String environment) {
		this.environment = environment;
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	public PayPalConfiguration merchantName(String merchantName) {
		this.merchantName = merchantName;
		return this;
	}

	public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
		privacyPolicy = uri;
		return this;
	}

	public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
		userAgreement = uri;
		return this;
	}

	@Override
	public String toString() {
		return "PayPalConfiguration[environment=" + environment + ", clientId=" + clientId + ", merchantName=" + merchantName
				+ ", privacyPolicy=" + privacyPolicy + ", userAgreement=" + userAgreement + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the text form and declares no CREATOR, so unlike the SDK's Parcelable
		// configuration this cannot be read back from a parcel.
		dest.writeString(toString());
	}
}
