/*
 * Part of the game-server stand-in (GameServer): the billing paths: reservation, the coin list,
 * balance, use and free charge, purchase confirm and the fail log. Coins are kept in memory per
 * game user. A reservation opens the confirm path of its order; the confirm answers unpaid unless
 * a test sets it paid. Confirms and fail logs are kept for tests to read.
 */
package localserver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingRoutes {
	/** Set only by tests (src/test): confirms are then answered as paid. */
	public static volatile boolean paid = false;
	/** The order ids of the confirms received, in order. */
	public static final List<String> confirms = new CopyOnWriteArrayList<String>();
	/** The bodies of the fail logs received, in order. */
	public static final List<String> failLogs = new CopyOnWriteArrayList<String>();

	private static final AtomicLong lastOrder = new AtomicLong();
	private static final long[] COIN_PACKS = { 100, 500, 1000 };

	static void register(final GameServer server) {
		// per game user and coin type: { paid coins, free coins }
		final Map<String, long[]> coins = new ConcurrentHashMap<String, long[]>();
		server.route("/BGW/purchase", request -> {
			if (user(server, request) == null) {
				return error(401, "Invalid game token.");
			}
			String orderId = "ORD" + lastOrder.incrementAndGet();
			addOrder(server, orderId);
			return reply(new JSONObject().put("orderId", orderId).put("status", "0"));
		});
		server.route("/BGW/coin/list", request -> {
			if (user(server, request) == null) {
				return error(401, "Invalid game token.");
			}
			JSONArray items = new JSONArray();
			for (long amount : COIN_PACKS) {
				items.put(new JSONObject().put("itemId", "coin_" + amount).put("amount", amount));
			}
			return reply(new JSONObject().put("statusCode", 0).put("appId", request.query.get("appId"))
					.put("appStoreCode", request.query.get("appStoreCode")).put("marketLocale", request.query.get("marketLocale"))
					.put("lang", request.query.get("lang")).put("items", items));
		});
		server.route("/Coin/app/coin/balance", request -> {
			long[] wallet = wallet(server, request, coins);
			if (wallet == null) {
				return error(401, "Invalid game token.");
			}
			return reply(new JSONObject().put("TOTAMT", wallet[0] + wallet[1]).put("CHRG1AMT", wallet[0]).put("CHRG2AMT", wallet[1]));
		});
		server.route("/Coin/app/coin/freeCharge", request -> {
			long[] wallet = wallet(server, request, coins);
			if (wallet == null) {
				return error(401, "Invalid game token.");
			}
			synchronized (wallet) {
				wallet[1] += Long.parseLong(form(request.body).get("payamt"));
			}
			return coinReply(0);
		});
		server.route("/Coin/app/coin/use", request -> {
			long[] wallet = wallet(server, request, coins);
			if (wallet == null) {
				return error(401, "Invalid game token.");
			}
			long amount = Long.parseLong(form(request.body).get("useamt"));
			synchronized (wallet) {
				if (amount > wallet[0] + wallet[1]) {
					return coinReply(1);
				}
				long free = Math.min(amount, wallet[1]);
				wallet[1] -= free;
				wallet[0] -= amount - free;
			}
			return coinReply(0);
		});
		server.route("/register/log", request -> {
			failLogs.add(request.body);
			return reply(new JSONObject().put("statusCode", 0));
		});
	}

	/** Opens the confirm path of an order (reservations call it; a test may for an order reserved elsewhere). */
	public static void addOrder(GameServer server, final String orderId) {
		server.route("/purchase/" + orderId + "/confirm", request -> {
			confirms.add(orderId);
			if (!paid) {
				return error(402, "Payment is not confirmed.");
			}
			JSONObject receipt = new JSONObject(form(request.body).get("receipt"));
			if (!orderId.equals(receipt.optString("developerPayload"))) {
				return error(400, "The receipt is not for this order.");
			}
			return reply(new JSONObject().put("statusCode", 0).put("orderId", orderId));
		});
	}

	private static String user(GameServer server, GameServer.Request request) {
		String token = request.header("X-LGApp-GameToken");
		return token == null ? null : server.gameTokens.get(token);
	}

	private static long[] wallet(GameServer server, GameServer.Request request, Map<String, long[]> coins) throws Exception {
		String user = user(server, request);
		return user == null ? null : coins.computeIfAbsent(user + "/" + form(request.body).get("cointype"), key -> new long[2]);
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static GameServer.Reply coinReply(long returnCode) throws Exception {
		return reply(new JSONObject().put("returnCode", returnCode).put("returnPaySeq", returnCode == 0 ? "PAY" + lastOrder.incrementAndGet() : ""));
	}

	private static GameServer.Reply error(int status, String message) throws Exception {
		return new GameServer.Reply(status, new JSONObject().put("statusCode", status).put("status", String.valueOf(status)).put("statusMessage", message).toString());
	}

	private static GameServer.Reply reply(JSONObject body) {
		return new GameServer.Reply(200, body.toString());
	}
}
