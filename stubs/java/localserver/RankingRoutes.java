/*
 * Part of the game-server stand-in (GameServer): the ranking paths.
 */
package localserver;

class RankingRoutes {
	static void register(GameServer server) {
	}
}
