/*
 * Robolectric tests of the PayPal channel driven through xisSdk as the game would: PayInit
 * starting PayPalService with a sandbox or live configuration, Pay starting PaymentActivity for
 * result, and PaymentActivity's answer handed back through MainActivity. A paid answer is checked
 * with the pay server at /paycheck/paypal/1.0.0; the local order store keeps it until the server
 * confirms it, and PayInit resends what it still holds.
 */
package com.daldavan.jzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldavan.jzsdk.util.PaypalDBManager;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PayPalTest {
	private PayServer server;
	private ActivityController<MainActivity> main;
	private ShadowApplication app;

	@Before
	public void setUp() throws Exception {
		server = new PayServer();
		// Built before each test so the channel has a live MainActivity that starts
		// PaymentActivity and receives its result.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String init(String more) {
		// Every params string carries payurl, so each PayInit and Pay also points xisSdk at this
		// test's server.
		return "{\"paypal_appid\":\"AXa1\",\"payurl\":\"" + server.url() + "\"" + more + "}";
	}

	private String pay() {
		return "{\"appid\":\"1001\",\"appkey\":\"k\",\"userid\":\"u7\",\"zoneid\":\"1\",\"currency\":\"USD\",\"info\":\"gem_pack_10\","
				+ "\"price\":\"4.99\",\"description\":\"10 gems\",\"payurl\":\"" + server.url() + "\"}";
	}

	private String config() {
		Intent service = app.getNextStartedService();
		assertEquals(PayPalService.class.getName(), service.getComponent().getClassName());
		return service.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION).toString();
	}

	private int orders() {
		// Counts rows in the local order list; 0 means nothing is left to resend.
		return new PaypalDBManager(RuntimeEnvironment.getApplication()).QueryOrderList().getCount();
	}

	// pays through PayPal and hands MainActivity PaymentActivity's answer: paid with paymentId, or canceled without one
	private void answer(String paymentId) {
		assertTrue(xisSdk.Instance().PayInit("paypal", init("")));
		xisSdk.Instance().Pay("paypal", pay());
		ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
		if (paymentId == null) {
			// A canceled answer carries no result intent.
			shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			return;
		}
		PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
		// The confirmation wraps the same payment that was sent, plus the given payment id.
		shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(payment, paymentId)));
	}

	@Test
	public void payInitStartsPayPalServiceWithItsEnvironment() {
		assertTrue(xisSdk.Instance().PayInit("paypal", init(",\"paypal_debug\":\"1\"")));
		assertTrue(config().contains("environment=sandbox, clientId=AXa1"));
		assertTrue(xisSdk.Instance().PayInit("paypal", init(",\"paypal_debug\":\"0\"")));
		assertTrue(config().contains("environment=live"));
	}

	@Test
	public void payInitRefusesBadParamsAndUnknownChannels() {
		assertFalse(xisSdk.Instance().PayInit("paypal", "not json"));
		// Valid JSON lacking paypal_appid is refused too.
		assertFalse(xisSdk.Instance().PayInit("paypal", "{\"paypal_debug\":\"1\"}"));
		// The unipay channel refuses PayInit even with valid PayPal params, and an unknown name
		// gives false from xisSdk itself.
		assertFalse(xisSdk.Instance().PayInit("unipay", init("")));
		assertFalse(xisSdk.Instance().PayInit("nosuch", init("")));
		assertNull(app.getNextStartedService());
	}

	@Test
	public void payStartsPaymentActivityWithThePayment() throws Exception {
		// Without a description the payment activity is not started at all.
		xisSdk.Instance().Pay("paypal", pay().replace("\"description\":\"10 gems\",", ""));
		assertNull(shadowOf(main.get()).getNextStartedActivityForResult());

		xisSdk.Instance().Pay("paypal", pay());
		ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(13721, started.requestCode);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
		// price becomes amount, info becomes custom and description the short description, with
		// intent sale.
		assertEquals("{\"amount\":\"4.99\",\"currency_code\":\"USD\",\"short_description\":\"10 gems\",\"intent\":\"sale\",\"custom\":\"gem_pack_10\"}",
				payment.toJSONObject().toString());
	}

	@Test
	public void paidResultIsConfirmedAndLeavesTheStore() throws Exception {
		answer(null);
		PayServer.drain();
		// A canceled payment sends nothing to the server and stores no order.
		assertNull(server.requests.poll());
		assertEquals(0, orders());

		server.body = "PAY-1";
		answer("PAY-1");
		// The paid answer is checked at once with a GET carrying appid and the payment id as
		// orderid.
		assertEquals("GET /paycheck/paypal/1.0.0?appid=1001&orderid=PAY-1 ", server.next());
		PayServer.drain();
		assertEquals(0, orders());
	}

	@Test
	public void unconfirmedOrderIsKeptAndResentAtPayInit() throws Exception {
		server.status = 500;
		// A 500 from the check leaves the order stored.
		answer("PAY-2");
		assertEquals("GET /paycheck/paypal/1.0.0?appid=1001&orderid=PAY-2 ", server.next());
		PayServer.drain();
		assertEquals(1, orders());

		server.status = 200;
		server.body = "PAY-2";
		// The next PayInit resends the stored order, and the confirming 200 removes it.
		assertTrue(xisSdk.Instance().PayInit("paypal", init("")));
		assertEquals("GET /paycheck/paypal/1.0.0?appid=1001&orderid=PAY-2 ", server.next());
		PayServer.drain();
		assertEquals(0, orders());
	}

	@Test
	public void destroyingMainActivityStopsPayPalService() {
		assertTrue(xisSdk.Instance().PayInit("paypal", init("")));
		// Destroying MainActivity reaches xisSdk.onDestory, which stops the PayPal service.
		main.pause().stop().destroy();
		assertEquals(PayPalService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}
}
