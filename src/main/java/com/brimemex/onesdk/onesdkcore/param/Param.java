/*
 * Holds a named string value and a notNull flag, and converts the value on demand to primitive
 * types. The flag is only stored and reported here, not enforced.
 */
package com.brimemex.onesdk.onesdkcore.param;

public final class Param<T> {

	private String mName;

	private String mValue;

	private boolean mNotNull;

	public Param(String name, String value, boolean notNull) {
		mName = name;
		mValue = value;
		mNotNull = notNull;
	}

	public boolean getBooleanValue() {
		// Boolean.valueOf gives true only for "true", ignoring case; null or any other text gives
		// false.
		return Boolean.valueOf(mValue);
	}

	public double getDoubleValue() {
		return Double.valueOf(mValue);
	}

	public float getFloatValue() {
		return Float.valueOf(mValue);
	}

	public int getIntValue() {
		// Text that is not a valid int, or null, throws NumberFormatException. The other numeric
		// getters also throw on bad text.
		return Integer.valueOf(mValue);
	}

	public long getLongValue() {
		return Long.valueOf(mValue);
	}

	public String getName() {
		return mName;
	}

	public short getShortValue() {
		return Short.valueOf(mValue);
	}

	public String getStringValue() {
		// A null value comes back as the text "null", not as null.
		return String.valueOf(mValue);
	}

	public Object getValue() {
		return mValue;
	}

	public boolean ismNotNull() {
		return mNotNull;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setNotNull(boolean notNull) {
		mNotNull = notNull;
	}

	public void setValue(String value) {
		mValue = value;
	}

	@Override
	public String toString() {
		return "Param{" +
				"mName='" + mName + '\'' +
				", mValue='" + mValue + '\'' +
				", mNotNull=" + mNotNull +
				'}';
	}
}
