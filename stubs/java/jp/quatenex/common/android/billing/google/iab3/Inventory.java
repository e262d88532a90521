/*
 * Part of the app-store stand-in (see IabHelper): the purchases owned and not yet consumed.
 */
package jp.quatenex.common.android.billing.google.iab3;

import java.util.List;

public class Inventory {
	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public List<Purchase> getAllPurchases() {
		return purchases;
	}
}
