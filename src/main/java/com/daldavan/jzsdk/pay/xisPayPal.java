/*
 * Integrates PayPal payments with a local retry store. PayInit builds a PayPalConfiguration from
 * JSON, starts PayPalService, opens the pending-order store and resends whatever it holds. Pay
 * checks the purchase fields and launches PaymentActivity. onActivityResult records the returned
 * payment id with the appid, then reports it to the pay server through SendToServer, which deletes
 * the row only after a 200 reply. PayInit must run before Pay, since Pay reuses its config, and
 * the appid saved by the latest Pay is the one attached to the next result.
 */
package com.daldavan.jzsdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.daldavan.jzsdk.MainActivity;
import com.daldavan.jzsdk.util.ITaskDelegate;
import com.daldavan.jzsdk.util.PaypalDBManager;
import com.daldavan.jzsdk.util.PaypalOrderListEntity;
import com.daldavan.jzsdk.util.xisHelper;
import com.daldavan.jzsdk.util.xisUnityParams;
import com.daldavan.jzsdk.xisSdk;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class xisPayPal implements xisPayInterface {

	private static String TAG = "xis paypal";
	
	/**
	 * Pending-order store; stays null until PayInit passes its checks, and each use tests for
	 * null.
	 */
	private PaypalDBManager db = null;
	/**
	 * Ends with "?" so SendToServer can append the query parameters directly.
	 */
	private String paypath = "/paycheck/paypal/1.0.0?";
	/**
	 * Set by each Pay call and read by onActivityResult to tag the order; empty until Pay runs.
	 */
	private String appid="";
	
	@Override
	public void onDestory() {
		// Stops the service that PayInit started.
		MainActivity.Instance().stopService(new Intent(MainActivity.Instance(), PayPalService.class));
	}

	private PayPalConfiguration config;

	/**
	 * Passed to startActivityForResult and matched in onActivityResult to pick out this flow's
	 * results.
	 */
	private static final int REQUEST_CODE_PAYMENT = 13721;

	
	/**
	 * Returns false without starting anything if the JSON cannot be parsed or lacks paypal_appid,
	 * though config has already been replaced by a fresh object. Sandbox is chosen only when
	 * paypal_debug is exactly "1"; a value such as "true" keeps production.
	 */
	public boolean PayInit(String jsoninit) {

		config = new PayPalConfiguration();

		xisUnityParams unity_params = xisUnityParams.parse(jsoninit, "couldn't parse init params: " + jsoninit);
		if (unity_params == null) {
			Log.e("xis paypal", "unity_params is null");
			return false;
		}

		config.environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION);

		if (unity_params.has("paypal_debug") && unity_params.getString("paypal_debug").equals("1")) {
			config.environment(PayPalConfiguration.ENVIRONMENT_SANDBOX);	
			Log.i("xis paypal", "debug");
		} 
		
		config.merchantName("xis Merchant");
		if (!unity_params.has("paypal_appid")) {
			Log.e("xis paypal", "don't have paypal_appid");
			return false;
		}

		config.clientId(unity_params.getString("paypal_appid"));

		config.merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"));
		config.merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
		
	
		Intent intent = new Intent(MainActivity.Instance(), PayPalService.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

		// Posted to the UI thread, so the service may start only after PayInit has returned and
		// reSend has begun.
		MainActivity.Instance().runOnUiThread(new Runnable() {
			public void run() {
				MainActivity.Instance().startService(intent);
			}
		});
		
		// open the pending order store and resend unconfirmed orders
		db = new PaypalDBManager(MainActivity.Instance().getApplicationContext());
		// Runs as soon as the store opens, so orders saved in an earlier session are reported
		// again.
		reSend();
		
		return true;
	}

	/**
	 * Builds base pay URL + path + "appid=…&orderid=…" without URL-encoding either value and sends
	 * it through xisHelper.Get. The callback runs on that task's worker thread. On 200 it deletes
	 * the row whose orderid equals the response body, so a row clears only if the server echoes
	 * the id. Any other status, including 0 for network errors, only logs, and the row is retried
	 * on the next PayInit.
	 */
	public void SendToServer(String appid,String orderid)
	{
		String sendurl  = xisSdk.Instance().getBasePayUrl() + paypath;
		sendurl += "appid="+appid;
		sendurl += "&orderid=" + orderid;
		Log.i("xis paypal", sendurl);
		xisHelper.Instance().Get(sendurl, new ITaskDelegate() {
			public void taskCompletionResult(int statuscode, String context) {
				if (statuscode != 200) {
					Log.e("xis url", context);
				} else {
					if (db != null)db.Delete(context);
				}
			}
		});
	}
	
	protected void displayResultText(String result) {
		Log.i("xis paypal", result);
	}

	@Override
	public boolean Pay(String jsoninit) {
		xisUnityParams unity_params = xisUnityParams.parse(jsoninit, "couldn't parse init params: " + jsoninit);
		if (unity_params != null) {
			List<String> required = new ArrayList<String>();
			required.add("appid");
			required.add("appkey");
			required.add("userid");
			required.add("zoneid");
			required.add("currency");
			required.add("payurl");
			required.add("info");
			required.add("price");
			required.add("description");

			for (String each : required) {
				if (!unity_params.has(each)) {
					Log.e("xis payapl", "don't have params " + each);
					return false;
				}
			}

			PayPalPayment thingToBuy = new PayPalPayment(BigDecimal.valueOf(unity_params.getDouble("price")), unity_params.getString("currency"),
					unity_params.getString("description"), PayPalPayment.PAYMENT_INTENT_SALE);

			thingToBuy.custom(unity_params.getString("info"));

			Intent intent = new Intent(MainActivity.Instance(), PaymentActivity.class);
			intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
			intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
			// Stored before launching so the result handler can tag the order; a second Pay before
			// the first result overwrites it.
			appid = unity_params.getString("appid");
			MainActivity.Instance().runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.Instance().startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			});
		} else {
			Log.e("xis paypal", "unity_params is null");
		}

		return false;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				if (confirm != null) {
					try {
						Log.i(TAG, confirm.toJSONObject().toString(4));
						Log.i(TAG, confirm.getPayment().toJSONObject().toString(4));

						Log.i(TAG, confirm.getProofOfPayment().toJSONObject().toString(4));
						Log.i(TAG, confirm.getProofOfPayment().getPaymentId());

						// The order is saved before the server call so that a failed request, or
						// an app exit, still leaves it for reSend. orderid is UNIQUE, so a
						// repeated payment id fails inside add and is only logged.
						if (db != null) {
							PaypalOrderListEntity entity = new PaypalOrderListEntity(); 
							entity.orderid = confirm.getProofOfPayment().getPaymentId();
							entity.info = appid;
							db.Add(entity);
						}
						
						SendToServer(appid, confirm.getProofOfPayment().getPaymentId());
						
					} catch (JSONException e) {
						Log.e(TAG, "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i(TAG, "The user canceled.");
			} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}

			return true;
		}

		return false;
	}
	
	/**
	 * Walks every stored row and calls SendToServer for each. The requests run asynchronously, so
	 * rows are deleted later by their callbacks. On an empty table moveToFirst fails, isAfterLast
	 * is true and the loop is skipped.
	 */
	public void reSend() {
		if (db != null) {
			Cursor cursor = db.QueryOrderList();
			if (cursor != null) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					SendToServer(cursor.getString(cursor.getColumnIndex("info"))
							, cursor.getString(cursor.getColumnIndex("orderid")));
					cursor.moveToNext();

				}
			}
		}

	}

}
