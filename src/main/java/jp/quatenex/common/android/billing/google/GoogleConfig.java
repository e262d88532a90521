package jp.quatenex.common.android.billing.google;

/**
 * Settings of the Google Play plugin.
 */
public class GoogleConfig {
	/** Request code of the store's purchase screen; the host hands results with it back to the plugin. */
	public static int requestCodePurchase = 1001;
}
