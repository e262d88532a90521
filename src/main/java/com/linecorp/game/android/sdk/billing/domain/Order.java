package com.linecorp.game.android.sdk.billing.domain;

/**
 * The reservation server's answer: the order id and its status ("0" when reserved).
 */
public class Order {
	private String orderId;
	private String status;

	public String getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}
}
