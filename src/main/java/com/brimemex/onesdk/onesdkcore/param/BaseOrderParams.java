/*
 * Exposes order fields through getters that call the subclass init methods on every use. validate
 * checks those values in a fixed order and throws NetworkException at the first bad one.
 */
package com.brimemex.onesdk.onesdkcore.param;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.util.exception.NetworkException;

public abstract class BaseOrderParams extends BaseParams implements IOrderNecessaryParams, IValidityParams {
	public String getExtraGame() {
		return initExtraGame();
	}

	public String getOrderNum() {
		return initOrderNum();
	}

	public int getPrice() {
		return initPrice();
	}

	public String getProductId() {
		return initProductId();
	}

	public String getProductName() {
		return initProductName();
	}

	public int getServerId() {
		return initServerId();
	}

	@Override
	public void validate() {
		// TextUtils.isEmpty treats null and "" alike, so both fail here, and the same holds for
		// productName below.
		if (TextUtils.isEmpty(getOrderNum())) {
			throw new NetworkException("orderNum is null");
		}
		// Zero passes for price and serverId; only negatives fail, e.g. price -1 gives the message
		// "price is: -1<0".
		if (getPrice() < 0) {
			throw new NetworkException("price is: " + getPrice() + "<0");
		}
		if (getServerId() < 0) {
			throw new NetworkException("serverId is: " + getServerId() + "<0");
		}
		if (TextUtils.isEmpty(getProductName())) {
			throw new NetworkException("productName is null");
		}
		// throws NumberFormatException when the product id is not numeric
		Integer.valueOf(getProductId());
		TextUtils.isEmpty(getExtraGame());
	}
}
