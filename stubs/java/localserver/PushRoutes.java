/*
 * Part of the game-server stand-in (GameServer): the push register path. A registration needs an
 * appId, a MID and a device id; the answer says whether it was taken.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linecorp.game.pushadapter.android.service.ServerCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

class PushRoutes {
	static void register(GameServer server) {
		server.route(ServerCommunicator.PATH_REGISTER_PUSH, r -> {
			JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
			Map<String, Object> res = new LinkedHashMap<>();
			res.put("success", true);
			res.put("data", "Registered.");
			for (String name : new String[] { "appId", "mid", "deviceId" }) {
				if (!body.has(name) || body.get(name).getAsString().isEmpty()) {
					res.put("success", false);
					res.put("data", "Missing " + name + ".");
				}
			}
			return new GameServer.Reply(200, new Gson().toJson(res));
		});
	}
}
