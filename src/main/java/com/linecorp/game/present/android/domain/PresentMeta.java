package com.linecorp.game.present.android.domain;

import com.google.gson.Gson;

/** A present's id and its metadata (content id, sender). */
public class PresentMeta<T> {
	private String id;
	private T meta;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
