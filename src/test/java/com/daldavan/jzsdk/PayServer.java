package com.daldavan.jzsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The game's pay server for the tests, on 127.0.0.1: keeps each request as "METHOD uri body" and answers status and body. */
public class PayServer {
	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	public int status = 200;
	public String body = "";
	private final HttpServer server;

	public PayServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Recorded before answering, so a request is queued by the time its callback runs.
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + in);
		// status and body are read on each request, so a test may change them between calls.
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		// An empty body gives length 0, which HttpServer takes as chunked; closing then ends it
		// with no bytes.
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String next() throws InterruptedException {
		return requests.poll(10, TimeUnit.SECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	/** waits for the AsyncTasks started so far, then runs what they posted to the main thread */
	public static void drain() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		// AsyncTask.execute uses this serial executor, so this empty task finishes only after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
		// Robolectric holds posted callbacks until the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
