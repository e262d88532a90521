/*
 * Stand-in for Google sign-in's client. There is no Google account on this machine: silent
 * sign-in fails, and the interactive sign-in is an explicit intent the activity starts for a
 * result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	private final Activity activity;

	GoogleSignInClient(Activity activity) {
		this.activity = activity;
	}

	public Intent getSignInIntent() {
		return new Intent().setClassName(activity, "com.google.android.gms.auth.api.signin.SignInHubActivity");
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		return new Task<GoogleSignInAccount>(null, new ApiException("4: sign-in required, no Google account on this device"));
	}

	public Task<Void> signOut() {
		return new Task<Void>(null, null);
	}
}
