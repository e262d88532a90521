package com.linecorp.game.present.android.domain;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/** The requested part of the user's pending presents, and how many are pending in all. */
public class PendingList {
	private int total;
	private List<PresentMeta<Map<String, String>>> presents;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
