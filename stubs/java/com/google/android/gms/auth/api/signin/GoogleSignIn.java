/*
 * Stand-in for Google sign-in's entry point. A sign-in result succeeds only when its intent
 * carries an account name (AccountManager.KEY_ACCOUNT_NAME).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (name == null || name.isEmpty()) {
			return new Task<GoogleSignInAccount>(null, new ApiException("12501: sign-in cancelled, no account chosen"));
		}
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(name), null);
	}
}
