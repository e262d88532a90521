package jp.quatenex.common.android.billing;

import jp.quatenex.common.android.billing.google.BillingManagerGooglePlugin;

/**
 * Payment gateways, each with the plugin that its create() registered.
 */
public enum PG {
	GOOGLE;

	private BillingManagerGooglePlugin plugin;

	public BillingManagerGooglePlugin getPlugin() {
		return plugin;
	}

	public void setPlugin(BillingManagerGooglePlugin plugin) {
		this.plugin = plugin;
	}
}
