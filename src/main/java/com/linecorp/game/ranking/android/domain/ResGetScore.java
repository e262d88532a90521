/*
 * Adds a list of Score values to the common answer fields.
 */
package com.linecorp.game.ranking.android.domain;

import java.util.List;

public class ResGetScore extends ResBase {
	private List<Score> data;

	public List<Score> getData() {
		return data;
	}
}
