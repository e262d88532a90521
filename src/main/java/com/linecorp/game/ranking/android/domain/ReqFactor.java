package com.linecorp.game.ranking.android.domain;

/** A ranking factor (one kind of score) to ask for. */
public class ReqFactor {
	private int factor;

	public ReqFactor(int factor) {
		this.factor = factor;
	}

	public int getFactor() {
		return factor;
	}
}
