package com.linecorp.game.present.android.domain;

import com.google.gson.Gson;

/** The number of presents waiting for the user to accept them. */
public class PendingCount {
	private int count;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
