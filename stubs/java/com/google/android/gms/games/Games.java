/*
 * Stand-in for Google Play Games: its sign-in scope.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Scope;

public class Games {
	public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
}
