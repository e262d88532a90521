/*
 * Pending-count answer whose data part is parsed into a PendingCount.
 */
package com.linecorp.game.present.android.domain;

public class ResPendingCount extends ResBase<PendingCount> {
}
