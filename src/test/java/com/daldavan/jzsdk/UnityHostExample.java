/*
 * Runnable walk-through that plays the Android host and the game's scripts, calling PayInit and
 * Pay on the paypal channel with JSON taken from the init and pay system properties and printing
 * each step. The started PaymentActivity is actually run, and whatever it answers is handed back
 * to MainActivity before the activity is destroyed, showing whether PayPalService gets stopped.
 */
package com.daldavan.jzsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Android host and the game's Unity scripts.
 * mvn -q test -Dtest=UnityHostExample -Dinit='{...}' -Dpay='{...}'
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Sends Android Log output, such as the params parse error, to the console.
		ShadowLog.stream = System.out;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

		System.out.println("PayInit: " + xisSdk.Instance().PayInit("paypal", System.getProperty("init")));
		Intent service = app.getNextStartedService();
		// No service is started when PayInit refuses the params, so each step is guarded against
		// null.
		if (service != null) {
			System.out.println("service started: " + service.getComponent().getClassName() + " "
					+ service.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION));
		}

		System.out.println("Pay: " + xisSdk.Instance().Pay("paypal", System.getProperty("pay")));
		ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
		if (started != null) {
			PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
			System.out.println("activity started: " + started.intent.getComponent().getClassName() + " for result "
					+ started.requestCode + " " + payment.toJSONObject());
			// Running PaymentActivity itself yields the answer it sets, rather than a made-up one.
			ShadowActivity answer = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
			System.out.println("activity answered: " + answer.getResultCode());
			shadowOf(main.get()).receiveResult(started.intent, answer.getResultCode(), answer.getResultIntent());
		}

		main.pause().stop().destroy();
		service = app.getNextStoppedService();
		System.out.println("service stopped: " + (service == null ? null : service.getComponent().getClassName()));
	}
}
