/*
 * Stand-in for Google sign-in's signed-in account: the account's name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String accountName;

	GoogleSignInAccount(String accountName) {
		this.accountName = accountName;
	}
}
