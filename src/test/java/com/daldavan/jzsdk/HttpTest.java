/*
 * Robolectric tests of the HTTP helpers against a local PayServer whose status and body each test
 * sets: requestuuid's signed order request, xisHelper.Get, and PostUrlContentTask with a raw
 * entity or form params. Each callback result is queued as "status content" so the test thread can
 * wait for it.
 */
package com.daldavan.jzsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.daldavan.jzsdk.util.ITaskDelegate;
import com.daldavan.jzsdk.util.PostInfo;
import com.daldavan.jzsdk.util.PostUrlContentTask;
import com.daldavan.jzsdk.util.xisHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private PayServer server;
	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
	private final ITaskDelegate callback = (status, content) -> results.add(status + " " + content);

	@Before
	public void setUp() throws Exception {
		server = new PayServer();
		// Points the SDK's base pay URL at this test's server; requestuuid's order request lands
		// there, as the /paycheck/order check shows.
		xisSdk.Instance().basepayurl = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String result() throws InterruptedException {
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void requestuuidSendsASignedOrderRequest() throws Exception {
		server.body = "uuid-7";
		// With a null key the call refuses and sends nothing; the later poll expecting no second
		// request relies on that.
		assertFalse(xisHelper.Instance().requestuuid("1001", null, "gem_pack_10", "/shop/", callback));
		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched, and restored in finally, to show the time parameter is
		// Unix seconds rather than local clock time.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertTrue(xisHelper.Instance().requestuuid("1001", "k3y", "gem_pack_10", "/shop/", "x 1&y=2", callback));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("200 uuid-7", result());

		String request = server.next();
		assertNull(server.requests.poll());
		Uri uri = Uri.parse(server.url() + request.split(" ")[1]);
		assertEquals("/paycheck/order", uri.getPath());
		// info is the prefix joined to the item and percent-encoded, so each slash becomes %2F.
		assertTrue(request.contains("info=%2Fshop%2Fgem_pack_10&"));
		String time = uri.getQueryParameter("time");
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) < 60);
		// The check is the SHA-1 hex of appid, prefix plus item, ext, time and key joined with no
		// separator, e.g. 1001, /shop/gem_pack_10, x 1&y=2, time, k3y.
		byte[] check = MessageDigest.getInstance("SHA-1").digest(("1001/shop/gem_pack_10x 1&y=2" + time + "k3y").getBytes(StandardCharsets.UTF_8));
		assertEquals(HexFormat.of().formatHex(check), uri.getQueryParameter("check"));
		assertEquals("1001", uri.getQueryParameter("appid"));
		assertEquals("x 1&y=2", uri.getQueryParameter("ext"));
	}

	@Test
	public void getHandsStatusAndBodyToTheCallback() throws Exception {
		assertFalse(xisHelper.Instance().Get(null, callback));
		server.status = 404;
		server.body = "no such order";
		assertTrue(xisHelper.Instance().Get(server.url() + "/paycheck/x?a=1", callback));
		assertEquals("404 no such order", result());
		assertEquals("GET /paycheck/x?a=1 ", server.next());
		String url = server.url();
		// Stopping the server makes the next GET fail to connect, which still reaches the
		// callback, with status 0.
		server.stop();
		assertTrue(xisHelper.Instance().Get(url + "/paycheck/x?a=1", callback));
		assertTrue(result().startsWith("0 "));
	}

	@Test
	public void postSendsTheEntityAndCallsBackAfterThePost() throws Exception {
		server.body = "ok";
		new PostUrlContentTask(callback).execute(new PostInfo(new StringEntity("{\"a\":1}"), server.url() + "/post"));
		// The task runs on AsyncTask's executor and its callback reaches the main looper; drain
		// waits for both, so results.poll needs no timeout.
		PayServer.drain();
		assertEquals("POST /post {\"a\":1}", server.next());
		assertEquals("200 ok", results.poll());
	}

	@Test
	public void postSendsFormParamsAndNoBodyUnless200() throws Exception {
		server.status = 500;
		server.body = "failed";
		List<NameValuePair> params = List.of(new BasicNameValuePair("appid", "1001"), new BasicNameValuePair("info", "a b"));
		new PostUrlContentTask(callback).execute(new PostInfo(params, server.url()));
		PayServer.drain();
		assertEquals("POST / appid=1001&info=a+b", server.next());
		// A non-200 status reaches the callback with empty content even though the server sent a
		// body.
		assertEquals("500 ", results.poll());
	}
}
