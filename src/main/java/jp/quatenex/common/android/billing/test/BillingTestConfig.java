package jp.quatenex.common.android.billing.test;

/**
 * Switches for testing against the billing server: a delay before each API call, a confirm that
 * skips the receipt check, and a seller. All are off unless set.
 */
public class BillingTestConfig {
	public static boolean useApiDelay = false;
	public static long apiDelayTime = 0;
	public static boolean virtualPurchase = false;
	public static String seller = null;
}
