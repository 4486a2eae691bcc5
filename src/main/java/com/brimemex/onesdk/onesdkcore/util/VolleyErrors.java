/*
 * Maps a Volley error to a negative integer code by its subclass, with -1 for null or any other
 * type.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class VolleyErrors {

	public static int toErrorCode(VolleyError volleyError) {
		// This check comes before NetworkError because NoConnectionError is its subclass in
		// Volley; swapping them would report -3 instead of -2.
		if (volleyError instanceof NoConnectionError) {
			return -2;
		} else if (volleyError instanceof NetworkError) {
			return -3;
		} else if (volleyError instanceof ServerError) {
			return -4;
		} else if (volleyError instanceof TimeoutError) {
			return -5;
		} else if (volleyError instanceof AuthFailureError) {
			return -6;
		} else if (volleyError instanceof ParseError) {
			return -7;
		}
		return -1;
	}
}
