package com.brimemex.onesdk.onesdkcore.bean;

/**
 * Mutable holder for one order id, null until setOrderId is called.
 */
public final class OneSDKOrderInfo {

	private String mOrderId;

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
}
