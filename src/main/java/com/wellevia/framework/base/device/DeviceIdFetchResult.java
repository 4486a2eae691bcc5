/*
 * Immutable result of a device id lookup: the id, with null turned into an empty string, and a
 * label for its source, defaulting to "none". Success means only that the id is non-empty.
 */
package com.wellevia.framework.base.device;

final class DeviceIdFetchResult {

	private final String value;

	private final String source;

	private DeviceIdFetchResult(String value, String source) {
		this.value = value == null ? "" : value;
		this.source = source == null ? "none" : source;
	}

	public static DeviceIdFetchResult direct(String value, String source) {
		return new DeviceIdFetchResult(value, source);
	}

	public static DeviceIdFetchResult failure(String source) {
		return new DeviceIdFetchResult("", source);
	}

	public String getSource() {
		return source;
	}

	public String getValue() {
		return value;
	}

	public boolean isSuccess() {
		return !value.isEmpty();
	}
}
