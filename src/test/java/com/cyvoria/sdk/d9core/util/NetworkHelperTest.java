/*
 * Exercises NetworkHelper's httpPost and httpGet against a local JDK HttpServer. The helpers must
 * send the given headers and body, copy the response body into the caller's stream and return the
 * HTTP status. A request that cannot connect must return -1 instead of throwing.
 */
package com.cyvoria.sdk.d9core.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

	private HttpServer server;
	private String url;

	/** Answers 201 with the method, the X-Game header and the request body. */
	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back below for the URL, so runs never
		// clash over a fixed port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", exchange -> {
			// getFirst gives null for a missing header, and concatenation writes that as the text
			// null, hence "GET null " for a GET sent without headers or body.
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// 201 rather than 200 shows the helpers return the real status, not a fixed success
			// value.
			exchange.sendResponseHeaders(201, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/echo";
		// Done in setUp so it always precedes the first request a test sends.
		NetworkHelper.initConnectivityOnce(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void postAndGetReturnTheStatusAndWriteTheBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = NetworkHelper.httpPost(url, Collections.singletonMap("X-Game", "elfol"),
				"payload".getBytes(StandardCharsets.UTF_8), out);
		assertEquals(201, status);
		assertEquals("POST elfol payload", out.toString());

		out.reset();
		// null headers are accepted, so no X-Game header goes out, and the echoed body part is
		// empty.
		assertEquals(201, NetworkHelper.httpGet(url, null, out));
		assertEquals("GET null ", out.toString());
	}

	@Test
	public void aFailedRequestReturnsMinusOne() {
		// Stopped before the request, so the connection fails and the helper has to report it as
		// -1.
		server.stop(0);
		assertEquals(-1, NetworkHelper.httpGet(url, null, new ByteArrayOutputStream()));
	}
}
