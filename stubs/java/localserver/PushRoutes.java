/*
 * Part of the game-server stand-in (GameServer): the push register paths.
 */
package localserver;

class PushRoutes {
	static void register(GameServer server) {
	}
}
