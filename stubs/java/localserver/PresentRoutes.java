/*
 * Part of the game-server stand-in (GameServer): the presents paths.
 */
package localserver;

class PresentRoutes {
	static void register(GameServer server) {
	}
}
