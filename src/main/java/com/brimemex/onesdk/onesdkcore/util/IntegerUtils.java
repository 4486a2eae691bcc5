package com.brimemex.onesdk.onesdkcore.util;

public abstract class IntegerUtils {

	public static boolean equalsNullSafe(Integer lft, Integer rht) {
		// true: lft == rht == null
		if (lft == null && rht == null) {
			return true;
		}
		// false: lft != rht, 1 of them is null
		if (lft == null || rht == null) {
			return false;
		}
		// compare lft and rht
		return lft.equals(rht);
	}
}
