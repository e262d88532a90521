package com.linecorp.game.android.sdk.billing.domain;

/**
 * The coin server's answer to a use or a charge. Nothing reads its contents.
 */
public class Coin {
}
