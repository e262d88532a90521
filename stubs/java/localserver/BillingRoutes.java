/*
 * Part of the game-server stand-in (GameServer): the billing: reservation, coins, purchase confirm, fail log paths.
 */
package localserver;

class BillingRoutes {
	static void register(GameServer server) {
	}
}
