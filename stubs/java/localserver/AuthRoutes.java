/*
 * Part of the game-server stand-in (GameServer): the auth verify and guest register/refresh paths.
 * Guests get a MID starting with "t" and tokens that live in memory; verify decrypts the verify
 * string ("mid,accessToken", AES with the appId stretched to 16 characters, lowercase hex) and
 * issues a game token, which it records in server.gameTokens.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.game.authadapter.android.service.ServerCommunicator;
import com.linecorp.game.guestlogin.android.service.GuestLoginAuthService;

class AuthRoutes {
	/** Guest token lifetime in seconds. */
	private static final int EXPIRE_TIME = 86400;

	static void register(GameServer server) {
		Map<String, String> midByUuid = new ConcurrentHashMap<>();
		Map<String, String> accessTokens = new ConcurrentHashMap<>();
		Map<String, String> refreshTokens = new ConcurrentHashMap<>();

		server.route(GuestLoginAuthService.API_REGISTER, request -> {
			JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
			String uuid = text(in, "uuid");
			if (text(in, "appId").isEmpty() || uuid.isEmpty()) {
				return answer(400, in, 400, "appId and uuid are required.");
			}
			String mid = midByUuid.computeIfAbsent(uuid, u -> "t" + newToken());
			JsonObject out = answer(in, 0, "Success.");
			out.addProperty("MID", mid);
			return issueGuestTokens(mid, out, accessTokens, refreshTokens);
		});

		server.route(GuestLoginAuthService.API_REFRESH, request -> {
			JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
			String mid = text(in, "mid");
			String refreshToken = text(in, "refreshToken");
			if (refreshToken.isEmpty() || !refreshToken.equals(refreshTokens.get(mid))) {
				return answer(401, in, 401, "Invalid refresh token.");
			}
			return issueGuestTokens(mid, answer(in, 0, "Success."), accessTokens, refreshTokens);
		});

		server.route(ServerCommunicator.API_LOGIN_VERIFY, request -> {
			JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
			String[] midAndToken = decryptVerifyString(text(in, "appId"), text(in, "reqStr"));
			String guestToken = midAndToken == null ? null : accessTokens.get(midAndToken[0]);
			if (midAndToken == null || (guestToken != null && !guestToken.equals(midAndToken[1]))) {
				return answer(401, in, 401, "Verification failed.");
			}
			String gameToken = newToken();
			server.gameTokens.put(gameToken, midAndToken[0]);
			JsonObject data = new JsonObject();
			data.addProperty("gameToken", gameToken);
			JsonObject out = answer(in, 0, "Success.");
			out.add("data", data);
			return new GameServer.Reply(200, out.toString());
		});
	}

	private static GameServer.Reply issueGuestTokens(String mid, JsonObject out,
			Map<String, String> accessTokens, Map<String, String> refreshTokens) {
		String accessToken = newToken();
		String refreshToken = newToken();
		accessTokens.put(mid, accessToken);
		refreshTokens.put(mid, refreshToken);
		out.addProperty("accessToken", accessToken);
		out.addProperty("refreshToken", refreshToken);
		out.addProperty("expireTime", EXPIRE_TIME);
		return new GameServer.Reply(200, out.toString());
	}

	/** {mid, accessToken}, or null when the string does not decrypt to two non-empty parts. */
	private static String[] decryptVerifyString(String appId, String hex) {
		if (appId.isEmpty() || hex.isEmpty() || hex.length() % 2 != 0) {
			return null;
		}
		try {
			byte[] encrypted = new byte[hex.length() / 2];
			for (int i = 0; i < encrypted.length; i++) {
				encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			StringBuilder key = new StringBuilder();
			while (key.length() < 16) {
				key.append(appId);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
			String[] parts = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8).split(",", 2);
			return parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty() ? parts : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String text(JsonObject json, String name) {
		return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** An answer that echoes the request's txid. */
	private static JsonObject answer(JsonObject in, int statusCode, String statusMessage) {
		JsonObject out = new JsonObject();
		if (in.has("txid")) {
			out.add("txid", in.get("txid"));
		}
		out.addProperty("statusCode", statusCode);
		out.addProperty("statusMessage", statusMessage);
		return out;
	}

	private static GameServer.Reply answer(int status, JsonObject in, int statusCode, String statusMessage) {
		return new GameServer.Reply(status, answer(in, statusCode, statusMessage).toString());
	}
}
