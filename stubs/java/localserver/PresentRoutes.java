/*
 * Part of the game-server stand-in (GameServer): the presents paths. A present sent to a user stays
 * pending for that user until accepted. Every path needs a game token the server issued
 * (server.gameTokens); others are refused with statusCode 401. The txid header is echoed.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.game.present.android.service.ServerCommunicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class PresentRoutes {
	private static final Gson gson = new Gson();

	private interface Job {
		/** The answer's data for the user; IllegalArgumentException for a bad request. */
		Object data(String mid, GameServer.Request request);
	}

	static void register(GameServer server) {
		// present id -> {id, contentId, from, to}, in the order sent; an accepted present is removed
		Map<String, Map<String, String>> pending = new LinkedHashMap<>();
		AtomicInteger lastId = new AtomicInteger();
		server.route(ServerCommunicator.PATH_SEND_PRESENT, r -> answer(server, r, (mid, request) -> {
			JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
			String contentId = text(body, "contentId");
			String to = text(body, "to");
			if (contentId.isEmpty() || to.isEmpty()) {
				throw new IllegalArgumentException("Invalid parameter.");
			}
			String id = "p" + lastId.incrementAndGet();
			Map<String, String> present = new LinkedHashMap<>();
			present.put("id", id);
			present.put("contentId", contentId);
			present.put("from", mid);
			present.put("to", to);
			pending.put(id, present);
			return id;
		}));
		server.route(ServerCommunicator.PATH_PENDING_COUNT, r -> answer(server, r, (mid, request) ->
				Map.of("count", pendingFor(pending, mid).size())));
		server.route(ServerCommunicator.PATH_PENDING_LIST, r -> answer(server, r, (mid, request) -> {
			List<Map<String, Object>> mine = pendingFor(pending, mid);
			int start = Math.min(Integer.parseInt(request.query.getOrDefault("start", "0")), mine.size());
			int count = Integer.parseInt(request.query.getOrDefault("count", String.valueOf(mine.size())));
			return Map.of("total", mine.size(), "presents", mine.subList(start, Math.min(mine.size(), start + count)));
		}));
		server.route(ServerCommunicator.PATH_PRESENT_META_DATA, r -> answer(server, r, (mid, request) -> {
			Map<String, String> present = pending.get(request.query.get("presentId"));
			if (present == null || !(mid.equals(present.get("to")) || mid.equals(present.get("from")))) {
				throw new IllegalArgumentException("No such present.");
			}
			return List.of(meta(present));
		}));
		server.route(ServerCommunicator.PATH_ACCEPT_PRESENT, r -> answer(server, r, (mid, request) -> {
			String id = text(JsonParser.parseString(request.body).getAsJsonObject(), "id");
			Map<String, String> present = pending.get(id);
			if (present == null || !mid.equals(present.get("to"))) {
				throw new IllegalArgumentException("No such present.");
			}
			pending.remove(id);
			return present.get("contentId");
		}));
	}

	private static synchronized GameServer.Reply answer(GameServer server, GameServer.Request request, Job job) {
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("txid", request.header("X-LGServer-RequestID"));
		String token = request.header("X-LGApp-GameToken");
		String mid = token == null ? null : server.gameTokens.get(token);
		if (mid == null) {
			res.put("statusCode", 401);
			res.put("statusMessage", "Invalid game token.");
		} else {
			try {
				res.put("data", job.data(mid, request));
				res.put("statusCode", 0);
				res.put("statusMessage", "OK");
			} catch (IllegalArgumentException e) {
				res.put("statusCode", 400);
				res.put("statusMessage", e.getMessage());
			}
		}
		return new GameServer.Reply(200, gson.toJson(res));
	}

	/** The metadata of the presents pending for mid, oldest first. */
	private static List<Map<String, Object>> pendingFor(Map<String, Map<String, String>> pending, String mid) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, String> present : pending.values()) {
			if (mid.equals(present.get("to"))) {
				mine.add(meta(present));
			}
		}
		return mine;
	}

	private static Map<String, Object> meta(Map<String, String> present) {
		return Map.of("id", present.get("id"), "meta", Map.of("contentId", present.get("contentId"), "from", present.get("from")));
	}

	private static String text(JsonObject body, String name) {
		return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
	}
}
