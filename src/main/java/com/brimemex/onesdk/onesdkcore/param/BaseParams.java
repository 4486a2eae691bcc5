/*
 * Base for parameter objects: getExtraParams passes a new empty HashMap to the subclass on each
 * call, and the subclass fills and returns it.
 */
package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;

public abstract class BaseParams {
	public abstract HashMap<String, String> initExtraParams(HashMap<String, String> extraParams);

	public HashMap<String, String> getExtraParams() {
		return initExtraParams(new HashMap<String, String>());
	}
}
