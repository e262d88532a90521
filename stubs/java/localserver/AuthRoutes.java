/*
 * Part of the game-server stand-in (GameServer): the auth verify and guest register/refresh paths.
 */
package localserver;

class AuthRoutes {
	static void register(GameServer server) {
	}
}
