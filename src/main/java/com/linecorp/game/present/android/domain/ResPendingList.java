/*
 * Pending-list answer whose data part is parsed into a PendingList.
 */
package com.linecorp.game.present.android.domain;

public class ResPendingList extends ResBase<PendingList> {
}
