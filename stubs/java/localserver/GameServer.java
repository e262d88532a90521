/*
 * Stand-in for the game's remote servers (auth, guest login, present, push, ranking, billing):
 * one in-process HTTP server on 127.0.0.1. Each module's routes live in their own *Routes class;
 * answers are computed from the request and kept in memory.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	/** One request as a route sees it. */
	public static class Request {
		public String method;
		public String path;
		public Map<String, String> query = new LinkedHashMap<>();
		public Map<String, String> headers = new LinkedHashMap<>();
		public String body;

		/** A header by name, case-insensitively; null when absent. */
		public String header(String name) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				if (h.getKey().equalsIgnoreCase(name)) {
					return h.getValue();
				}
			}
			return null;
		}
	}

	/** One answer: an HTTP status and a body. */
	public static class Reply {
		public final int status;
		public final String body;

		public Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** Game tokens issued by the verify path, each with the MID it was issued to. */
	public final Map<String, String> gameTokens = new ConcurrentHashMap<>();

	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private HttpServer server;

	public GameServer() {
		AuthRoutes.register(this);
		PresentRoutes.register(this);
		PushRoutes.register(this);
		RankingRoutes.register(this);
		BillingRoutes.register(this);
	}

	/** Answers requests for this exact path (any method). */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public GameServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "127.0.0.1:port" */
	public String hostPort() {
		return "127.0.0.1:" + port();
	}

	/** "http://127.0.0.1:port" */
	public String baseUrl() {
		return "http://" + hostPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.path = exchange.getRequestURI().getPath();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					request.query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				}
			}
			for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
				request.headers.put(h.getKey(), h.getValue().get(0));
			}
			request.body = readAll(exchange.getRequestBody());
			Route route = routes.get(request.path);
			reply = route == null ? new Reply(404, "{\"statusCode\":404,\"statusMessage\":\"Not found.\"}") : route.handle(request);
		} catch (Exception e) {
			reply = new Reply(500, "{\"statusCode\":500,\"statusMessage\":\"" + e + "\"}");
		}
		byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}
}
