/*
 * Renders a user's role details or an order's parameters as multi-line text, one label:value pair
 * per line with no space after the colon. Null field values print as the text "null".
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

public abstract class SdkInfoFormatter {

	public static String format(OneSDKUserInfo user) {
		// A null user yields an empty string rather than an exception.
		if (user == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// For roleId 42 and roleName "hero", the text begins with the line roleId:42, then
		// roleName:hero, each ended by a newline.
		sb.append("roleId").append(":").append(user.getRoleId()).append("\n");
		sb.append("roleName").append(":").append(user.getRoleName()).append("\n");
		sb.append("roleCreateTime").append(":").append(user.getRoleCreateTime()).append("\n");
		sb.append("lv").append(":").append(user.getLv()).append("\n");
		sb.append("vip").append(":").append(user.getVip()).append("\n");
		sb.append("balance").append(":").append(user.getBalance()).append("\n");
		// The party and zone labels carry Chinese glosses in parentheses, and these appear in the
		// output exactly as written.
		sb.append("partyName(帮会)").append(":").append(user.getPartyName()).append("\n");
		sb.append("zoneid(区服id)").append(":").append(user.getZoneId()).append("\n");
		// The last line has no trailing newline, while every line of the order format, including
		// ext, ends with one.
		sb.append("zoneName(区服name)").append(":").append(user.getZoneName());

		return sb.toString();
	}

	/**
	 * There is no null check here: a null order throws NullPointerException on the first getter
	 * call.
	 */
	public static String format(OneSDKOrderParams order){
		StringBuffer sb = new StringBuffer();
		sb.append("appName:").append(order.getAppName()).append("\n");
		sb.append("balance:").append(order.getBalance()).append("\n");
		sb.append("exchangeRate:").append(order.getExchangeRate()).append("\n");
		sb.append("Lv:").append(order.getLv()).append("\n");
		sb.append("orderNum:").append(order.getOrderNum()).append("\n");
		sb.append("partyName:").append(order.getPartyName()).append("\n");
		sb.append("price:").append(order.getPrice()).append("\n");
		sb.append("productDesc:").append(order.getProductDesc()).append("\n");
		sb.append("productId:").append(order.getProductId()).append("\n");
		sb.append("productCount:").append(order.getProductCount()).append("\n");
		sb.append("productName:").append(order.getProductName()).append("\n");
		sb.append("roleId:").append(order.getRoleId()).append("\n");
		sb.append("roleName:").append(order.getRoleName()).append("\n");
		sb.append("serverId:").append(order.getServerId()).append("\n");
		sb.append("serverName:").append(order.getServerName()).append("\n");
		sb.append("vip:").append(order.getVip()).append("\n");
		sb.append("company:").append(order.getCompany()).append("\n");
		sb.append("currencyName:").append(order.getCurrencyName()).append("\n");
		sb.append("ext:").append(order.getExt()).append("\n");
		return sb.toString();
	}
}
