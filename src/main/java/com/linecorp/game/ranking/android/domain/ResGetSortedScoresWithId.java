/*
 * Adds a list of ScoreWithId entries to the common answer fields.
 */
package com.linecorp.game.ranking.android.domain;

import java.util.List;

public class ResGetSortedScoresWithId extends ResBase {
	private List<ScoreWithId> data;

	public List<ScoreWithId> getData() {
		return data;
	}
}
