// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.extensions

import android.content.res.Resources

/** dp to px with the screen density. */
fun Float.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
