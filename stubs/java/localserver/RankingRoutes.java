/*
 * Part of the game-server stand-in (GameServer): the ranking paths. Scores are kept per factor and
 * user (one period: the score sent is the best of the period and of all time; the client sends
 * only better ones), sorted with the highest first; there is no previous period. Every path needs
 * a game token the server issued (server.gameTokens); others are refused with statusCode 401.
 * The txid of the body is echoed.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.game.ranking.android.service.ServerCommunicater;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class RankingRoutes {
	/** How many minutes the client may keep sorted scores. */
	static final int CACHE_INTERVAL_MINUTES = 10;
	private static final Gson gson = new Gson();

	private interface Job {
		/** The answer's data for the user; may add other fields to res. */
		Object data(String mid, GameServer.Request request, JsonObject body, Map<String, Object> res);
	}

	static void register(GameServer server) {
		// factor -> MID -> {mid, factor, scoreBest, curScoreBest, prevScoreBest, lastUpdate}
		Map<Integer, Map<String, Map<String, Object>>> scores = new TreeMap<>();
		server.route(ServerCommunicater.PATH_RANKING_META_INFO, r -> answer(server, r, (mid, request, body, res) -> {
			res.put("cacheInterval", CACHE_INTERVAL_MINUTES);
			List<Object> data = new ArrayList<>();
			for (Map.Entry<Integer, Map<String, Map<String, Object>>> factor : scores.entrySet()) {
				data.add(Map.of("factor", factor.getKey(), "userCount", factor.getValue().size()));
			}
			return data;
		}));
		server.route(ServerCommunicater.PATH_GET_SCORE, r -> answer(server, r, (mid, request, body, res) -> {
			List<Object> data = new ArrayList<>();
			for (JsonElement param : body.getAsJsonArray("params")) {
				Map<String, Object> score = scores.getOrDefault(param.getAsJsonObject().get("factor").getAsInt(), Map.of()).get(mid);
				if (score != null) {
					data.add(score);
				}
			}
			return data;
		}));
		server.route(ServerCommunicater.PATH_SET_SCORE, r -> answer(server, r, (mid, request, body, res) -> {
			for (JsonElement param : body.getAsJsonArray("params")) {
				int factor = param.getAsJsonObject().get("factor").getAsInt();
				double value = param.getAsJsonObject().get("score").getAsDouble();
				Map<String, Object> score = new LinkedHashMap<>();
				score.put("mid", mid);
				score.put("factor", factor);
				score.put("scoreBest", value);
				score.put("curScoreBest", value);
				score.put("prevScoreBest", 0);
				score.put("lastUpdate", System.currentTimeMillis());
				scores.computeIfAbsent(factor, f -> new LinkedHashMap<>()).put(mid, score);
			}
			return null;
		}));
		server.route(ServerCommunicater.PATH_SORTED_SCORES, r -> answer(server, r, (mid, request, body, res) -> {
			List<Map<String, Object>> data = new ArrayList<>();
			if (!request.query.containsKey("prev")) {
				data.addAll(scores.getOrDefault(Integer.parseInt(request.query.get("factor")), Map.of()).values());
				data.sort((a, b) -> Double.compare((Double) b.get("curScoreBest"), (Double) a.get("curScoreBest")));
			}
			return data;
		}));
	}

	private static synchronized GameServer.Reply answer(GameServer server, GameServer.Request request, Job job) {
		JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("txid", body.has("txid") ? body.get("txid").getAsString() : null);
		String token = request.header("X-LGApp-GameToken");
		String mid = token == null ? null : server.gameTokens.get(token);
		if (mid == null) {
			res.put("statusCode", 401);
			res.put("statusMessage", "Invalid game token.");
		} else {
			res.put("statusCode", 0);
			res.put("statusMessage", "OK");
			res.put("data", job.data(mid, request, body, res));
		}
		return new GameServer.Reply(200, gson.toJson(res));
	}
}
