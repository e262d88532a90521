/*
 * Tests three things in HttpManagerImpl: how it builds request URLs, which body a POST sends, and
 * how it handles a response that ends early. The URL test checks encoding and joining onto an
 * existing query. The POST test uses a GameServer route that replies with the request body. The
 * last test uses a raw socket that sends fewer body bytes than it declares.
 */
package com.linecorp.game.android.sdk.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerImplTest {
	@Test
	public void queryStringEncodesValuesAndJoinsAnExistingQuery() {
		// A LinkedHashMap keeps insertion order, so the order of the query string is fixed.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "b c&d");
		params.put("n", null);
		HttpManagerImpl http = new HttpManagerImpl();
		// "b c&d" is form-encoded as b+c%26d, and the null value gives an empty "n=". When a query
		// already exists, the params are added after it with & instead of a second ?.
		assertEquals("http://h/r?a=b+c%26d&n=", http.makeRequestURLString("http://h/r", params));
		assertEquals("http://h/r?x=1&a=b+c%26d&n=", http.makeRequestURLString("http://h/r?x=1", params));
	}

	@Test
	public void postSendsTheEntityInsteadOfTheParams() throws Exception {
		GameServer server = new GameServer().start();
		try {
			// Replies with the request body, so each response shows what the POST sent.
			server.route("/echo", request -> new GameServer.Reply(200, request.body));
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("a", "1 2");
			HttpReqParams req = new HttpReqParams();
			req.setParams(params);
			req.setEntity("{\"e\":1}");
			HttpManagerImpl http = new HttpManagerImpl();
			// A non-empty entity is sent as the body, and the params are not.
			assertEquals("{\"e\":1}\n", http.httpCallWithPOST(server.baseUrl(), "/echo", req).getResBody());
			req.setEntity("");
			// An empty entity falls back to the form-encoded params, so "1 2" becomes a=1+2.
			assertEquals("a=1+2\n", http.httpCallWithPOST(server.baseUrl(), "/echo", req).getResBody());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aBodyCutOffByTheServerFailsTheCall() throws Exception {
		// Port 0 takes any free port, and the socket listens only on loopback.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Thread peer = new Thread(() -> {
				try (Socket socket = server.accept()) {
					// Reads the request once, up to 8192 bytes, before replying.
					socket.getInputStream().read(new byte[8192]);
					OutputStream out = socket.getOutputStream();
					// Declares 100 body bytes but sends only 8, and the socket closes when the try
					// block ends, so the body stops short.
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"data\":".getBytes(StandardCharsets.UTF_8));
					out.flush();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			peer.start();
			// The cut-off body makes the GET return null. join then waits for the peer thread to
			// finish.
			assertNull(new HttpManagerImpl().httpCallWithGET("http://127.0.0.1:" + server.getLocalPort(), "/cut", new HttpReqParams()));
			peer.join();
		}
	}
}
